package info.androidx.photologf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Supplies a grid with one 80x80 ImageView per drawable in mThumbIds, currently only the alarm
 * icon. Views are recycled and re-bound with the drawable for their position. getItem returns null
 * and the item id is the position itself.
 */
public class SelectHusenAdapter extends BaseAdapter {

	private Context mContext;
 
      public SelectHusenAdapter(Context c) {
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
              // No padding and no scale type are set, so the drawable uses ImageView's default
              // fit-center scaling across the whole 80x80 cell.
              imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
              imageView.setPadding(0, 0, 0, 0);
          } else {
              imageView = (ImageView) convertView;
          }
          imageView.setImageResource(mThumbIds[position]);
          return imageView;
      }
 
      // サムネイルの画像IDの配列
      
      public static final Integer[] mThumbIds = { 
    	  R.drawable.alarm
      };

}
