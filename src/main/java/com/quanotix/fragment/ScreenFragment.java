package com.quanotix.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选：每组选一项，确定后交给ScreenListener并回到内容。选项序号0为不限
 */
public class ScreenFragment extends Fragment implements View.OnClickListener {

	public interface ScreenListener {
		void onScreen(String[] checks);
	}

	private ScreenListener listener;
	private List<RadioGroup> groups;

	public void setOnScreentListener(ScreenListener listener) {
		this.listener = listener;
	}

	/** 选项组：每组第一项为组名，其余为选项 */
	protected List<String[]> getGroups() {
		Resources res = getResources();
		List<String[]> list = new ArrayList<String[]>();
		list.add(res.getStringArray(R.array.screen_apr));
		list.add(res.getStringArray(R.array.screen_amount));
		return list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_screen, container, false);
		LinearLayout box = (LinearLayout) view.findViewById(R.id.screen_groups);
		groups = new ArrayList<RadioGroup>();
		for (String[] group : getGroups()) {
			TextView title = new TextView(getActivity());
			title.setText(group[0]);
			box.addView(title);
			RadioGroup rg = new RadioGroup(getActivity());
			for (int i = 1; i < group.length; i++) {
				RadioButton rb = new RadioButton(getActivity());
				rb.setText(group[i]);
				rb.setId(i);
				rg.addView(rb);
			}
			rg.check(1);
			box.addView(rg);
			groups.add(rg);
		}
		view.findViewById(R.id.screen_ok).setOnClickListener(this);
		return view;
	}

	/** 每组选中项的序号，界面未创建时为null */
	public String[] getScreenCriteria() {
		if (groups == null) {
			return null;
		}
		String[] checks = new String[groups.size()];
		for (int i = 0; i < checks.length; i++) {
			checks[i] = String.valueOf(groups.get(i).getCheckedRadioButtonId() - 1);
		}
		return checks;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onScreen(getScreenCriteria());
		}
		((SlidingActivity) getActivity()).getSlidingMenu().showContent();
	}
}
