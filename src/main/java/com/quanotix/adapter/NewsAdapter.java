/*
 * Binds news row maps into item_text, putting the title value in the title view and the time value
 * in the info view.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.bct.yicheshudai.R;

import java.util.List;
import java.util.Map;

/**
 * 资讯列表：标题、时间
 */
public class NewsAdapter extends SimpleAdapter {

	public NewsAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.item_text, new String[] { "title",
				"time" }, new int[] { R.id.item_title, R.id.item_info });
	}
}
