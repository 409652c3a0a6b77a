package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.activity.HomeWebActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.adapter.NewsAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * 资讯：分页列表，点击打开资讯页面
 */
public class NewsFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	private Map<String, String> paraMap;
	private RequestQueue requen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_news, container, false);
	}

	@Override
	protected void findViews() {
		mCFNewsPullRefresh = initPullRefresh(R.id.news_prlv, this);
		mCFNewsListView = ((MainActivity2) fa).getListView(mCFNewsPullRefresh);
		listCFNews = new ArrayList<Map<String, Object>>();
		cfNewsAdapter = new NewsAdapter(fa, listCFNews);
		mCFNewsListView.setAdapter(cfNewsAdapter);
		mCFNewsListView.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		requen = Volley.newRequestQueue(fa);
		paraMap = DataHandler.getNewParameters("13");
		mCFNewsPullRefresh.doPullRefreshing(true, 0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestPage(requen, paraMap, 1, mCFNewsPullRefresh, listCFNews,
				cfNewsAdapter);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestPage(requen, paraMap, cfNewsPage + 1, mCFNewsPullRefresh,
				listCFNews, cfNewsAdapter);
	}

	@Override
	protected void onPage(int page) {
		cfNewsPage = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UIManager.switcher(fa, HomeWebActivity.class, listCFNews.get(position));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requen.stop();
	}
}
