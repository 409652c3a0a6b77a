/*
 * Loads one HTML page from the server into a WebView. init sends a Volley JSON request for the
 * interface number from getOpt. On success, the first entry of the content array is loaded with
 * DataHandler.DOMAIN as base URL, after relative image paths are prefixed with that domain. getOpt
 * and getTitleRes are protected, so a subclass can reuse this screen for another page and title by
 * overriding them.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * 管理团队
 * 
 * 
 */
public class ManagerTeamActivity extends BaseActivity {

	private WebView manger_team_webView;

	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.layout_manger_team);

		super.onCreate(savedInstanceState);

		TitleManager.showTitle(this, null,
				getTitleRes(), true, 0,
				R.string.tv_back, 0);

		init();
	}

	/** 页面内容的接口编号 */
	protected String getOpt() {
		return "78";
	}

	protected int getTitleRes() {
		return R.string.manager_title;
	}

	@Override
	protected void findViews() {
		super.findViews();
		manger_team_webView = (WebView) findViewById(R.id.manger_team_webView);
	}

	@Override
	public void init() {
		requen = Volley.newRequestQueue(this);

		// When offline, only a toast is shown and no request is sent, so the WebView stays blank.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			WebSettings settings = manger_team_webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// Cached resources are used whenever present, even stale ones, and the network only
			// otherwise.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			Map<String, String> mtMap = DataHandler.getNewParameters(getOpt());
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(mtMap), null, successLisen,
					errListen);

			requen.add(request);

		}

	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("管理团队---" + response.toString());
			try {
				// An error value of -1 marks success; any other value goes to errListen, which
				// only logs it. A missing key or an empty content array throws, and the exception
				// is printed and dropped.
				if (response.getInt("error") == -1) {
					String content = response.getJSONArray("content").get(0)
							.toString();

					// With DOMAIN as base URL, links and other relative paths the image rewrite
					// does not touch resolve against the same host.
					manger_team_webView.loadDataWithBaseURL(DataHandler.DOMAIN,
							replaceImgSrc(content, DataHandler.DOMAIN),
							"text/html", "utf-8", null);

					System.out.println(replaceImgSrc(content,
							DataHandler.DOMAIN) + "----replaceImgSrc---");

				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 不以http开头的图片地址前加上domain */
	private String replaceImgSrc(String content, String domain) {
		return content.replaceAll("(<img[^>]*?src=[\"'])(?!http)",
				"$1" + Matcher.quoteReplacement(domain));
	}

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {

			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

}
