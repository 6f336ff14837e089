/*
 * Starts MainActivity with Robolectric's native graphics, so the view tree can be drawn into real
 * pixels. It checks the month label, the Sunday-first place of day 1 and today's cell, then saves
 * the window as a PNG.
 */
package info.androidx.photologf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts MainActivity as the launcher does, checks this month's calendar and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherShowsThisMonth() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();

        Calendar today = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(today.getTime()),
                ((TextView) activity.findViewById(R.id.txtmonth)).getText().toString());
        View month = activity.findViewById(R.id.calender1);
        // Sunday first: day 1 sits in the column of its weekday
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday first means the column is DAY_OF_WEEK minus 1, so a month starting on a Tuesday
        // (3) puts "1" in column 2.
        int col = first.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals("Sun", ((TextView) month.findViewById(R.id.caltitle01)).getText().toString());
        View cell = month.findViewById(MainActivity.mCellsId[0][col]);
        assertEquals("1", ((TextView) cell.findViewById(R.id.calday)).getText().toString());
        // today's cell is marked with the today colour
        int todayIndex = col + today.get(Calendar.DAY_OF_MONTH) - 1;
        TextView todayDay = (TextView) month.findViewById(MainActivity.mCellsId[todayIndex / 7][todayIndex % 7])
                .findViewById(R.id.calday);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), todayDay.getText().toString());
        // At launch today is the selected day, so it carries the today-selection colour.
        assertEquals(FuncApp.mFontTodayNowSeleColor, todayDay.getCurrentTextColor());

        View shot = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(shot.getWidth(), shot.getHeight(), Bitmap.Config.ARGB_8888);
        shot.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder has to exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress wrote data.
        assertTrue(png.length() > 0);
    }
}
