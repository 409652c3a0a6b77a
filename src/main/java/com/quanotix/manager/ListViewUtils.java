/*
 * Applies the app's standard look to pull-to-refresh list wrappers. The wrapper gets the app
 * background, with pull-down refresh on and scroll-to-bottom loading off. The inner list gets a
 * white background, the shared item selector and, optionally, a divider. Each method returns the
 * inner list so callers can attach adapters and listeners.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.bct.yicheshudai.R;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

public class ListViewUtils {

	public static ListView getListView(
			PullToRefreshListView pullToRefreshListView, boolean isDivder,Context context) {
		Resources res = context.getResources();

		ListView listView = pullToRefreshListView.getRefreshableView();
		
		// 设置PullToRefreshListView背景色
		pullToRefreshListView.setBackgroundColor(res.getColor(R.color.app_bg));
		// 关闭上拉加载
		pullToRefreshListView.setScrollLoadEnabled(false);
		// 开启下拉刷新
		pullToRefreshListView.setPullLoadEnabled(true);
		
		listView.setBackgroundColor(res.getColor(android.R.color.white));
		listView.setSelector(R.drawable.selector_lv_item);
		// When isDivder is false the list keeps whatever divider it already had.
		if (isDivder) {
			listView.setDivider(res.getDrawable(R.color.divider));
			listView.setDividerHeight(res
					.getDimensionPixelSize(R.dimen.thinDivider));
		}
		return listView;
	}
	
	public static ActionSlideExpandableListView getExListView(
			PullToRefreshExListView pullToRefreshExListView, boolean isDivder,Context context) {
		Resources res = context.getResources();

		ActionSlideExpandableListView listView = pullToRefreshExListView.getRefreshableView();
		
		// 设置PullToRefreshListView背景色
		pullToRefreshExListView.setBackgroundColor(res.getColor(R.color.app_bg));
		// 关闭上拉加载
		pullToRefreshExListView.setScrollLoadEnabled(false);
		// 开启下拉刷新
		pullToRefreshExListView.setPullLoadEnabled(true);
		
		listView.setBackgroundColor(res.getColor(android.R.color.white));
		listView.setSelector(R.drawable.selector_lv_item);
		// The expandable variant draws its divider in the app background colour at divi_height,
		// instead of the divider colour at thinDivider.
		if (isDivder) {
			listView.setDivider(res.getDrawable(R.color.app_bg));
			listView.setDividerHeight(res
					.getDimensionPixelSize(R.dimen.divi_height));
		}
		return listView;
	}
}
