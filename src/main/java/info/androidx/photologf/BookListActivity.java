package info.androidx.photologf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.UtilEtc;

import java.util.Calendar;
import java.util.List;

public class BookListActivity extends Activity {

	private TodoDao mTodoDao;
	private EditText mEditTextSeek;
	// カレンダー
	private Calendar mTmpcal = Calendar.getInstance();
	// 表示幅
	private int mviewWidth = 0;
	// 表示高さ
	private int mviewHeight = 0;
	private  static Display mDisplay;
	private boolean mIs24Hours = true;
	private String mNengetu;
	private boolean mIsRadioUpdate = false;
	// 年
	private int year;
	// 月
	private int month;
	// 日
	private int day;
	// 日付
	private String mHiduke;
	// リスト
	private GridView listView;
	private ArrayAdapter<Todo> mAdapter;
	private Todo mTodo;
	private SharedPreferences sharedPreferences;
	// リストのアイコン
	private ImageView mBtnList;
	/**
	 * Indexed by FuncApp.mColor_key parsed as an integer, so only values 0 to 3 pick an entry.
	 */
	public static final Integer[] mMarkListId = {R.drawable.book,R.drawable.album_pink,R.drawable.album_red,R.drawable.album_green};
	// 日付
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booklist);

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before FuncApp.mColor_key and FuncApp.mIsVibrate are read later in this class.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// 受け取ったパラメータを取得する
		Bundle extra = getIntent().getExtras();
		// 日付
		mHiduke = "";
		if (extra != null){
			if (extra.get(KEY_HIDUKE) != null) {
				mHiduke = extra.getString(KEY_HIDUKE);
				// The extra must have at least ten characters laid out as year, separator, month,
				// separator, day; mNengetu keeps the first seven, i.e. year, separator and month.
				mNengetu = mHiduke.substring(0,7);
				year = Integer.parseInt(mHiduke.substring(0,4));
				month = Integer.parseInt(mHiduke.substring(5,7));
				day = Integer.parseInt(mHiduke.substring(8,10));
			}
		}

		mTodoDao = new TodoDao(this);

		mBtnList = (ImageView)findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);
		// リストの印
		mBtnList.setImageResource(mMarkListId[Integer.valueOf(FuncApp.mColor_key)]);

		// リスト
		setList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    private View.OnClickListener listClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Vibrates when the setting allows, then finishes and returns to the previous screen.
            UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);
            finish();
        }
    };

	// リストの項目をクリック
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
			UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);
			// クリックした項目
			mTodo = mAdapter.getItem(index);
			Intent intent = new Intent(BookListActivity.this, PhotoDetailActivity.class);
			intent.putExtra(PhotoDetailActivity.KEY_ROWID, mTodo);
			startActivityForResult(intent,Activity.RESULT_OK);
		}
	};

	public void setList(){
		// 対象月の条件
		String sql = "hiduke like ?";
		// A prefix LIKE pattern, so every hiduke in the target month matches whatever day or time
		// follows; results are ordered by hiduke, then jikana, then _id.
		String[] whereArgs = {mNengetu + "%"};
		// 対象月のデータを取得する
		List<Todo> items = mTodoDao.list(sql ,whereArgs ,
				"hiduke,jikana,_id");
		mAdapter = new BookListAdapter(this, R.layout.booklist_row, items);

		listView = (GridView) findViewById(R.id.ListGrid);
		// The empty-text view is shown in place of the grid when the month has no records.
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		listView.setOnItemClickListener(listOnItemClickListener);
		listView.setAdapter(mAdapter);
		listView.setNumColumns(3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
