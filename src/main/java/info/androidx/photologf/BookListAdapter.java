package info.androidx.photologf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.LinedTextView;

import java.io.File;
import java.util.List;

public class BookListAdapter extends ArrayAdapter<Todo> {

    // データベースにアクセス
    private TodoDao mTodoDao;
    // List項目
    private List<Todo> items;
    // inflate
    private LayoutInflater inflater;
    // 画像の読込設定
    private BitmapFactory.Options mBmOp;
    // 表示幅
    private int mviewWidth = 0;
    // 表示高さ
    private int mviewHeight = 0;
    // リスト背景色アイコン
    public static final Integer[] mBorderListId = {R.xml.borderblue, R.xml.borderpink, R.xml.borderred ,R.xml.bordergreen};
    // Activity呼び出し時の戻り値
    public static final int ACTIVITY_EDIT = 0;
    // KEYID
    public static final String KEY_ROWID = "KEY_ROWID";
    /**
     * Holds only the most recently decoded photo; each cell that has a file overwrites it.
     */
    private Bitmap mBitmap;
    private Context mcontext;
    private SharedPreferences sharedPreferences;

    public BookListAdapter(Context context, int textViewResourceId,
                             List<Todo> objects) {
        super(context, textViewResourceId, objects);
        this.mcontext = context;
        Display disp = ((Activity)mcontext).getWindowManager().getDefaultDisplay();
        // 表示幅
        mviewWidth = disp.getWidth();
        // 表示高さ
        mviewHeight = disp.getHeight();
        // 設定
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // その他の設定
        FuncApp.getSharedPreferences(sharedPreferences, context);
        mTodoDao = new TodoDao(context);
        // 自リスト
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 画像の読込設定をする
        mBmOp = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels, so a
        // 2000x1500 photo loads as 1000x750.
        mBmOp.inSampleSize = 2;
    }

     @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 設定
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.booklist_row, null);
        }

        ImageView imagePic = (ImageView)view.findViewById(R.id.imagePic);
        // リストを取得
        Todo item  = items.get(position);
        if (item != null) {
            // The file name is the backid followed by .jpg inside the app directory.
            String backPath = MainActivity.APPDIR + item.getBackid() + ".jpg";
            // 写真画像
            File tmpFile = new File(backPath);
            if (tmpFile.exists()) {
                mBitmap = BitmapFactory.decodeFile(tmpFile.getPath(), mBmOp);
                imagePic.setImageBitmap(mBitmap);
            } else {
                // 写真のない記録: 使い回したセルの前の写真を消す
                imagePic.setImageDrawable(null);
            }
            // 画像サイズ
            ViewGroup.LayoutParams params = imagePic.getLayoutParams();
            // Integer arithmetic multiplies before dividing, so a 1080-pixel-wide display gives
            // square cells of 324 pixels.
            params.height = mviewWidth * 3/10;
            params.width = mviewWidth * 3/10;

            LinearLayout linePic = (LinearLayout) view.findViewById(R.id.linearPhoto);
            // mColor_key must parse to 0 to 3 to index the frame table.
            linePic.setBackgroundResource(mBorderListId[Integer.valueOf(FuncApp.mColor_key)]);

            LinedTextView textviewMemo = (LinedTextView) view.findViewById(R.id.TextviewMemo);
            TextView textviewHiduke = (TextView) view.findViewById(R.id.TextviewHiduke);
            String memo = item.getContent();
            // 先頭の改行を除く
            while(memo.length() > 0){
                if(memo.substring(0, 1).equals("\n")){
                    memo = memo.substring(1);
                }else{
                    break;
                }
            }

            // trim drops any remaining leading and trailing ASCII whitespace, and replace then
            // removes every full-width space anywhere in the text.
            textviewMemo.setText(memo.trim().replace("　",""));
            textviewHiduke.setText(item.getHiduke());
        }
        return view;
    }

    // リストのデータ数
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getPosition(Todo item) {
        // Returns the index of the first entry with the same rowid, or -1 when none matches.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid() == item.getRowid()) return i;
        }
        return -1;
    }

    @Override
    public void remove(Todo item) {
        for (int i = 0; i < items.size(); i++) {
            // Removes only the first match and does not notify the view, so the caller must
            // refresh it.
            if (items.get(i).getRowid() == item.getRowid()) {
                items.remove(i);
                break;
            }
        }
    }

    @Override
    public Todo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the record's rowid, so the id passed to item click listeners identifies
        // the database row.
        return items.get(position).getRowid();
    }
}
