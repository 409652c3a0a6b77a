/*
 * Sets up app-wide state when the process starts. It stores itself in a static field and copies
 * the server address from a string resource into DataHandler.DOMAIN. It then gives the image
 * loader default settings and registers itself for activity lifecycle callbacks. Those callbacks
 * keep a list of live activities, added on creation and removed on destruction, which exit walks
 * to finish every open screen.
 */
package com.quanotix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bct.yicheshudai.R;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口：初始化图片加载和服务器地址，记录打开的界面以便退出
 */
public class BaseApplication extends Application implements
		Application.ActivityLifecycleCallbacks {

	private static BaseApplication instance;

	/** 当前打开的界面 */
	private List<Activity> activities = new ArrayList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before any request is built, because DataHandler joins DOMAIN with the service
		// path for every request address.
		DataHandler.DOMAIN = getString(R.string.domain);
		ImageManager.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		registerActivityLifecycleCallbacks(this);
	}

	/** 登录用户 */
	public User getUser_2() {
		return ComAsk.getUser(this);
	}

	/** 关闭所有界面 */
	public void exit(int code) {
		// Loops over a copy, because finishing an activity can lead to onActivityDestroyed
		// removing it from the list during the loop.
		for (Activity act : new ArrayList<Activity>(activities)) {
			act.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
