/*
 * Grid adapter of mark icons. The constructor takes the visible mark names once from
 * FuncApp.getImageList. getView turns each name into a drawable id at runtime by looking it up by
 * name. mThumbIds is the full list of names that getImageList filters, so a new mark needs an
 * entry here and a drawable with the same name.
 */
package info.androidx.photologf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 記号を選ぶGridViewのアダプタ
 * Shows the marks of FuncApp.getImageList(), so a position indexes that list.
 */
public class SelectMarkAdapter extends BaseAdapter {

    // 記号のdrawable名の配列
    public static final String[] mThumbIds = {
            "mark01", "mark02", "mark03", "mark04", "mark05", "mark06",
            "mark07", "mark08", "mark09", "mark10", "mark11", "mark12"
    };

    private Context mContext;
    // 表示する記号
    private List<String> mImageList;

    // コンストラクタ
    public SelectMarkAdapter(Context context) {
        mContext = context;
        // The list is fixed when the adapter is built, so a later change to the hidden marks needs
        // a new adapter.
        mImageList = FuncApp.getImageList();
    }

    // このGridViewで使う画像の数を返す
    public int getCount() {
        return mImageList.size();
    }

    // 指定した位置の記号名を返す
    public Object getItem(int position) {
        return mImageList.get(position);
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
            imageView = new ImageView(mContext);
            // Sizes are in pixels: a 60x60 cell with 10 of padding on each side leaves 40x40 for
            // the image.
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }
        // 記号名からリソース画像を設定
        imageView.setImageResource(
                mContext.getResources().getIdentifier(mImageList.get(position),
                        "drawable",
                        mContext.getPackageName()));
        return imageView;
    }
}
