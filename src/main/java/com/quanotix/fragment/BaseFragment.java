/*
 * Base for list fragments that share the host activity, its FragmentManager and an empty-list
 * view, all set in onAttach. onActivityCreated then runs the findViews, init and setListener hooks
 * in that order for subclasses to fill in. requestPage drives paged lists: it sends a page number
 * and, when the reply arrives, stops the pull indicators. It then merges the parsed rows into the
 * caller's list and adapter.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;

import com.bct.yicheshudai.R;
import com.quanotix.adapter.NewsAdapter;
import com.quanotix.adapter.TransferAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment
{
	public static final String tag = "BaseFragment";

	public int cfNewsPage;
	public int investPage;
	public int transferPage;

	public View mLvEmptyView;
	public FragmentActivity fa;
	public FragmentManager fm;
	public ListView mCFNewsListView;
	public ListView mTransferListView;

	public PullToRefreshListView mTransferPullRefresh;
	public PullToRefreshListView mCFNewsPullRefresh;
	public PullToRefreshListView mmainferPullRefresh;

	public HashMap<String, Object> transferMap;
	public HashMap<String, Object> cfNewsMap;
	public HashMap<String, Object> investMap;

	public List<Map<String, Object>> listCFNews;
	public List<Map<String, Object>> listTransfer;

	public NewsAdapter cfNewsAdapter;
	public TransferAdapter transferAdapter;

	@Override
	public void onAttach(Activity activity)
	{
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();
		// Inflated on each attach with no parent, ready to serve as a list's empty view.
		mLvEmptyView = View.inflate(fa, R.layout.empty_view, null);
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		findViews();
		init();
		setListener();
	}

	public PullToRefreshListView initPullRefresh(int resId,
			PullToRefreshBase.OnRefreshListener<ListView> refresh)
	{
		// The view is looked up on the activity, not the fragment's own view, so this works only
		// once the activity content exists, as in the hooks run from onActivityCreated.
		PullToRefreshListView mPullRefresh = (PullToRefreshListView) fa
				.findViewById(resId);
		mPullRefresh.setPullLoadEnabled(true);
		mPullRefresh.setOnRefreshListener(refresh);
		return mPullRefresh;
	}

	/**
	 * 请求分页列表的第page页：第1页替换list中的数据，空页表示没有更多数据，成功后调用onPage
	 */
	protected void requestPage(RequestQueue requen, Map<String, String> paraMap,
			final int page, final PullToRefreshListView ptr,
			final List<Map<String, Object>> list, final BaseAdapter adapter)
	{
		// This writes into the caller's map, so the same map keeps the latest page number.
		paraMap.put("currPage", String.valueOf(page));
		DataHandler.sendListRequest(requen, paraMap, fa, new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Both indicators stop on every reply, including non-200 ones.
				ptr.onPullDownRefreshComplete();
				ptr.onPullUpRefreshComplete();
				if (msg.what == 200)
				{
					List<Map<String, Object>> rows = DataService
							.getinvestmainData(msg.obj.toString());
					if (page == 1)
					{
						list.clear();
					}
					list.addAll(rows);
					adapter.notifyDataSetChanged();
					// Example: page 3 returning no rows leaves the list unchanged and turns off
					// pull-up loading. Page 1 with rows replaces the list and turns it back on.
					ptr.setHasMoreData(!rows.isEmpty());
					onPage(page);
				}
			}
		});
	}

	/** 分页列表的第page页已加载 */
	protected void onPage(int page)
	{
	}

	protected void findViews()
	{
	}

	protected void setListener()
	{
	}

	protected void init()
	{
	}
}
