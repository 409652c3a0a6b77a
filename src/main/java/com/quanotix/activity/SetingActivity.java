/*
 * Shows one button that clears the image loader's memory cache and disk cache, then confirms with
 * a toast.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;

import com.bct.yicheshudai.R;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.ToastManager;

/**
 * 设置：清除图片缓存
 */
public class SetingActivity extends SimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSimple(R.string.setting, "清除已缓存的图片", "清除缓存");
	}

	@Override
	public void onClick(View v) {
		// Both levels are cleared, so images are fetched again instead of being served from either
		// cache.
		ImageManager.getInstance().clearMemoryCache();
		ImageManager.getInstance().clearDiskCache();
		ToastManager.showShort(this, "缓存已清除");
	}
}
