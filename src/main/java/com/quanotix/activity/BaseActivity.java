/*
 * Gives every screen a fixed creation order: after the platform onCreate it calls findViews, init
 * and setListener, in that order. These run before any setContentView a subclass makes after
 * calling super.onCreate.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 界面基类：创建时依次查找控件、初始化、设置监听
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
		init();
		setListener();
	}

	protected void findViews() {
	}

	protected void init() {
	}

	protected void setListener() {
	}
}
