package com.quanotix.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Fragment基类，parent为所在的界面
 */
public class BaseFragment2 extends Fragment {
	protected Activity parent;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = activity;
	}
}
