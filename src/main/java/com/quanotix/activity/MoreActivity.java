/*
 * Shows the "more" screen with the installed version and entries for update check, about, help and
 * hotline; the title bar's right text opens settings. onCreate reads versionName and versionCode
 * before initView, which prints the name, and initData builds the request parameters once. Each
 * tap on the update entry sends a new Volley request from those parameters. successLisen compares
 * the server's code with the local versionCode to start an update or report that the app is
 * current.
 */
package com.quanotix.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.quanotix.manager.UIManager;
import com.quanotix.update.UpdateManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 更多页面
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private int versionCode;
	private String versionName;
	private TextView mversion;
	private String version;

	/**
	 * 设置
	 */
	private TextView set;

	/**
	 * 检查更新
	 */
	private TextView mTvUpdate;

	/**
	 * 关于我们
	 */
	private TextView mTvAbout;

	/**
	 * 帮助中心
	 */
	private TextView mTvHelp;

	/**
	 * 客户电话
	 */
	private TextView mTvTel;

	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		TitleManager.showTitle(this, null, R.string.more_title,
				true, 0, R.string.tv_back, R.string.setting);

		// If the lookup fails, versionName stays null, so the label shows V followed by null.
		// versionCode stays 0, so any positive server code counts as newer.
		try {
			PackageInfo pkg = getPackageManager().getPackageInfo(
					getApplication().getPackageName(), 0);
			versionName = pkg.versionName;
			versionCode = pkg.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		initView();
		initData();
	}

	// 1.查看控件ID，初始化界面组件
	void initView() {

		set = (TextView) findViewById(R.id.top_right_tv);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIManager.switcher(MoreActivity.this, SetingActivity.class);

			}
		});
		mversion = (TextView) findViewById(R.id.version);
		mversion.setText("当前版本：V" + versionName);

		mTvUpdate = (TextView) findViewById(R.id.tv_update);
		mTvUpdate.setOnClickListener(this);

		mTvAbout = (TextView) findViewById(R.id.tv_about);
		mTvAbout.setOnClickListener(this);

		mTvHelp = (TextView) findViewById(R.id.tv_help);
		mTvHelp.setOnClickListener(this);

		mTvTel = (TextView) findViewById(R.id.tv_tel);
		mTvTel.setOnClickListener(this);

	}

	private Map<String, String> paraMap;

	// 2.准备版本检查的请求参数
	void initData() {

		requen = Volley.newRequestQueue(this);
		// Built once here with interface number 127 and deviceType 1, then reused for every update
		// request. Being offline only adds a toast; the map is still built, so later taps still
		// send a request.
		paraMap = DataHandler.getNewParameters("127");
		paraMap.put("deviceType", "1");
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} 


	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// error -1 marks success. For example, local versionCode 12 with server code 13
				// starts UpdateManager.checkUpdate(13), while a server code of 12 or lower only
				// shows the up-to-date toast.
				if (response.getInt("error") == -1) {
					version = response.getString("version");
					L.v("版本号返回---" + response.toString() + "---版本号version---"
							+ version);
					int code = response.getInt("code");

					if (code > versionCode) {

						UpdateManager manager = new UpdateManager(
								MoreActivity.this);
						// 检查软件更新
						manager.checkUpdate(code);
					} else {
						ToastManager.show(MoreActivity.this, "已经是最新版本");
					}
				} else {
					// On a server error the failure is logged through errListen and then the
					// server's msg is shown; if msg is absent, the JSONException is printed
					// instead.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(MoreActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 检查更新
		case R.id.tv_update:
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(request);
			break;

		case R.id.tv_about:

			UIManager.switcher(this, AboutActivity.class);
			break;

		case R.id.tv_help:

			UIManager.switcher(this, HelpActivity.class);
			break;

		case R.id.tv_tel:

			UIManager.switcher(this, HotlineActivity.class);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the dispatcher threads of the queue created in initData once the activity is
		// destroyed.
		requen.stop();
	}
}
