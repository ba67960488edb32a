/*
 * A ViewPager that lets a mostly vertical downward drag move its parent instead of paging. The
 * first move after a press decides: a step downward with under 11 px of horizontal shift starts
 * drag mode. Later moves that pass the same test scroll the parent down by their step, and any
 * single step of over 50 px fires OnHideViewListener. On release the parent scrolls back to 0,0,
 * and the release is consumed when the whole gesture moved more vertically than horizontally.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MoveDownViewPager extends ViewPager {

	private int lastX;
	private int lastY;
	boolean moveDown = false;
	private int startY;
	private int startX;
	/**
	 * Total displacement since the press, compared on release.
	 */
	private int rxY;
	private int rxx;
	boolean onDownFirst = true;
	OnHideViewListener onHideViewListener;

	public interface OnHideViewListener {
		void CallBack();
	}

	public MoveDownViewPager(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}

	public MoveDownViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveDown = false;
			onDownFirst = true;
			lastX = x;
			lastY = y;
			startY = y;
			startX = x;
			rxY = 0;
			rxx = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (getParent() != null) {
				((View) getParent()).scrollTo(0, 0);
				// Consumed here, so the pager never sees the release of a mainly vertical gesture.
				if (Math.abs(rxY) > Math.abs(rxx)) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			rxY = y - startY;
			rxx = x - startX;
			int offsetX = x - lastX;
			int offsetY = y - lastY;
			lastX = x;
			lastY = y;
			// Only the first move of a gesture can start drag mode; that event is consumed without
			// reaching the pager.
			if (onDownFirst) {
				onDownFirst = false;
				if (offsetY > 0 && Math.abs(offsetX) < 11) {
					moveDown = true;
					if (offsetY > 50) {
						if (onHideViewListener != null) {
							onHideViewListener.CallBack();
						}
					}
					return true;
				}
			}
			if (moveDown) {
				if (offsetY > 0 && Math.abs(offsetX) < 11) {
					moveDown = true;
					moveView(offsetX, offsetY);
					if (offsetY > 50) {
						if (onHideViewListener != null) {
							onHideViewListener.CallBack();
						}
					}
				}
				// In drag mode every move is kept from the pager, including steps that fail the
				// downward test.
				return false;

			}

			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A negative vertical scroll moves the parent's content down by offsetY.
	 */
	private void moveView(int offsetX, int offsetY) {
		((View) getParent()).scrollBy(0, -offsetY);
	}

	public void setOnHideViewListener(OnHideViewListener onHideViewListener) {
		this.onHideViewListener = onHideViewListener;
	}

}
