/*
 * Shows Invest objects as item_invest rows. getView inflates a row only when no recycled view is
 * passed in, and always rebinds it through bind. Other screens, such as the loan detail page, also
 * call bind directly to fill a single loan view.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.entity.Invest;
import com.quanotix.manager.PersonUtils;
import com.quanotix.utils.T;

import java.util.List;

/**
 * 借款标列表，行的id为位置
 */
public class InvestAdapter extends BaseAdapter {
	private Context context;
	private List<Invest> list;

	public InvestAdapter(Context context, List<Invest> list, int type) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Invest getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.item_invest, null);
		}
		// Every field is set on each call, so a recycled row never keeps text from the loan it
		// showed before.
		bind(view, list.get(position));
		return view;
	}

	/** 显示借款标：标题、等级、年利率、金额、期限、进度 */
	public static void bind(View view, Invest in) {
		((TextView) view.findViewById(R.id.invest_title)).setText(in.getTitle());
		((ImageView) view.findViewById(R.id.invest_rank))
				.setImageResource(PersonUtils.getRankIcon(in.getGrade()));
		((TextView) view.findViewById(R.id.invest_apr)).setText(in.getApr()
				+ "%");
		((TextView) view.findViewById(R.id.invest_amount)).setText("￥"
				+ T.parseDouble(in.getAmount()));
		((TextView) view.findViewById(R.id.invest_period)).setText(in
				.getPeriod()
				+ PersonUtils.getTimeUnit(in.getPeriod_unit(),
						view.getContext()));
		// One value drives both the progress bar and its percent text, so the two always agree.
		int progress = PersonUtils.getSchedule(in.getSchedule());
		((ProgressBar) view.findViewById(R.id.invest_progress))
				.setProgress(progress);
		((TextView) view.findViewById(R.id.invest_schedule)).setText(progress
				+ "%");
	}
}
