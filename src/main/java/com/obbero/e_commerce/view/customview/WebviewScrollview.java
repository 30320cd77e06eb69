/*
 * A ScrollView that stops intercepting a drag once it moves more sideways than up or down, so
 * horizontal gestures reach its children. It also keeps a focused WebView child from pulling the
 * scroll position, and forwards scroll changes to an optional listener. The flag canScroll is
 * static, so every instance shares it; the gesture detector clears it and ACTION_UP in
 * onInterceptTouchEvent sets it back.
 */
package com.obbero.e_commerce.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

public class WebviewScrollview extends ScrollView {
	private MyScrollViewListener scrollViewListener = null;
	float xDistance, yDistance, xLast, yLast;
	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;
	public static boolean canScroll;
	public WebviewScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
		canScroll = true;
	}

	/**
	 * 滑动方向判断类，横向滑动时不再允许滚动
	 *
	 */
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) {
			// Once cleared, the flag stays false for the rest of the gesture, because this check
			// skips re-evaluation until ACTION_UP resets it. For example, distanceX=10 and
			// distanceY=4 clears it.
			if (canScroll) {
				if (Math.abs(distanceY) < Math.abs(distanceX)) {
					canScroll = false;
				} else {
					canScroll = true;
				}
			}
			return canScroll;
		}

	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// The && short-circuits, so the detector only sees events that the ScrollView itself would
		// intercept.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}
	
	@Override  
	public void requestChildFocus(View child, View focused) {  
	    // ScrollView normally scrolls to show a newly focused child; skipping super for a WebView
	    // keeps the current scroll position.
	    if (!(focused instanceof WebView)) {             
	        super.requestChildFocus(child, focused);  
	    }  
	}  

	public void setScrollViewListener(MyScrollViewListener scrollViewListener) {   
		this.scrollViewListener = scrollViewListener;   
	}  

	@Override   
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {   
		super.onScrollChanged(x, y, oldx, oldy);   
		if (scrollViewListener != null) {    
			scrollViewListener.onMyScrollChanged(this, x, y, oldx, oldy);    
		}   
	}
}
