/*
 * Invites the user to open a fund custody account. The button sends request 171 through PayManager
 * as a register flow.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.PayManager;

import java.util.Map;

/**
 * 开通资金托管账户
 */
public class OpenPayActivity extends SimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSimple(R.string.open_pay_title, "开通资金托管账户后才能充值和提现", "马上开通");
	}

	@Override
	public void onClick(View v) {
		Map<String, String> mp = DataHandler.getNewParameters("171");
		// The logged-in user's id is sent under both parameter names, userId and user_id.
		String id = BaseApplication.getInstance().getUser_2().getId();
		mp.put("userId", id);
		mp.put("user_id", id);
		PayManager.sendProcessToPay(this, Volley.newRequestQueue(this), mp,
				PayManager.TYPE_REGISTER, true);
	}
}
