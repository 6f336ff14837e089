/*
 * Adapter that shows one downscaled photo per record in a gallery. Each view loads the JPEG named
 * after the record's backid from APPDIR, at quarter resolution. It reuses an ImageView when given
 * one, and positions double as item ids.
 */
package info.androidx.photologf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import info.androidx.photologf.db.Todo;

import java.util.List;

/**
 * 選択日の写真（CoverFlow）を表示するアダプタ
 */
public class ImageAdapter extends BaseAdapter {

    // 表示する大きさ(px)
    private static final int IMAGE_WIDTH = 160;
    private static final int IMAGE_HEIGHT = 120;

    private Context mContext;
    // 写真のある記録
    private List<Todo> mItems;
    // 画像の読込設定
    private BitmapFactory.Options mBmOp;

    public ImageAdapter(Context context, List<Todo> items, String hiduke) {
        mContext = context;
        mItems = items;
        // 1/4の大きさで読み込む
        mBmOp = new BitmapFactory.Options();
        // A sample size of 4 keeps one pixel in four along each side, so a 1600x1200 photo decodes
        // to 400x300, using one sixteenth of the memory.
        mBmOp.inSampleSize = 4;
    }

    public int getCount() {
        return mItems.size();
    }

    public Todo getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is false for null, so a new view is built the first time.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new Gallery.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // 写真ファイルは backid + ".jpg"
        String path = MainActivity.APPDIR + getItem(position).getBackid() + ".jpg";
        // Decoding happens on every getView call; decodeFile returns null for a missing or
        // unreadable file, which leaves the view blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, mBmOp));
        return imageView;
    }
}
