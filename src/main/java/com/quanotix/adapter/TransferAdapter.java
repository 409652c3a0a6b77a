/*
 * Binds transfer row maps into item_text: title and amount as plain text, status through a custom
 * binder.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.manager.PersonUtils;

import java.util.List;
import java.util.Map;

/**
 * 债权转让列表：标题、债权金额、转让状态
 */
public class TransferAdapter extends SimpleAdapter {

	public TransferAdapter(final Context context,
			List<Map<String, Object>> data) {
		super(context, data, R.layout.item_text, new String[] { "title",
				"amount", "status" }, new int[] { R.id.item_title,
				R.id.item_info, R.id.item_state });
		setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// Only the status view is handled here; returning false lets SimpleAdapter bind
				// the title and amount itself.
				if (view.getId() != R.id.item_state) {
					return false;
				}
				((TextView) view).setText(PersonUtils.getCreditorStatus(
						context.getResources(), (Integer) data));
				// The status value is cast to Integer and mapped to text by
				// PersonUtils.getCreditorStatus; true tells SimpleAdapter to skip its default
				// binding.
				return true;
			}
		});
	}
}
