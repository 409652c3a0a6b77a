/*
 * Robolectric tests cover the transfer tab (tag "3") and the news tab (tag "4") against the test
 * server. The transfer tab pages, searches and filters through its own right-hand menu, tagged
 * "TransitionScreen". Switching back to the invest tab must swap that menu for the invest one,
 * tagged "screen", without carrying the transfer filter over. The news tab refreshes and opens
 * items in HomeWebActivity.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bct.yicheshudai.R;
import com.quanotix.activity.HomeWebActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.ScreenFragment;
import com.quanotix.fragment.TransferFragment;

import java.util.Map;

import org.junit.Test;

public class TransferNewsTest extends AppTest {

	@Test
	public void transfersPageSearchAndFilterInTheRightMenu() throws Exception {
		MainActivity2 main = startApp();
		FragmentManager fm = main.getSupportFragmentManager();
		click(main, R.id.main_tab_transfer);
		pass(0);
		TransferFragment transfer = (TransferFragment) fm.findFragmentByTag("3");
		// The first page holds ten transfers. Row 0 shows the first transfer's title with the
		// state 等待中 ("waiting").
		waitFor(() -> transfer.listTransfer.size() == 10);
		ListView list = transfer.mTransferListView;
		Map<String, Object> first = server.transfers.get(0);
		assertEquals(first.get("title"), text(list.getAdapter().getView(0, null, list), R.id.item_title));
		assertEquals("等待中", text(list.getAdapter().getView(0, null, list), R.id.item_state));
		// A pull-up from row 9 loads the rest, twelve in total.
		list.setSelection(9);
		pass(100);
		drag(main.findViewById(R.id.transfer_prlv), 300, 50);
		waitFor(() -> transfer.listTransfer.size() == 12);

		// The search leaves three transfers. Clearing the field reloads the first page of ten.
		type(main, R.id.top_transfer_search_edit, "凯美瑞");
		waitFor(() -> transfer.listTransfer.size() == 3);
		type(main, R.id.top_transfer_search_edit, "");
		waitFor(() -> transfer.listTransfer.size() == 10);

		// icon2 opens the transfer filter menu. Option 3 of the first group keeps only transfers
		// with apr ≥ 15; two remain.
		click(main, R.id.top_right_icon2);
		pass(0);
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
		ScreenFragment screen = (ScreenFragment) fm.findFragmentByTag("TransitionScreen");
		LinearLayout groups = (LinearLayout) screen.getView().findViewById(R.id.screen_groups);
		((RadioGroup) groups.getChildAt(1)).getChildAt(3).performClick();
		click(screen.getView(), R.id.screen_ok);
		pass(500);
		waitFor(() -> transfer.listTransfer.size() == 2);
		for (Map<String, Object> row : transfer.listTransfer) {
			assertTrue(((Number) row.get("apr")).doubleValue() >= 15);
		}

		// On the invest tab the invest menu must be the one showing, with the transfer menu
		// hidden. The invest list still has its unfiltered ten loans.
		click(main, R.id.main_tab_invest);
		pass(0);
		InvestFragment invest = (InvestFragment) fm.findFragmentByTag("1");
		waitFor(() -> fm.findFragmentByTag("screen") != null);
		assertFalse(fm.findFragmentByTag("screen").isHidden());
		assertTrue(screen.isHidden());
		assertEquals(10, invest.listInvest.size());
	}

	@Test
	public void newsListRefreshesAndOpensAnItem() throws Exception {
		MainActivity2 main = startApp();
		click(main, R.id.main_tab_news);
		pass(0);
		NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("4");
		waitFor(() -> news.listCFNews.size() == 10);
		// The title is changed before the pull-down, so the refreshed first row carries it.
		server.news.get(0).put("title", "新公告");
		drag(main.findViewById(R.id.news_prlv), 50, 300);
		waitFor(() -> "新公告".equals(news.listCFNews.get(0).get("title")));
		// Row 1 opens HomeWebActivity with that news item's url.
		news.mCFNewsListView.performItemClick(null, 1, 1);
		assertEquals(server.news.get(1).get("url"),
				next(main, HomeWebActivity.class).getIntent().getStringExtra("url"));
	}
}
