package info.androidx.photologf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.UtilEtc;
import info.androidx.photologf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * 1週間の写真をグリッドで表示する（BookListActivityの週版）
 * 週の始まりは FuncApp.mStartweek_key（0 = 日曜）
 */
public class WeekActivity extends Activity {

    private TodoDao mTodoDao;
    // 日付
    private String mHiduke = "";
    // 週の最初と最後の日付
    private String mHidukeFrom = "";
    private String mHidukeTo = "";
    // リスト
    private GridView mGridView;
    private ArrayAdapter<Todo> mAdapter;
    private Todo mTodo;
    private SharedPreferences sharedPreferences;
    // リストのアイコン
    private ImageView mBtnList;
    // 日付
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    // 詳細画面の呼び出し（戻ったら再表示する）
    private static final int ACTIVITY_EDIT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before setWeek and the icon lookup, which read FuncApp.mStartweek_key and
        // FuncApp.mColor_key.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // 受け取ったパラメータを取得する
        Bundle extra = getIntent().getExtras();
        // KEY_HIDUKE は yyyy-MM-dd
        mHiduke = extra.getString(KEY_HIDUKE);
        // Must run before setList, which queries by mHidukeFrom and mHidukeTo.
        setWeek();

        mTodoDao = new TodoDao(this);

        // 閉じる
        mBtnList = (ImageView) findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);
        // FuncApp.mColor_key must parse as an integer within the bounds of
        // BookListActivity.mMarkListId.
        mBtnList.setImageResource(BookListActivity.mMarkListId[Integer.valueOf(FuncApp.mColor_key)]);

        // 写真がないときの表示
        ((TextView) findViewById(R.id.TextviewEmpty)).setText(R.string.lbl_nophotoweek);

        // リスト
        setList();
    }

    /**
     * mHiduke を含む週の最初と最後の日付を求める
     */
    private void setWeek() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() drops the current time, so only the parsed date remains. The string must be
        // exactly yyyy-MM-dd: characters 0-3 are the year, 5-6 the month and 8-9 the day. The
        // month gets -1 because Calendar months start at 0.
        cal.set(Integer.parseInt(mHiduke.substring(0, 4)), Integer.parseInt(mHiduke.substring(5, 7)) - 1,
                Integer.parseInt(mHiduke.substring(8, 10)));
        // 週の始まりからの日数（DAY_OF_WEEK は日曜 = 1）
        int offset = (cal.get(Calendar.DAY_OF_WEEK) - 1 - FuncApp.mStartweek_key + 7) % 7;
        // For a Wednesday (DAY_OF_WEEK 4) with week start 0, the offset is (4-1-0+7)%7 = 3, which
        // steps back to Sunday; with start 1 it is 2, which steps back to Monday. The +7 keeps the
        // value non-negative: a Sunday with start 1 gives (0-1+7)%7 = 6. This holds for start
        // values 0 to 6.
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        // Calendar.add rolls the month and year over, so a week that crosses a month or year
        // boundary still gets correct ends.
        mHidukeFrom = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
        // Six days after the first day gives the inclusive last day, so the range covers 7 days.
        cal.add(Calendar.DAY_OF_MONTH, 6);
        mHidukeTo = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Assigned when the instance is constructed, so it already exists when onCreate attaches it.
     */
    private View.OnClickListener listClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
            finish();
        }
    };

    // リストの項目をクリック
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
            mTodo = mAdapter.getItem(index);
            Intent intent = new Intent(WeekActivity.this, PhotoDetailActivity.class);
            intent.putExtra(PhotoDetailActivity.KEY_ROWID, mTodo);
            startActivityForResult(intent, ACTIVITY_EDIT);
        }
    };

    /**
     * Reloads for every request and result code, including a cancelled return; ACTIVITY_EDIT is
     * the only request started here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 編集・削除を反映する
        setList();
    }

    /**
     * 週の7日分の記録を日付、時刻、id順に読み込む
     */
    public void setList() {
        // hiduke is TEXT in yyyy-MM-dd form, so string comparison orders dates correctly, and both
        // ends are inclusive.
        String sql = "(hiduke >= ? and hiduke <= ?)";
        String[] whereArgs = {mHidukeFrom, mHidukeTo};
        // Sorted by date, then jikana, with _id breaking ties. No matches gives an empty list, and
        // the grid then shows TextviewEmpty.
        List<Todo> items = mTodoDao.list(sql, whereArgs, "hiduke,jikana,_id");
        // Each reload builds a new adapter and rebinds the grid rather than updating the old
        // adapter.
        mAdapter = new BookListAdapter(this, R.layout.booklist_row, items);

        mGridView = (GridView) findViewById(R.id.ListGrid);
        mGridView.setEmptyView(findViewById(R.id.TextviewEmpty));
        mGridView.setOnItemClickListener(listOnItemClickListener);
        mGridView.setAdapter(mAdapter);
        mGridView.setNumColumns(3);
    }
}
