package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bct.yicheshudai.R;

import java.util.Map;

/**
 * 界面跳转与对话框
 */
public class UIManager {

	public static void switcher(Context context, Class<?> cls) {
		switcher(context, cls, null);
	}

	/** map中的值作为字符串传给新界面 */
	public static void switcher(Context context, Class<?> cls,
			Map<String, Object> map) {
		Intent intent = new Intent(context, cls);
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				intent.putExtra(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		context.startActivity(intent);
	}

	public static Dialog getLoadingDialog(Activity act, String msg) {
		ProgressDialog dialog = new ProgressDialog(act);
		dialog.setMessage(msg);
		return dialog;
	}

	public static Dialog getCommonDialog(Activity act, String msg,
			View.OnClickListener listener) {
		return getCommonDialog(act, msg, listener, "确定");
	}

	/** 只有一个按钮的提示框，点击后关闭，再执行listener */
	public static Dialog getCommonDialog(Activity act, String msg,
			View.OnClickListener listener, String buttonText) {
		Dialog dialog = getCommDialog(act, null, msg, null, listener);
		dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
		((Button) dialog.findViewById(R.id.dialog_ok)).setText(buttonText);
		return dialog;
	}

	/** 带标题（可为null）、取消和确定按钮的对话框 */
	public static Dialog getCommDialog(Activity act, String title, String msg,
			View.OnClickListener cancel, View.OnClickListener confirm) {
		Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_common);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		if (title == null) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
		dismissThen(dialog, R.id.dialog_cancel, cancel);
		dismissThen(dialog, R.id.dialog_ok, confirm);
		return dialog;
	}

	private static void dismissThen(final Dialog dialog, int id,
			final View.OnClickListener listener) {
		dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/** 从底部弹出的对话框 */
	public static Dialog getActionSheet(Activity act, View view) {
		Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
