/*
 * Covers an area with a status text while its click listener loads data: loading starts a load,
 * and success or failed reports the outcome.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bct.yicheshudai.R;

/**
 * 加载状态：加载中、失败（点击重试），成功后隐藏。点击事件即加载数据
 */
public class LoadStatusBox extends TextView {

	public LoadStatusBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// 遮住下面尚未加载的内容
		setBackgroundResource(R.color.app_bg);
	}

	/** 显示加载中并开始加载 */
	public void loading() {
		setVisibility(VISIBLE);
		// Disabled so taps cannot start a second load; callOnClick still runs the listener.
		setEnabled(false);
		setText("正在加载...");
		callOnClick();
	}

	public void success() {
		setVisibility(GONE);
	}

	public void failed() {
		setVisibility(VISIBLE);
		// Enabled again so that a tap runs the listener once more.
		setEnabled(true);
		setText("加载失败，点击重试");
	}
}
