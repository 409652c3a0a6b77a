/*
 * Runs the main screen, where a bottom radio group picks one of five tab fragments shown in
 * R.id.fragment1 and the top-left icon opens a left sliding user-center menu. initView builds the
 * fragment array and swaps in any fragment the FragmentManager already holds under tags "0" to
 * "4". It then checks the home button and sets up the sliding menu. onCheckedChanged is where tabs
 * change: it redraws the title bar, sets cur, hides the fragment at last, adds or shows the one at
 * cur, and stores cur as last. Back opens an exit action sheet instead of closing.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.BaseApplication;
import com.quanotix.fragment.BorrowFragment;
import com.quanotix.fragment.CenterHallFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.TransferFragment;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.TextViewC;

import java.util.List;

/**
 * 程序首页，包括底部导航组、顶部导航栏的显示
 * 
 * 
 */
public class MainActivity2 extends SlidingActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private Dialog menuDialog;
	/**
	 * 首页Fragment
	 */
	private Fragment[] mFragments;

	/**
	 * fragment管理对象
	 */
	private FragmentManager fragmentManager;

	/**
	 * 当前选中的Fragment下标
	 */
	private int cur = 0;

	/**
	 * Index of the fragment now shown, or -1 before any tab has been shown, so the first
	 * transaction has nothing to hide.
	 */
	private int last = -1;
	/**
	 * 底部单选按钮组
	 */
	private RadioGroup bottomRg;
	private CenterHallFragment menu;

	private SlidingMenu sm;

	/**
	 * 标题栏左边图标
	 */
	private ImageView top_left_icon;

	/**
	 * Rebuilt on each tab change, because a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction fragmentTransaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER },
				R.string.name, true, 0, 0, 0);
		initView();
	}

	// 1.查看控件ID，初始化界面组件、设置监听事件
	void initView() {
		// 标题栏左边图标
		top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
		top_left_icon.setOnClickListener(this);

		// 首页5个Fragment
		fragmentManager = getSupportFragmentManager();
		// The index doubles as the tab number cur and as the fragment tag; for example
		// InvestFragment is index 1 and tag "1".
		mFragments = new Fragment[5];
		mFragments[0] = new HomeFragment();
		mFragments[1] = new InvestFragment();
		mFragments[2] = new BorrowFragment();
		mFragments[3] = new TransferFragment();
		mFragments[4] = new NewsFragment();
		
		for (int i = 0; i < 5; i++) {
			// Retained so each fragment instance is kept across configuration changes rather than
			// recreated; a kept one is used in place of the new one.
			Fragment kept = fragmentManager.findFragmentByTag(Integer.toString(i));
			if (kept != null) {
				mFragments[i] = kept;
			}
			mFragments[i].setRetainInstance(true);
		}

		// 底部单选按钮 设置默认选中项为第一项
		bottomRg = (RadioGroup) findViewById(R.id.main_tab_group);
		// The listener is set before the home button is checked, so if the check changes the
		// selection, onCheckedChanged adds the home fragment; that call comes before
		// initSlidingMenu, while sm is still null.
		bottomRg.setOnCheckedChangeListener(this);
		RadioButton radio = (RadioButton) findViewById(R.id.main_tab_home);
		radio.setChecked(true);

		initSlidingMenu();
	}

	// 2.初始化资源与数据
	@Override
	protected void init() {
	}

	// 初始化左滑动菜单
	void initSlidingMenu() {
		// 设置左菜单用户中心布局
		setBehindContentView(R.layout.layout_user_center);

		// 滑动菜单设置
		sm = getSlidingMenu();

		// 设置是否启用滑动菜单
		sm.setSlidingEnabled(true);

		// 设置滑动菜单从左侧出现
		sm.setMode(SlidingMenu.LEFT);

		// 设置滑动菜单视图的偏移量
		sm.setBehindOffsetRes(DeviceManager.getScreenWidth(this) * 1 / 8);

		// 设置渐入渐出效果的值
		sm.setFadeDegree(0.35f);

		// 设置触摸屏幕的模式
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// 设置阴影颜色
		sm.setShadowDrawable(new ColorDrawable(android.R.color.black));

		// 设置阴影图片的宽度
		sm.setShadowWidth(100);

		// 设置侧边栏线性缩放
		sm.setBehindScrollScale(0.5f);

		menu = (CenterHallFragment) fragmentManager
				.findFragmentById(R.id.fragement_menu);
	}

	/** 列表统一样式，返回其中的ListView */
	public ListView getListView(PullToRefreshListView pullToRefreshListView) {
		return ListViewUtils.getListView(pullToRefreshListView, true, this);
	}

	/** 标出选中的排序项 */
	public void changeNavText(List<TextView> tvList, int index) {
		// Gives the entry at index main_color and every other entry text_gray; with three entries
		// and index 1, entries 0 and 2 turn gray, and an index outside 0..size-1 leaves them all
		// gray.
		for (int i = 0; i < tvList.size(); i++) {
			tvList.get(i).setTextColor(getResources().getColor(
					i == index ? R.color.main_color : R.color.text_gray));
		}
	}

	/**
	 * 设置菜单的点击事件
	 */
	private void setSlinding() {
		// With the menu open, toggle() closes it; otherwise showMenu() opens it, so the icon
		// alternates between the two.
		if (sm.isMenuShowing()) {
			toggle();
		} else {
			showMenu();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部左边图标图标
		case R.id.top_left_icon:
			setSlinding();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back does not finish the activity; leaving goes
		// through this sheet's exit button, which calls exit(1) on the application object.
		View view = View.inflate(this, R.layout.layout_actionsheet_exit, null);
		menuDialog = UIManager.getActionSheet(this, view);
		menuDialog.show();

		Button exit_ok_bt = (Button) menuDialog.getWindow().findViewById(
				R.id.exit_ok_bt);

		exit_ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((BaseApplication) getApplication()).exit(1);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// 非借款页时清除标题左侧图标
		if (checkedId != R.id.main_tab_borrow) {
			((TextViewC) findViewById(R.id.top_title_tv))
					.setCompoundDrawables(null, null, null, null);
		}

		// Each case redraws the title bar for its tab and sets cur to that tab's index; the borrow
		// tab gets an empty title plus an exchange icon, which the check above removes again when
		// another tab is chosen.
		switch (checkedId) {

		case R.id.main_tab_home:
			// 标题栏布局显示

			TitleManager.showTitle(MainActivity2.this, new int[] { TitleManager.USER_CENTER,
					TitleManager.HOME },
					R.string.tab_home, true, 5, 0, 0);
			cur = 0;
			break;

		case R.id.main_tab_invest:

			// 标题栏布局显示
			TitleManager.showTitle(MainActivity2.this, new int[] { TitleManager.USER_CENTER,
					TitleManager.FILTRATE }, R.string.tab_invest, false,
					TitleManager.INVESTSEARCH, 0, 0);
			cur = 1;
			break;

		case R.id.main_tab_borrow:
			// 标题栏布局显示
			TitleManager.showTitle(MainActivity2.this, new int[] { TitleManager.USER_CENTER,
					TitleManager.NOFILTRATE }, "",
					true, 0, 0, 0);
			TextViewC text = (TextViewC) findViewById(R.id.top_title_tv);
			text.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.exchange_load), null, null, null);
			cur = 2;
			break;

		case R.id.main_tab_transfer:
			// 标题栏布局显示
			TitleManager.showTitle(MainActivity2.this, new int[] { TitleManager.USER_CENTER,
					TitleManager.Screen }, R.string.tab_transfer, false,
					TitleManager.TRANSFERSEARCH, 0, 0);
			cur = 3;

			break;
		case R.id.main_tab_news:

			// 标题栏布局显示
			TitleManager.showTitle(MainActivity2.this, new int[] { TitleManager.USER_CENTER,
					TitleManager.NOFILTRATE }, R.string.tab_news, true, 0, 0, 0);
			cur = 4;

			break;
		}

		// 处理首页刷新数据 动画
		View mresh = findViewById(R.id.top_right_icon3)
				.findViewById(R.id.top_right_icon3);

		// Only when the home fragment's isManually flag is set: leaving home stops and hides the
		// refresh icon, and returning to home shows it and restarts the home animation.
		if (((HomeFragment) mFragments[0]).isManually) {
			if (cur != 0) {
				mresh.clearAnimation();
				mresh.setVisibility(View.GONE);
			} else {
				mresh.setVisibility(View.VISIBLE);
				((HomeFragment) mFragments[0]).startAnimation();
			}
		}

		fragmentTransaction = fragmentManager.beginTransaction();

		// The tag lookup tells whether cur's fragment was already added. For example, for home
		// then invest then home: tag "0" is absent, so home is added with nothing hidden; tag "1"
		// is absent, so home is hidden and invest added; tag "0" is then found, so invest is
		// hidden and home shown.
		if (fragmentManager.findFragmentByTag(Integer.toString(cur)) == null) { // 如果不存在

			if (last >= 0) {
				fragmentTransaction.hide(mFragments[last]);
			}

			fragmentTransaction.add(R.id.fragment1, mFragments[cur],
					Integer.toString(cur));
		} else {
			// last is still -1 here on the first change after a recreation, when the kept
			// fragments are already under their tags.
			if (last >= 0) {
				fragmentTransaction.hide(mFragments[last]);
			}
			fragmentTransaction.show(mFragments[cur]);
		}

		fragmentTransaction.commit();
		// Stored after the commit so the next tab change hides this fragment.
		last = cur;

		// 底部单选按钮发生变化时，重置左侧菜单模式
		if (sm != null) {
			// Every tab change puts the sliding menu back into left mode; the null check covers
			// the call made from initView before sm is set.
			sm.setMode(SlidingMenu.LEFT);
		}
	}

}
