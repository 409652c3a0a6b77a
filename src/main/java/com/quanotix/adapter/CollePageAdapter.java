/*
 * Pages two lists of saved items in a ViewPager: page 0 uses request 151 and page 1 uses request
 * 152. The constructor builds a row list, a SimpleAdapter and a ListView for each page, registers
 * each list for the activity's context menu and loads it at once. search reloads one page using
 * the shared search box, and cancelColle drops one row locally. The ListViews live as long as the
 * adapter and are only attached and detached as pages.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏：第0页收藏的借款标，第1页关注的债权。行的id为借款标或债权的编号
 */
public class CollePageAdapter extends PagerAdapter {
	private static final String[] OPTS = { "151", "152" };
	private Activity act;
	private EditText edit;
	private RequestQueue requen;
	private List<List<Map<String, Object>>> data = new ArrayList<List<Map<String, Object>>>();
	private BaseAdapter[] adapters = new BaseAdapter[2];
	private ListView[] lists = new ListView[2];

	public CollePageAdapter(Activity act, EditText edit) {
		this.act = act;
		this.edit = edit;
		requen = Volley.newRequestQueue(act);
		for (int i = 0; i < 2; i++) {
			// Final so the anonymous adapter reads the same list that search later clears and
			// refills in place.
			final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			data.add(rows);
			adapters[i] = new SimpleAdapter(act, rows, R.layout.item_text,
					new String[] { "title", "amount" }, new int[] {
							R.id.item_title, R.id.item_info }) {
				@Override
				public long getItemId(int position) {
					// The row id comes from the string form of the id value, so both 1024 and
					// "1024" give 1024.
					return Long.parseLong(String.valueOf(rows.get(position).get(
							"id")));
				}
			};
			lists[i] = new ListView(act);
			lists[i].setAdapter(adapters[i]);
			act.registerForContextMenu(lists[i]);
			search(i);
		}
	}

	/** 按搜索框的文字重新加载第page页 */
	public void search(final int page) {
		Map<String, String> mp = DataHandler.getNewParameters(OPTS[page]);
		mp.put("userId", ComAsk.getUser(act).getId());
		String keywords = edit.getText().toString().trim();
		// A blank or all-space box leaves the keywords parameter out of the request.
		if (keywords.length() > 0) {
			mp.put("keywords", keywords);
		}
		// No loading dialog, since both pages start loading together while the adapter is built.
		DataHandler.sendTrueRequest(requen, mp, act, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Refills the list the adapter already holds instead of replacing it, so
				// notifyDataSetChanged shows the new rows.
				data.get(page).clear();
				data.get(page).addAll(
						DataService.getinvestmainData(msg.obj.toString()));
				adapters[page].notifyDataSetChanged();
			}
		}, false);
	}

	/** 从第page页去掉一行 */
	public void cancelColle(int page, int position) {
		// Removes the row only in memory; nothing is sent to the server here.
		data.get(page).remove(position);
		adapters[page].notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the ListView itself as the page key, which isViewFromObject compares by
		// identity.
		container.addView(lists[position]);
		return lists[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
