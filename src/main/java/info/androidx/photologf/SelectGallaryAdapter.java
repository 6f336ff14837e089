package info.androidx.photologf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Feeds a grid with one fixed-size ImageView per drawable in mThumbIds, which holds a single
 * entry, so the grid shows one cell. getItem has no data and returns null, while item ids equal
 * positions. Recycled views are reused and only their drawable is replaced.
 */
public class SelectGallaryAdapter extends BaseAdapter {

	private Context mContext;
 
      public SelectGallaryAdapter(Context c) {
          mContext = c;
      }
 
      public int getCount() {
          return mThumbIds.length;
      }
 
      public Object getItem(int position) {
          return null;
      }
 
      public long getItemId(int position) {
          return position;
      }
 
      public View getView(int position, View convertView, ViewGroup parent) {
          ImageView imageView;
          if (convertView == null) {
              imageView = new ImageView(mContext);
              // Each cell is 55x55 pixels with 10 pixels of padding on every side, leaving a 35x35
              // area that CENTER_CROP fills by scaling and cropping the drawable.
              imageView.setLayoutParams(new AbsListView.LayoutParams(55, 55));
              imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
              imageView.setPadding(10, 10, 10, 10);
          } else {
              imageView = (ImageView) convertView;
          }
          // Position indexes mThumbIds directly, so it must stay below getCount.
          imageView.setImageResource(mThumbIds[position]);
          return imageView;
      }
 
      // サムネイルの画像IDの配列
      
      public static final Integer[] mThumbIds = { 
    	  R.drawable.check
      };

      // 非選択のサムネイルの画像IDの配列
      
    public static final Integer[] mThumbIdn = { 
    R.drawable.nocheck
   };

  // 選択時のサムネイルの画像IDの配列
  
      public static final Integer[] mThumbId = { 
    	  R.drawable.checks
      };
}
