/*
 * Uses the shared security form to bind an email: request 139, with only the first box shown as
 * plain text under the key email.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.bct.yicheshudai.R;

/**
 * 绑定邮箱
 */
public class SecurityEmailActivity extends SecurityFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showForm(R.string.bind_email, "139",
				new String[] { "email", null, null, null, null },
				new String[] { "邮箱地址", null, null, null, null });
	}
}
