/*
 * Uses the shared security form for the security question: request 141, with the first two boxes
 * as question and answer under plain-text hints and the rest hidden.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.bct.yicheshudai.R;

/**
 * 设置密保问题
 */
public class SecurityAnsActivity extends SecurityFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showForm(R.string.security_question, "141",
				new String[] { "question", "answer", null, null, null },
				new String[] { "密保问题", "密保答案", null, null, null });
	}
}
