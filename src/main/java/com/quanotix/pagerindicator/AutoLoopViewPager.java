package com.quanotix.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：每隔interval翻到下一页，最后一页之后回到第一页
 */
public class AutoLoopViewPager extends ViewPager {
	private long interval = 3000;
	private double autoScrollFactor = 1;
	/** 翻页动画时长的倍数，只在自动翻页时为autoScrollFactor */
	private double scrollFactor = 1;

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int item = (getCurrentItem() + 1) % adapter.getCount();
				scrollFactor = autoScrollFactor;
				setCurrentItem(item, item != 0);
				scrollFactor = 1;
			}
			postDelayed(this, interval);
		}
	};

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(context) {
				@Override
				public void startScroll(int startX, int startY, int dx,
						int dy, int duration) {
					super.startScroll(startX, startY, dx, dy,
							(int) (duration * scrollFactor));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保留所有页面，回到第一页时不必重新创建 */
	public void setBoundaryCaching(boolean b) {
		setOffscreenPageLimit(b && getAdapter() != null ? getAdapter()
				.getCount() : 1);
	}

	public void setAutoScrollDurationFactor(double factor) {
		autoScrollFactor = factor;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		removeCallbacks(next);
		postDelayed(next, interval);
	}
}
