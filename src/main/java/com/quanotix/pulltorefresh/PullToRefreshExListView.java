/*
 * Wraps an ActionSlideExpandableListView in PullToRefreshBase, which supplies the pull-down and
 * pull-up gestures around the list.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

/**
 * 可下拉刷新、上拉加载的ActionSlideExpandableListView
 */
public class PullToRefreshExListView extends
		PullToRefreshBase<ActionSlideExpandableListView> {

	public PullToRefreshExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ActionSlideExpandableListView createRefreshableView(
			Context context, AttributeSet attrs) {
		// The list is built from the context alone, so XML attributes reach only the outer view.
		return new ActionSlideExpandableListView(context);
	}
}
