/*
 * Uses the shared security form to bind a phone: request 140, with only the phone and code boxes
 * shown, so the get-code button appears too.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.bct.yicheshudai.R;

/**
 * 绑定手机
 */
public class SecurityPhoneActivity extends SecurityFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showForm(R.string.bind_phone, "140",
				new String[] { null, null, null, "cellPhone", "randomCode" },
				new String[] { null, null, null, null, null });
	}
}
