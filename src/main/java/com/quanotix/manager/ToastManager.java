package com.quanotix.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastManager {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
