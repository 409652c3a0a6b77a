/*
 * Wraps a ScrollView in PullToRefreshBase and gives callers finishRefresh to end a pull-down
 * refresh.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.quanotix.pulltorefresh.PullToRefreshBase;

/**
 * 可下拉刷新的ScrollView
 */
public class RefreshableView extends PullToRefreshBase<ScrollView> {

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context,
			AttributeSet attrs) {
		// The ScrollView gets only the context; attrs apply to the outer view.
		return new ScrollView(context);
	}

	/** 结束刷新 */
	public void finishRefresh() {
		onPullDownRefreshComplete();
	}
}
