/*
 * Passes every scroll position change of the WebView to one optional listener, after the WebView
 * has handled it.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的WebView
 */
public class MyWebView extends WebView {

	public interface OnScrollChangeListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangeListener listener;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener l) {
		listener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are
			// the previous ones.
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
