/*
 * Horizontal scroll view that takes over a drag only while the touch is within 50 pixels of its
 * bottom edge, so drags elsewhere stay with its child views. Down, up and cancel events use the
 * standard interception.
 */
package info.androidx.photologf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView extends HorizontalScrollView {

	public MotionableHorizontalScrollView(Context context) {
		super(context);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
		// インターセプトするかを判断する 
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if(canScroll(ev)){
					return super.onInterceptTouchEvent(ev);
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_OUTSIDE:
				// A touch outside the view scrolls right by a third of its width and consumes the
				// event. For example, a 300-pixel-wide view moves from scrollX 0 to 100.
				this.scrollTo(this.getScrollX() + (this.getWidth()/3), 0);
				Log.v("aaa","out");
				return true;
			case MotionEvent.ACTION_DOWN:
				return super.onInterceptTouchEvent(ev);
			default:
				break;
			} 
	 
			return super.onInterceptTouchEvent(ev); 
		} 
	
	protected boolean canScroll (MotionEvent ev){

		View child = getChildAt(0);
		
		if (child != null) {

			// Distance from the touch to the bottom edge: with height 400, a touch at y 360 is 40
			// pixels away, under 50, so scrolling is allowed. Without a child there is nothing to
			// scroll.
			return getHeight()-ev.getY() < 50;//下に近いtrue
		}else{
			return false;
		}
	}
}
