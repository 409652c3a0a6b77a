/*
 * A ListView with only a context constructor, so it is built in code and not inflated from XML.
 */
package com.quanotix.slidingexpand.library;

import android.content.Context;
import android.widget.ListView;

/**
 * 可展开操作项的列表，PullToRefreshExListView中的列表
 */
public class ActionSlideExpandableListView extends ListView {

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}
}
