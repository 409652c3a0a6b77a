package com.quanotix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.activity.MainActivity2;
import com.quanotix.adapter.TransferAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.SearchEditText;

import java.util.ArrayList;
import java.util.Map;

/**
 * 债权转让：可搜索、筛选的分页列表
 */
public class TransferFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	private SearchEditText search;
	private Map<String, String> paraMap;
	private RequestQueue requen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_transfer, container, false);
	}

	@Override
	protected void findViews() {
		mTransferPullRefresh = initPullRefresh(R.id.transfer_prlv, this);
		mTransferListView = ((MainActivity2) fa)
				.getListView(mTransferPullRefresh);
		listTransfer = new ArrayList<Map<String, Object>>();
		transferAdapter = new TransferAdapter(fa, listTransfer);
		mTransferListView.setAdapter(transferAdapter);
		search = (SearchEditText) fa.findViewById(R.id.top_transfer_search_edit);
	}

	@Override
	protected void init() {
		requen = Volley.newRequestQueue(fa);
		paraMap = DataHandler.getNewParameters("12");
		mTransferPullRefresh.doPullRefreshing(true, 0);
	}

	@Override
	protected void setListener() {
		fa.findViewById(R.id.top_right_icon2).setOnClickListener(this);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mTransferPullRefresh.doPullRefreshing(true, 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(transferPage + 1);
	}

	private void request(int page) {
		paraMap.put("keywords", search.getText().toString().trim());
		requestPage(requen, paraMap, page, mTransferPullRefresh, listTransfer,
				transferAdapter);
	}

	@Override
	protected void onPage(int page) {
		transferPage = page;
	}

	/** 筛选图标：在右菜单显示债权筛选 */
	@Override
	public void onClick(View v) {
		SlidingMenu sm = ((SlidingActivity) fa).getSlidingMenu();
		if (sm.getSecondaryMenu() == null) {
			sm.setSecondaryMenu(R.layout.fragment_container);
		}
		FragmentTransaction trans = fm.beginTransaction();
		Fragment invest = fm.findFragmentByTag("screen");
		if (invest != null) {
			trans.hide(invest);
		}
		Fragment screen = fm.findFragmentByTag("TransitionScreen");
		if (screen == null) {
			ScreenFragment sf = new ScreenFragment();
			sf.setOnScreentListener(new ScreenFragment.ScreenListener() {
				@Override
				public void onScreen(String[] checks) {
					paraMap.put("apr", checks[0]);
					paraMap.put("amount", checks[1]);
					mTransferPullRefresh.doPullRefreshing(true, 500);
				}
			});
			trans.add(R.id.sliding_view, sf, "TransitionScreen");
		} else {
			trans.show(screen);
		}
		trans.commit();
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.showSecondaryMenu();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requen.stop();
	}
}
