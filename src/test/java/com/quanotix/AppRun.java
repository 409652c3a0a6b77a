/*
 * Drives one launch through AppTest and prints text read from the home screen's views, asserting
 * nothing.
 */
package com.quanotix;

import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.activity.MainActivity2;

import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: the stand-in server on the port of the app's setting and MainActivity2 under
 * Robolectric (the device), signed in as the stand-in's user 1, then prints what the first screen
 * shows. Run: mvn -q test -Dtest=AppRun
 */
public class AppRun extends AppTest {

	@Override
	protected int port() {
		try {
			// URL.getPort gives -1 when the domain names no port, and a malformed domain fails the
			// run here.
			return new URL(RuntimeEnvironment.getApplication().getString(R.string.domain)).getPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void run() throws Exception {
		MainActivity2 main = startApp();
		System.out.println("标题: " + text(main, R.id.top_title_tv));
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Assumes every child of the RadioGroup is a TextView, as RadioButtons are.
			names.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
		}
		System.out.println("底部导航: " + names);
		ListView list = (ListView) main.findViewById(R.id.home_invest_lv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are requested from the adapter directly with no view to reuse, so this works
			// whether or not the ListView has laid them out.
			android.view.View row = list.getAdapter().getView(i, null, list);
			System.out.println("借款: " + text(row, R.id.invest_title) + "  年利率 " + text(row, R.id.invest_apr)
					+ "  金额 " + text(row, R.id.invest_amount) + "  期限 " + text(row, R.id.invest_period)
					+ "  进度 " + text(row, R.id.invest_schedule));
		}
		System.out.println("最新资讯: " + text(main, R.id.ad_invest1));
	}
}
