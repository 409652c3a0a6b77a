/*
 * Fills the shared security form for resetting the trading password. It uses request 142, hides
 * the old-password box, maps the other four boxes to request keys and keeps the layout hints.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.bct.yicheshudai.R;

/**
 * 找回交易密码
 */
public class FindTransitonPWActivity extends SecurityFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showForm(R.string.find_deal_pw, "142",
				new String[] { null, "newdealpwd", "confirmdealpwd", "cellPhone",
						"randomCode" },
				new String[] { null, null, null, null, null });
	}
}
