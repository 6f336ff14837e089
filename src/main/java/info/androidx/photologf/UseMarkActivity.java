/*
 * Lets the user choose which mark images are hidden, shown as a grid in the order of
 * SelectMarkAdapter.mThumbIds. The adapter keeps the hidden names in mHideImageList. Tapping a
 * cell toggles its name and recolours just that cell, while the show-all and hide-all buttons
 * rebuild the list and redraw the grid. Only the register button saves the list, comma-joined, to
 * FuncApp.mNouseMark and the "nousemark" preference, then closes; leaving any other way keeps the
 * previously saved choice.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.photologf.util.UtilEtc;

import java.util.ArrayList;

/**
 * GridViewレイアウトをもつActivity
 */
public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener {

    static final int REQUEST_OK = 1;
    private static Context mContext;
    private SharedPreferences sharedPreferences;
    private UseMarkAdapter mUseMarkAdapter;

    private Button mBtnSelectAll;
    private Button mBtnSelectNoAll;
    private Button mBtnRegist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usegallary);

        mContext = this.getApplicationContext();

        mBtnSelectAll = (Button) findViewById(R.id.BtnSelectAll);
        mBtnSelectAll.setOnClickListener(selectClickListener);
        mBtnSelectNoAll = (Button) findViewById(R.id.BtnSelectNoAll);
        mBtnSelectNoAll.setOnClickListener(selectClickListener);
        mBtnRegist = (Button) findViewById(R.id.BtnRegist);
        mBtnRegist.setOnClickListener(registClickListener);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        // The adapter seeds its hidden list from FuncApp.mNouseMark, so the grid opens with the
        // saved choice.
        mUseMarkAdapter = new UseMarkAdapter(this);
        gridView.setAdapter(mUseMarkAdapter);
    }

    /**
     * 登録ボタン押下時
     */
    private View.OnClickListener registClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);

            // メインアクティビティに戻る
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Joins names with commas and no trailing separator, e.g. hidden [a, b] gives "a,b"
            // and an empty list gives "", the form UseMarkAdapter splits apart again.
            String nouseMark = "";
            for (String item : mUseMarkAdapter.mHideImageList) {
                if(!nouseMark.equals("")){nouseMark = nouseMark + ",";}
                nouseMark = nouseMark + item;
            }
            // The static value is updated along with the preference, so a new UseMarkAdapter reads
            // the new choice without reloading settings.
            FuncApp.mNouseMark = nouseMark;
            editor.putString("nousemark", FuncApp.mNouseMark );
            editor.commit();

            finish();
        }
    };

    /**
     * 全て非表示・全て表示ボタン押下時
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);

            // 全て非表示ボタン押下時
            if (v == mBtnSelectNoAll) {
                // A fresh list holding every thumbnail name hides them all.
                mUseMarkAdapter.mHideImageList = new ArrayList<String>();
                for (int ii = 0; ii < SelectMarkAdapter.mThumbIds.length; ii++) {
                    mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[ii]);
                }
            }

            // 全て表示ボタン押下時
            if (v == mBtnSelectAll) {
                // An empty list shows every mark.
                mUseMarkAdapter.mHideImageList = new ArrayList<String>();
            }

            // 表示更新
            mUseMarkAdapter.notifyDataSetChanged();
        }
    };

    /**
     * アイテム押下時
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a hidden mark removes its name and paints the cell with USE_COLOR; tapping a
        // shown one adds its name and paints it with NOUSE_COLOR. Only the tapped view is
        // recoloured, with no notifyDataSetChanged.
        boolean found = false;
        for (String item : mUseMarkAdapter.mHideImageList) {
            if (item.equals(SelectMarkAdapter.mThumbIds[position])) {
                found = true;
                // break follows the removal at once, so the for-each iterator is never advanced
                // after the list has changed.
                mUseMarkAdapter.mHideImageList.remove(item);
                view.setBackgroundColor(Color.parseColor(UseMarkAdapter.USE_COLOR));
                break;
            }
        }

        if(!found){
            view.setBackgroundColor(Color.parseColor(UseMarkAdapter.NOUSE_COLOR));
            mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[position]);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // リクエストコードが一致しない場合
        if (requestCode != REQUEST_OK) {
            return;
        }

        // 正常処理以外の場合
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only a successful result for REQUEST_OK reaches here; its TEXT extra is shown as a short
        // toast.
        Toast.makeText(this, data.getStringExtra("TEXT"), Toast.LENGTH_SHORT).show();
    }

    /**
     * アクティビティ破棄時
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
}
