/*
 * Fetches one loan by the borrowId extra with request 11 and fills the detail screen. onCreate
 * sends the request with a loading dialog, and DataHandler passes only successful replies to the
 * handler. The handler fills the shared loan row view through InvestAdapter.bind, then sets the
 * status and borrower text. Tapping the borrower opens MemberInfoActivity.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.adapter.InvestAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Invest;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 借款详情：borrowId所指的借款标，点击借款人查看会员信息
 */
public class InvestDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Bound to the thread that creates the activity, so it may touch views. msg.obj is the whole
	 * reply JSONObject.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jo = (JSONObject) msg.obj;
			// The reply is turned back into text and parsed by fastjson into an Invest, so the
			// detail view reuses the list row's binding.
			InvestAdapter.bind(findViewById(R.id.detail_invest),
					JSON.parseObject(jo.toString(), Invest.class));
			((TextView) findViewById(R.id.detail_status)).setText("状态："
					+ PersonUtils.getborrowStatus(jo.optInt("status")));
			((TextView) findViewById(R.id.detail_borrower)).setText("借款人："
					+ jo.optString("userName"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_details);
		TitleManager.showTitle(this, null, R.string.invest_details, true, 0,
				R.string.tv_back, 0);
		findViewById(R.id.detail_borrower).setOnClickListener(this);
		Map<String, String> mp = DataHandler.getNewParameters("11");
		mp.put("borrowId", getIntent().getStringExtra("borrowId"));
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this,
				handler, true);
	}

	@Override
	public void onClick(View v) {
		UIManager.switcher(this, MemberInfoActivity.class);
	}
}
