/*
 * Reuses the login-password screen, switching its fragment type to deal and its title.
 */
package com.quanotix.activity;

import com.bct.yicheshudai.R;

/**
 * 修改交易密码
 */
public class AlterTranpwActivity extends AlterloginpwActivity {

	public AlterTranpwActivity() {
		type = "deal";
		title = R.string.alter_deal_pw;
	}
}
