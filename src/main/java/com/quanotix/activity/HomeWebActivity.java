/*
 * Loads the page named by the url extra into a WebView in the manager-team layout, under the
 * app-name title.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bct.yicheshudai.R;
import com.quanotix.manager.TitleManager;

/**
 * 显示url所指的网页
 */
public class HomeWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manger_team);
		TitleManager.showTitle(this, null, R.string.name, true, 0,
				R.string.tv_back, 0);
		WebView webView = (WebView) findViewById(R.id.manger_team_webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
