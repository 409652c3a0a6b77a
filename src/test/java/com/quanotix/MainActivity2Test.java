/*
 * Robolectric tests cover MainActivity2's shell: the five bottom tabs, which show fragments tagged
 * "0" to "4" and switch the title bar; recreation after rotation; the left sliding menu; and the
 * exit sheet that finishes every open screen. Two tests also call the static helpers in
 * PersonUtils, TitleManager and ListViewUtils against real resources.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MoreActivity;
import com.quanotix.fragment.BorrowFragment;
import com.quanotix.fragment.CenterHallFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.TransferFragment;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivity2Test extends AppTest {

	private static int shown(MainActivity2 main, int id) {
		return main.findViewById(id).getVisibility();
	}

	@Test
	public void opensOnHomeAndEachTabShowsItsFragmentAndTitleBar() throws Exception {
		MainActivity2 main = startApp();
		assertEquals("首页", text(main, R.id.top_title_tv));
		assertEquals(View.VISIBLE, shown(main, R.id.top_right_icon3));
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_invest, R.id.main_tab_borrow, R.id.main_tab_transfer,
				R.id.main_tab_news };
		Class<?>[] fragments = { HomeFragment.class, InvestFragment.class, BorrowFragment.class,
				TransferFragment.class, NewsFragment.class };
		// Tabs are visited from last to first, so every click switches away from a fragment that
		// was shown before. The shown tab's fragment must be of the matching class and not hidden.
		// Every other tag must either never have been created (null) or be hidden.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(main, tabs[i]);
			pass(0);
			for (int j = 0; j < tabs.length; j++) {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag(Integer.toString(j));
				if (j == i) {
					assertTrue(fragments[i].isInstance(f));
				}
				assertEquals(j != i, f == null || f.isHidden());
			}
		}
		// Each tab sets its own title bar. Invest swaps the title for a search field plus the
		// right icon. Borrow adds a left drawable to the title. Transfer uses its own search field
		// and icon2, and hides icon. News shows 资讯 with no drawable.
		click(main, R.id.main_tab_invest);
		assertEquals(View.VISIBLE, shown(main, R.id.top_search_edit));
		assertEquals(View.GONE, shown(main, R.id.top_title_tv));
		assertEquals(View.VISIBLE, shown(main, R.id.top_right_icon));
		click(main, R.id.main_tab_borrow);
		assertNotNull(((TextView) main.findViewById(R.id.top_title_tv)).getCompoundDrawables()[0]);
		click(main, R.id.main_tab_transfer);
		assertEquals(View.VISIBLE, shown(main, R.id.top_transfer_search_edit));
		assertEquals(View.VISIBLE, shown(main, R.id.top_right_icon2));
		assertEquals(View.GONE, shown(main, R.id.top_right_icon));
		click(main, R.id.main_tab_news);
		assertEquals("资讯", text(main, R.id.top_title_tv));
		assertNull(((TextView) main.findViewById(R.id.top_title_tv)).getCompoundDrawables()[0]);
	}

	@Test
	public void recreatedAfterRotationItShowsTheTabItWasOnAndSwitchesOn() throws Exception {
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		click(c.get(), R.id.main_tab_invest);
		pass(0);
		Fragment invest = c.get().getSupportFragmentManager().findFragmentByTag("1");
		waitFor(() -> ((InvestFragment) invest).listInvest.size() == 10);
		// After recreate, the same fragment instance must be found under tag "1", still visible,
		// with home hidden. Tab switching must keep working afterwards.
		MainActivity2 main = c.recreate().get();
		pass(0);
		FragmentManager fm = main.getSupportFragmentManager();
		assertSame(invest, fm.findFragmentByTag("1"));
		assertFalse(invest.isHidden());
		assertTrue(fm.findFragmentByTag("0").isHidden());
		click(main, R.id.main_tab_home);
		pass(0);
		assertTrue(invest.isHidden());
		assertFalse(fm.findFragmentByTag("0").isHidden());
		assertEquals("首页", text(main, R.id.top_title_tv));
	}

	@Test
	public void titleIconOpensAndClosesTheLeftMenu() throws Exception {
		MainActivity2 main = startApp();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragement_menu) instanceof CenterHallFragment);
		// The title icon toggles the left menu, and center_name is shown only while the menu is
		// open.
		click(main, R.id.top_left_icon);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertTrue(main.findViewById(R.id.center_name).isShown());
		click(main, R.id.top_left_icon);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertFalse(main.findViewById(R.id.center_name).isShown());
		// A drag from x 100 does not open the menu. One from x 5 to 250 does. A drag with no
		// movement on the open menu closes it again.
		drag(main.getSlidingMenu(), 100, 200, 300, 200);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		drag(main.getSlidingMenu(), 5, 200, 250, 200);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		drag(main.getSlidingMenu(), 300, 200, 300, 200);
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void backShowsTheExitSheetWhoseButtonFinishesEveryScreen() throws Exception {
		MainActivity2 main = startApp();
		// A second screen is opened so the test can show that the exit button finishes it as well
		// as the main screen.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Back only shows the exit sheet; the activity keeps running until exit_ok_bt is tapped.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		click(dialog(), R.id.exit_ok_bt);
		assertTrue(main.isFinishing());
		assertTrue(more.isFinishing());
	}

	@Test
	public void helpersWorkWithTheResourcesTheyName() throws Exception {
		MainActivity2 main = startApp();
		Resources res = main.getResources();
		// Every grade must map to a drawable that exists. An unknown grade such as "x" falls back
		// to invest_style_a.
		for (String grade : new String[] { "a", "aa", "aaa", "b", "bb", "bbb", "c", "hr", "x" }) {
			assertNotNull(res.getDrawable(PersonUtils.getRankIcon(grade)));
		}
		assertEquals(R.drawable.invest_style_a, PersonUtils.getRankIcon("x"));
		// Units checked: 0 → 个月 (months), 1 → 天 (days), 7 → 年 (years).
		assertEquals("个月", PersonUtils.getTimeUnit(0, main));
		assertEquals("天", PersonUtils.getTimeUnit(1, main));
		assertEquals("年", PersonUtils.getTimeUnit(7, main));
		// Statuses 1 and 4 have labels. 0 and 5 give null.
		assertEquals("竞拍中", PersonUtils.getCreditorStatus(res, 1));
		assertEquals("已成交", PersonUtils.getCreditorStatus(res, 4));
		assertNull(PersonUtils.getCreditorStatus(res, 0));
		assertNull(PersonUtils.getCreditorStatus(res, 5));
		// The title layout is inflated on its own, so showSlidFragTitle is checked on a bar that
		// is not part of the activity.
		View bar = View.inflate(main, R.layout.layout_title, null);
		TitleManager.showSlidFragTitle(bar, R.string.tab_news, true, false, R.string.tv_back, R.string.setting);
		assertEquals("资讯", text(bar, R.id.top_title_tv));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.top_left_ll).getVisibility());
		assertEquals("设置", text(bar, R.id.top_right_tv));
		TitleManager.setTitle(main, R.string.tab_news);
		assertEquals("资讯", text(main, R.id.top_title_tv));
		// showTitle with {6} makes the right icon visible.
		TitleManager.showTitle(main, new int[] { 6 }, 0);
		assertEquals(View.VISIBLE, shown(main, R.id.top_right_icon));
		// getListView returns the pull view's own inner list and sets the thinDivider height.
		// getExListView uses divi_height instead.
		PullToRefreshListView plain = new PullToRefreshListView(main, null);
		ListView lv = ListViewUtils.getListView(plain, true, main);
		assertSame(plain.getRefreshableView(), lv);
		assertEquals(res.getDimensionPixelSize(R.dimen.thinDivider), lv.getDividerHeight());
		PullToRefreshExListView ex = new PullToRefreshExListView(main, null);
		assertEquals(res.getDimensionPixelSize(R.dimen.divi_height),
				ListViewUtils.getExListView(ex, true, main).getDividerHeight());
	}

	@Test
	public void personUtilsRules() {
		// A schedule above 0 but below 1 reports 1. Exactly 0 stays 0. Other values are truncated,
		// so 45.6 gives 45.
		assertEquals(1, PersonUtils.getSchedule("0.3"));
		assertEquals(0, PersonUtils.getSchedule("0"));
		assertEquals(45, PersonUtils.getSchedule("45.6"));
		// An identity number keeps its first six and last four characters, with the eight between
		// replaced by asterisks. A name keeps its first character, followed by three asterisks.
		assertEquals("110101******1234", PersonUtils.getIdentity("110101199001011234"));
		assertEquals("张***", PersonUtils.getName("张三"));
		assertEquals("流 标", PersonUtils.getborrowStatus(99));
		assertEquals("审核中", PersonUtils.getborrowStatus(10));
		assertEquals("还款中", PersonUtils.getborrowStatus(4));
		// A full http path is returned as it is. A relative path is prefixed with DOMAIN. null
		// gives an empty string.
		assertEquals("http://x/a.jpg", PersonUtils.getImgPath("http://x/a.jpg"));
		assertEquals(com.quanotix.engine.DataHandler.DOMAIN + "/a.jpg", PersonUtils.getImgPath("/a.jpg"));
		assertEquals("", PersonUtils.getImgPath(null));
	}
}
