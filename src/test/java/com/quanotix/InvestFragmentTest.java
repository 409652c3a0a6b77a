/*
 * Robolectric tests cover the invest tab (fragment tag "1") against server.loans: paging by
 * pull-up, pull-down refresh, title search, opening a loan, the five sort tabs, the right-hand
 * filter menu, and an answer that arrives while the screen is stopped. The expected order is
 * computed locally: a copy of the server loans is sorted and its first ten ids are taken. That
 * list is compared with the ids of the fragment's public listInvest. The main and invest fields
 * are filled by openInvestTab, or by a test itself, and the helpers read them.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.entity.Invest;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.ScreendateFragment;
import com.quanotix.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InvestFragmentTest extends AppTest {
	private MainActivity2 main;
	private InvestFragment invest;

	/**
	 * pass(0) lets the tab's fragment transaction run before the lookup by tag. The first page
	 * holds ten loans.
	 */
	private void openInvestTab() throws Exception {
		main = startApp();
		click(main, R.id.main_tab_invest);
		pass(0);
		invest = (InvestFragment) main.getSupportFragmentManager().findFragmentByTag("1");
		waitFor(() -> invest.listInvest.size() == 10);
	}

	/**
	 * getId returns a string, the same value as the borrowId extra checked below. It is parsed to
	 * an Integer so the list can equal the ids that expected takes from the server maps.
	 */
	private List<Object> ids() {
		List<Object> ids = new ArrayList<>();
		for (Invest in : invest.listInvest) {
			ids.add(Integer.valueOf(in.getId()));
		}
		return ids;
	}

	/**
	 * Sorting a copy leaves server.loans in its own order. List.sort is stable, so the comparator
	 * (a, b) -> 0 yields plain server order. subList(0, 10) throws if fewer than ten loans exist.
	 */
	private List<Object> expected(Comparator<Map<String, Object>> order) {
		List<Map<String, Object>> loans = new ArrayList<>(server.loans);
		loans.sort(order);
		List<Object> ids = new ArrayList<>();
		for (Map<String, Object> l : loans.subList(0, 10)) {
			ids.add(l.get("id"));
		}
		return ids;
	}

	@Test
	public void pagesRefreshesSearchesAndOpensALoan() throws Exception {
		openInvestTab();
		assertEquals(expected((a, b) -> 0), ids());
		View list = main.findViewById(R.id.my_invest_prlv);
		// Each pull-up from the last row adds a page: 10 becomes 20, then 24. The 100 ms pause
		// lets the selection settle before the drag from y 300 to 50.
		for (int size : new int[] { 20, 24 }) {
			invest.mInvestListView.setSelection(invest.listInvest.size() - 1);
			pass(100);
			drag(list, 300, 50);
			waitFor(() -> invest.listInvest.size() == size);
		}
		// Row 23 is the last of 24 loans. Another pull-up shows the footer (child 2 of the pull
		// view) with 没有更多数据了 ("no more data").
		invest.mInvestListView.setSelection(23);
		pass(100);
		drag(list, 300, 50);
		waitFor(() -> invest.mInvestPullRefresh.getChildAt(2).getVisibility() == View.VISIBLE
				&& "没有更多数据了".equals(((TextView) invest.mInvestPullRefresh.getChildAt(2)).getText()));
		// A pull-down from the top reloads only the first page of ten.
		invest.mInvestListView.setSelection(0);
		pass(100);
		drag(list, 50, 300);
		waitFor(() -> invest.listInvest.size() == 10);

		// Six loans match the search term, and every one of them has it in its title. A term with
		// no match empties the list.
		type(main, R.id.top_search_edit, "凯美瑞");
		waitFor(() -> invest.listInvest.size() == 6);
		for (Invest in : invest.listInvest) {
			assertTrue(in.getTitle().contains("凯美瑞"));
		}
		type(main, R.id.top_search_edit, "没有这个标");
		waitFor(() -> invest.listInvest.isEmpty());
		View search = main.findViewById(R.id.top_search_edit);
		// An ACTION_UP two pixels from the right edge of the search field must clear its text.
		// Clearing it reloads the unfiltered first page of ten.
		long t = SystemClock.uptimeMillis();
		search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, search.getWidth() - 2, 5, 0));
		assertEquals("", text(main, R.id.top_search_edit));
		waitFor(() -> invest.listInvest.size() == 10);

		// The row view is rendered so the click has a real view. The started details screen must
		// carry that loan's id as borrowId.
		invest.mInvestListView.performItemClick(
				invest.investAdapter.getView(3, null, invest.mInvestListView), 3, 3);
		assertEquals(invest.listInvest.get(3).getId(),
				next(main, InvestDetailsActivity.class).getIntent().getStringExtra("borrowId"));
	}

	@Test
	public void aFirstAnswerThatArrivesAfterTheScreenStoppedIsKept() throws Exception {
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		main = c.get();
		click(main, R.id.main_tab_invest);
		// The state is saved and the screen stopped before the first answer arrives. The answer
		// must still fill the list.
		c.pause().saveInstanceState(new Bundle()).stop();
		invest = (InvestFragment) main.getSupportFragmentManager().findFragmentByTag("1");
		waitFor(() -> invest.listInvest.size() == 10);
		// After resuming, the right icon must still open the secondary menu.
		c.start().resume();
		click(main, R.id.top_right_icon);
		pass(0);
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
	}

	@Test
	public void eachSortTabSendsItsOrderAndFlipsOnASecondTap() throws Exception {
		openInvestTab();
		int[] tabs = { R.id.top_invest1_tv, R.id.top_invest2_tv, R.id.top_invest3_tv, R.id.top_invest4_tv,
				R.id.top_invest5_tv };
		String[] keys = { "id", "amount", "apr", "schedule", "period" };
		int marked = main.getResources().getColor(R.color.main_color);
		// Tabs are visited from 4 down to 0. After a tab is handled, its neighbour (tab + 1) % 5
		// must no longer be marked. For tab 4 that neighbour is tab 0.
		for (int tab = 4; tab >= 0; tab--) {
			String key = keys[tab];
			// Ascending order for a tab's key. A period with period_unit 0 is multiplied by 30, so
			// 3 units of 0 (90) sort after 20 units of 1 (20). Other keys are parsed as doubles
			// from their string form.
			Comparator<Map<String, Object>> asc = Comparator.comparingDouble(l -> key.equals("period")
					? (Integer) l.get("period") * ((Integer) l.get("period_unit") == 0 ? 30 : 1)
					: Double.parseDouble(String.valueOf(l.get(key))));
			// Tab 0 is tapped once and expects ascending order. Every other tab is tapped twice,
			// ascending then reversed, and must show a right-hand compound drawable.
			for (boolean up : tab == 0 ? new boolean[] { true } : new boolean[] { true, false }) {
				click(main, tabs[tab]);
				List<Object> want = expected(up ? asc : asc.reversed());
				waitFor(() -> ids().equals(want));
				assertEquals(marked, ((TextView) main.findViewById(tabs[tab])).getCurrentTextColor());
				assertTrue(tab == 0 || ((TextView) main.findViewById(tabs[tab])).getCompoundDrawables()[2] != null);
			}
			assertFalse(marked == ((TextView) main.findViewById(tabs[(tab + 1) % 5])).getCurrentTextColor());
		}
	}

	@Test
	public void filterReloadsWithItsCriteriaInOrderAndKeepsThemWhenClosed() throws Exception {
		openInvestTab();
		SlidingMenu sm = main.getSlidingMenu();
		click(main, R.id.top_right_icon);
		pass(0);
		assertTrue(sm.isSecondaryMenuShowing());
		ScreendateFragment screen = (ScreendateFragment) main.getSupportFragmentManager().findFragmentByTag("screen");
		assertNotNull(screen);
		LinearLayout groups = (LinearLayout) screen.getView().findViewById(R.id.screen_groups);
		// Radio groups sit at odd child indices, 2g + 1, so child 7 is group 3, the type group.
		RadioGroup types = (RadioGroup) groups.getChildAt(7);
		assertEquals("车辆抵押", ((TextView) types.getChildAt(1)).getText());
		// apr 15%以上, amount 5万-20万, schedule 50%以下, type 车辆抵押, period 3-12个月
		int[] picks = { 3, 2, 1, 1, 2 };
		// Picks {3, 2, 1, 1, 2} choose, in order: apr 15% and above, amount 50,000 to 200,000,
		// schedule below 50%, the first type, and period 3 to 12 months. getScreenCriteria must
		// return the same indices.
		for (int g = 0; g < picks.length; g++) {
			((RadioGroup) groups.getChildAt(2 * g + 1)).getChildAt(picks[g]).performClick();
		}
		assertEquals("[3, 2, 1, 1, 2]", java.util.Arrays.toString(screen.getScreenCriteria()));
		// OK closes the menu and reloads. Every loan left must have apr ≥ 15 and an amount in
		// [50000, 200000).
		click(screen.getView(), R.id.screen_ok);
		assertFalse(sm.isMenuShowing());
		pass(500);
		waitFor(() -> invest.listInvest.size() < 10);
		for (Invest in : invest.listInvest) {
			assertTrue(in.getApr() >= 15 && in.getAmount() >= 50000 && in.getAmount() < 200000);
		}
		List<Object> filtered = ids();

		// Only the apr group is reset to index 0, and the menu is closed without OK. A pull-down
		// then still uses the changed criteria, so more loans come back than before.
		click(main, R.id.top_right_icon);
		((RadioGroup) groups.getChildAt(1)).getChildAt(0).performClick();
		sm.showContent();
		drag(main.findViewById(R.id.my_invest_prlv), 50, 300);
		waitFor(() -> invest.listInvest.size() > filtered.size());
	}
}
