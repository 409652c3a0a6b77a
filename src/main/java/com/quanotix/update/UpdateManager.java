/*
 * Shows a confirm dialog for a new version. When the user confirms, it opens the download address
 * for that version code with an ACTION_VIEW intent.
 */
package com.quanotix.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.UIManager;

/**
 * 版本更新：询问是否更新，确定后打开新版本的下载地址
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate(final int code) {
		// Any context other than an Activity fails this cast with a ClassCastException.
		UIManager.getCommDialog((Activity) context, "版本更新", "发现新版本，是否现在更新？",
				null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// E.g. code 12 opens DataHandler.DOMAIN + "/app/download?code=12".
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(DataHandler.DOMAIN + "/app/download?code="
										+ code)));
					}
				}).show();
	}
}
