/*
 * Lists every stored notice on one screen. onCreate opens the DAO and calls setList, which loads
 * all rows and binds them through AlarmViewAdapter to the list view. The empty-text view is shown
 * when there are no rows.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import info.androidx.photologf.db.Osirase;
import info.androidx.photologf.db.OsiraseDao;

import java.util.List;

/**
 * お知らせ（リマインダー）の一覧
 */
public class AlarmViewActivity extends Activity {

    private OsiraseDao mOsiraseDao;
    private ListView mListView;
    private AlarmViewAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmview);

        mOsiraseDao = new OsiraseDao(this);
        setList();
    }

    /**
     * 全てのお知らせをタイトル順に表示する
     */
    public void setList() {
        // A null selection and null arguments fetch every row; sorting on _id after title keeps
        // notices with the same title in a fixed order.
        List<Osirase> list = mOsiraseDao.list(null, null, "title,_id");
        mAdapter = new AlarmViewAdapter(this, R.layout.calen_row, list);

        mListView = (ListView) findViewById(R.id.ListView01);
        mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
        mListView.setAdapter(mAdapter);
    }
}
