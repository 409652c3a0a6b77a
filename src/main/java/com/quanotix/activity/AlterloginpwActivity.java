/*
 * Shows the password-change screen: it sets the layout and title, then adds an AlterPwFragment
 * built for the type field. Subclasses set type and title in their constructors, before onCreate
 * reads them.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.bct.yicheshudai.R;
import com.quanotix.fragment.AlterPwFragment;
import com.quanotix.manager.TitleManager;

/**
 * 修改登录密码
 */
public class AlterloginpwActivity extends BaseActivity {
	/** AlterPwFragment的类型：login登录密码，deal交易密码 */
	protected String type = "login";
	protected int title = R.string.alter_login_pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pw);
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		// Skipped on recreation, because the fragment manager restores the existing fragment and
		// adding again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.alter_container, AlterPwFragment.getNewInstance(type))
					.commit();
		}
	}
}
