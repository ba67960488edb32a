/*
 * Callback for scroll position changes of an ObservableScrollView.
 */
package com.lorriza.docchat.c.view;

/**
 * 用于监听滚动的接口。
 */
public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
