/*
 * Shows the hotline number from resources with a dial button. Clicking opens the dialer filled
 * with that same number, without placing the call.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bct.yicheshudai.R;

/**
 * 客服热线：显示号码，点击拨打
 */
public class HotlineActivity extends SimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSimple(R.string.hotline_title, getString(R.string.hotline), "拨打");
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ getString(R.string.hotline))));
	}
}
