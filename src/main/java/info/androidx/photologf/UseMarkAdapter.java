/*
 * Supplies the cells of the mark grid: one ImageView for each name in SelectMarkAdapter.mThumbIds,
 * with its drawable looked up by that name. The background is white when the mark is shown and
 * black when its name is in mHideImageList. The hidden list starts from the comma-separated
 * FuncApp.mNouseMark, then UseMarkActivity changes it in place.
 */
package info.androidx.photologf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class UseMarkAdapter  extends BaseAdapter {
    private Context mContext;

    public static final String USE_COLOR = "#FFFFFF";
    public static final String NOUSE_COLOR = "#000000";

    // 複数選択された表示除外を一時的に保管。保存は画面表示後
    public List<String> mHideImageList = new ArrayList<String>();

    // コンストラクタ
    public UseMarkAdapter(Context context) {
        mContext = context;

        // Empty pieces are skipped, so an empty saved string adds nothing and "a,,b" yields [a,
        // b].
        String[] listnousemarkCol = FuncApp.mNouseMark.split(",");
        for(int i = 0; i < listnousemarkCol.length; i++){
            if(!listnousemarkCol[i].equals("")){
                mHideImageList.add(listnousemarkCol[i]);
            }
        }
    }

    // このGridViewで使う画像の数を返す
    public int getCount() {
        return SelectMarkAdapter.mThumbIds.length;
    }

    // 指定したIDのデータを返す
    public Object getItem(int position) {
        // No item object is provided; cells are identified only by position.
        return null;
    }

    // 指定したIDのIDを返す
    public long getItemId(int position) {
        return position;
    }

    // 指定したIDのViewを返す
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // ImageViewを作成する
        if (convertView == null) {
            // Size and padding are set only on new views; recycled views keep them, and only their
            // image and colour are reset below.
            imageView = new ImageView(mContext);
            // レイアウトを設定
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));

            // 表示設定
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }

        // imageViewにリソース画像を設定
        boolean mShowFlg = true;
        // Scans every hidden name for each cell drawn; any match hides the cell.
        for(String mHide:mHideImageList){
            if(mHide.equals(SelectMarkAdapter.mThumbIds[position])){
                mShowFlg = false;
            }
        }
        // getIdentifier resolves the drawable by its name in this package; a name with no matching
        // drawable gives 0.
        imageView.setImageResource(
                mContext.getResources().getIdentifier(SelectMarkAdapter.mThumbIds[position],
                        "drawable",
                        mContext.getPackageName()
        ));

        if(mShowFlg){
            imageView.setBackgroundColor(Color.parseColor(USE_COLOR));
        }else{
            imageView.setBackgroundColor(Color.parseColor(NOUSE_COLOR));
        }

        return imageView;
    }
}
