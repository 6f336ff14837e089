/*
 * Tests the mark settings screen and the gallery picker. The mark screen is opened the way
 * MainActivity's menu item 6 does it. Its grid taps toggle marks between used (white background)
 * and hidden (black), and BtnRegist stores the hidden names, comma-joined, under nousemark. The
 * result is then handed back to MainActivity before FuncApp.getImageList is read. The gallery
 * picker is tested alone: a tap finishes it with RESULT_OK and the position.
 */
package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.GridView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Day marks and the picker screens: which marks are used, and the gallery picker's result.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkTest {

    private SharedPreferences mPrefs;
    /**
     * Set by each test that opens the mark screen; openMarks and returnToMain both use it.
     */
    private MainActivity mMain;

    @Before
    public void setUp() {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Written before any activity starts, so no first-run dialog appears.
        mPrefs.edit().putBoolean("firsttime_key", false).commit();
    }

    @Test
    public void hidingTwoMarksLeavesThemOutOfTheMarkList() {
        mMain = AppTestSupport.startMain().get();
        UseMarkActivity marks = openMarks();
        GridView grid = marks.findViewById(R.id.gridview);
        // One grid item per entry of mThumbIds.
        assertEquals(SelectMarkAdapter.mThumbIds.length, grid.getAdapter().getCount());
        // Taps toggle: positions 1 and 4 end hidden, and 7, tapped twice, ends used again.
        tap(grid, 1);
        tap(grid, 4);
        tap(grid, 7);
        tap(grid, 7);
        assertEquals(Color.BLACK, background(grid, 1));
        assertEquals(Color.BLACK, background(grid, 4));
        assertEquals(Color.WHITE, background(grid, 7));

        marks.findViewById(R.id.BtnRegist).performClick();
        assertTrue(marks.isFinishing());
        // Positions 1 and 4 hold mark02 and mark05; names are stored in grid order, joined by
        // commas.
        assertEquals("mark02,mark05", mPrefs.getString("nousemark", null));
        returnToMain();
        List<String> used = FuncApp.getImageList();
        assertEquals(SelectMarkAdapter.mThumbIds.length - 2, used.size());
        assertFalse(used.contains("mark02"));
        assertFalse(used.contains("mark05"));
        // The remaining marks keep their order, so mark01 stays first.
        assertEquals("mark01", used.get(0));
    }

    @Test
    public void hideAllThenShowAll() {
        // mark03 is hidden before start; it sits at position 2.
        mPrefs.edit().putString("nousemark", "mark03").commit();
        mMain = AppTestSupport.startMain().get();
        UseMarkActivity marks = openMarks();
        GridView grid = marks.findViewById(R.id.gridview);
        // the stored choice shows on opening
        assertEquals(Color.BLACK, background(grid, 2));
        assertEquals(Color.WHITE, background(grid, 0));

        // hiding every mark is stored, and the mark list then uses them all
        marks.findViewById(R.id.BtnSelectNoAll).performClick();
        AppTestSupport.idle();
        assertEquals(Color.BLACK, background(grid, 0));
        marks.findViewById(R.id.BtnRegist).performClick();
        // Hiding every mark stores all names, in mThumbIds order.
        assertEquals(String.join(",", SelectMarkAdapter.mThumbIds), mPrefs.getString("nousemark", null));
        returnToMain();
        assertEquals(Arrays.asList(SelectMarkAdapter.mThumbIds), FuncApp.getImageList());

        marks = openMarks();
        grid = marks.findViewById(R.id.gridview);
        marks.findViewById(R.id.BtnSelectAll).performClick();
        AppTestSupport.idle();
        assertEquals(Color.WHITE, background(grid, 0));
        marks.findViewById(R.id.BtnRegist).performClick();
        // With nothing hidden, the stored value is the empty string, not a missing key.
        assertEquals("", mPrefs.getString("nousemark", null));
    }

    @Test
    public void galleryTapReturnsThePosition() {
        // setup() takes the activity through create, start and resume, so the grid has children to
        // tap.
        SelectGallaryActivity gallery = Robolectric.buildActivity(SelectGallaryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        tap(grid, 3);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The -1 default shows whether the POSITION extra was set at all.
        assertEquals(3, shadowOf(gallery).getResultIntent().getIntExtra("POSITION", -1));
    }

    /** The mark settings screen as MainActivity's menu 6 starts it. */
    private UseMarkActivity openMarks() {
        // featureId 0 and item id 6 reach the same branch a menu tap would.
        mMain.onMenuItemSelected(0, new RoboMenuItem(6));
        // peek leaves the intent queued; returnToMain later takes it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(mMain).peekNextStartedActivityForResult().intent;
        assertEquals(UseMarkActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from MainActivity's own intent, extras included.
        return Robolectric.buildActivity(UseMarkActivity.class, intent).setup().get();
    }

    /** Hands the finished screen's result back: MainActivity reloads the settings. */
    private void returnToMain() {
        // The static FuncApp.mNouseMark is cleared first, so any value it holds afterwards was set
        // while the result was handled.
        FuncApp.mNouseMark = "";
        // Takes the intent peeked in openMarks and delivers RESULT_OK with no data to
        // MainActivity's result handling.
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
    }

    private static void tap(GridView grid, int position) {
        // The item id passed is the same as the position.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static int background(GridView grid, int position) {
        // The cast expects each grid child's background to be a plain ColorDrawable.
        return ((ColorDrawable) grid.getChildAt(position).getBackground()).getColor();
    }
}
