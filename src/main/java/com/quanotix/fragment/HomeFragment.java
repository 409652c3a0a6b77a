/*
 * Loads one JSON payload over Volley and uses it to fill three parts of the home screen: an
 * investment list, an auto-scrolling image banner, and a text ticker that cycles through recent
 * loan postings. A request is sent when the top-right refresh icon or the load status box is
 * clicked. successLisen parses the reply, and errListen handles every failure, including
 * exceptions caught inside successLisen. The ticker runs on mhandler, which reposts message 1
 * every five seconds and shares count, ad_list and ad_bid_ids with the parser. onDestroyView stops
 * the ticker and the request queue.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.activity.HomeWebActivity;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.adapter.HomeInvestAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.NewsAds;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;
import com.quanotix.view.ListViewForScrollView;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.view.RefreshableView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener ,View.OnClickListener{
	private TextView mTextView01;
	private ListViewForScrollView mListView;
	private ImageView tv_refresh;
	private RequestQueue requen;
	/**
	 * Index of the next ticker entry to show; it wraps to 0 once it reaches ad_list.size().
	 */
	private int count = 0;
	/**
	 * Written by the parse loop and then by each ticker tick; the ticker click sends whatever
	 * value it holds as borrowId.
	 */
	private String bid_id;
	private String invest_id;
	private TextView tv_ad_invest1;

	private HomeInvestAdapter mAdapter;
	List<Map<String, Object>> mData2;
	List<Map<String, Object>> mData;
	private LinearLayout mainLayout;
	private LoadStatusBox loadbox;
	/**
	 * Set to true by a refresh-icon click and cleared by success, errListen or the no-network
	 * branch. While true, further icon clicks are ignored, and success shows the "updated" toast.
	 */
	public boolean isManually;
	/**
	 * Built once in initData and turned into the request URL on every request.
	 */
	private Map<String, String> paraMap;
	private String DOMAIN;
	private List<String> ad_list;
	private List<String> ad_invest_list;
	private List<String> ad_bid_ids;
	private List<String> ad_invest_ids;
	private ArrayList<NewsAds> newsAds;
	private AutoLoopViewPager loopView;
	private RefreshableView mRefreshableView;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Message 1 drives the ticker. Each handled message schedules the next one, so calling
	 * removeMessages(1) before sending is what keeps the loop single.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// count can be past the end after a reload brings a shorter list, so every read is
				// bounds-checked. ad_bid_ids is filled in the same loop as ad_list, so their indices
				// match.
				if (ad_list.size() > count) {
					tv_ad_invest1.setText(Html.fromHtml(ad_list.get(count)));
					bid_id = ad_bid_ids.get(count);
				}
				// ad_invest_list and ad_invest_ids are filled together in one loop, so one size
				// check covers both.
				if (ad_invest_list.size() > count) {
					invest_id = ad_invest_ids.get(count);
				}

				// The click reads bid_id when it fires, so it opens the id set by the latest
				// tick.
				tv_ad_invest1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("borrowId", bid_id);
						UIManager.switcher(fa, InvestDetailsActivity.class, map);
					}
				});
				// With three entries, count goes 0, 1, 2 and then back to 0.
				count++;
				if (count >= ad_list.size()) {
					count = 0;
				}
				sendEmptyMessageDelayed(1, 5000);
			} else {
				// Any message other than 1 ends the pull-to-refresh state and shows a toast.
				mRefreshableView.finishRefresh();

				Toast.makeText(fa, R.string.toast_text, Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run first because initData calls loadbox.loading() on the box that
		// initView looks up.
		initView();
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The ticker lists are created empty here so the parser can clear them and the handler can
	 * size-check them before any data arrives.
	 */
	void initView() {
		tv_refresh = (ImageView) fa.findViewById(R.id.top_right_icon3);
		tv_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isManually) {
					isManually = true;
					startAnimation();
					requestData();
				}
			}
		});
		mainLayout = (LinearLayout) fa.findViewById(R.id.mian_layout);
		// INVISIBLE keeps the layout's space reserved; the first successful load makes it visible.
		mainLayout.setVisibility(View.INVISIBLE);
		loadbox = (LoadStatusBox) fa.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
		ad_list = new ArrayList<String>();
		ad_invest_list = new ArrayList<String>();
		ad_bid_ids = new ArrayList<String>();
		ad_invest_ids = new ArrayList<String>();
		tv_ad_invest1 = (TextView) fa.findViewById(R.id.ad_invest1);

	}

	@Override
	protected void findViews() {
		// Binds the investment list and routes row taps to onItemClick.
		super.findViews();

		mTextView01 = (TextView) fa.findViewById(R.id.mtextview01);

		mListView = (ListViewForScrollView) fa.findViewById(R.id.home_invest_lv);

		mListView.setOnItemClickListener(this);

	}

	/** 初始化数据 */
	private void initData() {
		// Only prepares the state a request needs and shows the loading state; requests are sent
		// by requestData.
		newsAds = new ArrayList<NewsAds>();
		DOMAIN = DataHandler.DOMAIN;
		// 首页接口参数
		paraMap = DataHandler.getNewParameters("122");
		// Each view creation gets its own queue, and onDestroyView stops it.
		requen = Volley.newRequestQueue(fa);
		loadbox.loading();
	}

	// 左右滑屏页面适配器
	static class LocalAdp extends PagerAdapter {
		/**
		 * Banner pager adapter that recycles pages: destroyItem puts a page into views, and
		 * instantiateItem reuses a queued page before inflating a new one. New pages get ids
		 * counting up from 100.
		 */
		List<NewsAds> data;
		private LayoutInflater lay;
		private int count = 100;
		private Queue<View> views = new LinkedList<View>();
		Context context;

		LocalAdp(Context ct, List<NewsAds> listNews) {
			data = listNews;
			lay = LayoutInflater.from(ct);
			context = ct;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View mage = views.poll();
			if (mage == null) {
				mage = lay.inflate(R.layout.news_gallery_page, null);
				mage.setId(count++);
			}
			ImageView iv = (ImageView) mage.findViewById(R.id.mage);
			// The listener is replaced for each position, so a recycled page opens the entry it
			// currently shows.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only URLs longer than five characters open the web page; shorter ones,
					// including an empty URL, are ignored.
					if (data.get(position).getUrl().toString().length() > 5) {
						Intent it = new Intent(context, HomeWebActivity.class);
						it.putExtra("url", data.get(position).getUrl());
						context.startActivity(it);
					}
				}
			});
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(data.get(position).getImage_filename()),
					iv, ImageManager.getViewsHeadOptions());
			container.addView(mage);
			return mage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View mage = (View) object;
			views.add(mage);
			Log.d("** des", mage.getId() + "  id" + " size "
					+ views.size());
			container.removeView(mage);
		}
	}

	/**
	 * mData is replaced together with the adapter on each successful load, so a row position
	 * indexes the same data. equals(0) compares against an Integer 0, so only an Integer status of
	 * zero blocks the jump.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Map<String, Object> child = mData.get(position);
		if (!child.get("status").equals(0)) {
			String id = child.get("id").toString();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("borrowId", id);
			UIManager.switcher(fa, InvestDetailsActivity.class, map);
		}
	}

	/**
	 * An "error" value of -1 means success. The list, banner and ticker are rebuilt in that order,
	 * and any exception part-way through goes to errListen, leaving the later parts as they were.
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("首页------" + response.toString());

			// The pattern's trailing space is a literal suffix: an amount of 2500.5 formats as
			// "2500.5 " and 3000.0 as "3000 ".
			DecimalFormat df = new DecimalFormat("############.########### ");

			try {
				if (response.getInt("error") == -1) { // 成功
					newsAds.clear();
					mData = DataService.getinvestmainData(response.toString());
					mAdapter = new HomeInvestAdapter(fa, mData, 1);
					mListView.setAdapter(mAdapter);
					if (!response.isNull("fullBids")) {
						JSONArray jary = response.getJSONArray("fullBids");
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							String b_name = obj.getString("num");
							String b_apr = obj.getString("apr");
							String b_resource = obj.getString("bid_image_filename");
							Double b_amount = obj.getDouble("has_invested_amount");
							int borrowId = obj.getInt("id");
						}
					}
					
					// A missing key throws here. The catch below fails the load as errListen
					// does, so loadbox, the refresh icon and isManually are reset.
					newsAds = (ArrayList<NewsAds>) JSON.parseArray(
							response.getJSONArray("homeAds").toString(),
							NewsAds.class);
					loopView = (AutoLoopViewPager) fa.findViewById(R.id.autoLoop);
					loopView.setAdapter(new LocalAdp(fa, newsAds));
					loopView.setBoundaryCaching(true);
					loopView.setAutoScrollDurationFactor(10);
					loopView.setInterval(3000);
					loopView.startAutoScroll();
			        // 绑定指示器
					CirclePageIndicator indy = (CirclePageIndicator) fa.findViewById(R.id.indy);
					indy.setViewPager(loopView);
					
					

					// Each bid adds its ticker line and its id in the same iteration, which keeps
					// ad_list and ad_bid_ids index-aligned. A missing key throws and aborts the
					// load through the catch block.
					JSONArray jarybids = response.getJSONArray("bids");
					ad_list.clear();
					ad_bid_ids.clear();
					if (jarybids.length() > 0) {
						for (int k = 0; k < jarybids.length(); k++) {
							JSONObject objabids = jarybids.getJSONObject(k);
							String bids_name = objabids.getString("userName");
							Double bids_amount = objabids.getDouble("amount");
							String bids_apr = objabids.getString("apr");
							String bids_strStatus = objabids.getString("strStatus");
							JSONObject objabids_time = objabids.getJSONObject("time");
							long bids_time = objabids_time.getLong("time");
							bid_id = objabids.getString("id");
							ad_bid_ids.add(bid_id);
							String release_time = ActivityUtils.getSimpleDate(bids_time);
							ad_list.add("最新资讯<br>会员" + bids_name + " " + release_time + "发布了借款金额￥"
									+ df.format(bids_amount) + "年利率" + bids_apr + "%"
									+ bids_strStatus + "...");
						}
						// The first entry is shown at once, without waiting for the first handler
						// tick.
						tv_ad_invest1.setText(Html.fromHtml(ad_list.get(0)));
					}

					ad_invest_list.clear();
					ad_invest_ids.clear();
					JSONArray jaryinvest = response.getJSONArray("invests");
					if (jaryinvest.length() > 0) {
						for (int l = 0; l < jaryinvest.length(); l++) {
							JSONObject objainvest = jaryinvest.getJSONObject(l);
							String invest_name = objainvest.getString("userName");
							// Keeps only the first character of the name; an empty name throws and
							// fails the load.
							String invest_name1 = invest_name.substring(0, 1);
							Double invest_amount = objainvest.getDouble("amount");
							invest_id = objainvest.getString("id");
							ad_invest_ids.add(invest_id);
							ad_invest_list.add("Ta在理财<br>会员" + invest_name1 + "***" + " "
									+ "成功借出金额￥" + df.format(invest_amount) + ",成功理财。");
						}
					}
					// 只保留一个轮播循环
					mhandler.removeMessages(1);
					// Sent without delay, so the entry at the current count appears right away.
					mhandler.sendEmptyMessage(1);
					loadbox.success();
					mainLayout.setVisibility(View.VISIBLE);

					// Only a refresh-icon request ends with the "updated" toast and a stopped
					// icon.
					if (isManually) {
						isManually = false;
						Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
						tv_refresh.clearAnimation();
					}
				} else {
					// Any other "error" value is treated as a failed request.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				errListen.onErrorResponse(new VolleyError("数据异常"));
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Reached for network errors, non-success replies and parse exceptions alike. It
			// restores the icon and flag so another refresh can be started.
			ToastManager.show(fa, error.getMessage());
			loadbox.failed();
			isManually = false;
			tv_refresh.clearAnimation();
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/** 发出请求 */
	private void requestData() {
		// 判断是否有网络
		if (!DataHandler.isNetworkConnected(fa)) {
			// With no connection, no request is queued and the same reset as errListen is done
			// here.
			isManually = false;
			tv_refresh.clearAnimation();
			loadbox.failed();
			ToastManager.show(fa, "请检查网络连接");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			// 超时10秒，失败后重试一次
			request.setRetryPolicy(new DefaultRetryPolicy(
					10000, 1, 1.0f));
			requen.add(request);
		}
	}

	public void startAnimation() {
		// The linear interpolator gives the refresh icon a steady spin until clearAnimation is
		// called on success or failure.
		Animation operatingAnim = AnimationUtils.loadAnimation(fa,
				R.anim.home_update_loading_progressbar_anim);
		LinearInterpolator lir = new LinearInterpolator();
		operatingAnim.setInterpolator(lir);
		tv_refresh.startAnimation(operatingAnim);
	}

	/** 界面销毁时停止轮播和请求队列 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending ticker messages would otherwise keep firing and touch views after they are
		// destroyed.
		mhandler.removeMessages(1);
		requen.stop();
	}

	@Override
	public void onClick(View arg0) {
		// A tap on the load status box retries the request; it does not check isManually.
		requestData();
	}

}
