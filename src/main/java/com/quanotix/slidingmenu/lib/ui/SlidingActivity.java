/*
 * Puts the activity's layout into a SlidingMenu's content layer and makes the menu the activity's
 * view; the other methods pass straight to the menu.
 */
package com.quanotix.slidingmenu.lib.ui;

import android.os.Bundle;

import com.quanotix.activity.BaseActivity;
import com.quanotix.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的界面：setContentView的内容放在菜单上层
 */
public class SlidingActivity extends BaseActivity {

	private SlidingMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so setContentView has a menu even when it is called from
		// within super.onCreate.
		menu = new SlidingMenu(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so the layout root's layout_ attributes are dropped.
		menu.setContent(getLayoutInflater().inflate(layoutResID, null));
		super.setContentView(menu);
	}

	/** 左菜单 */
	public void setBehindContentView(int layoutResID) {
		menu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	public void toggle() {
		menu.toggle();
	}

	public void showMenu() {
		menu.showMenu();
	}
}
