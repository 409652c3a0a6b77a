/*
 * Stacks the menus below a content layer and opens a menu by sliding the content aside with
 * translations. Every move goes through place, which sets offset, sizes the menus to range and
 * hides the side not in use. dispatchDraw then uses offset to dim the uncovered menu. The touch
 * methods pick a gesture on ACTION_DOWN, and onTouchEvent tracks it until release.
 */
package com.quanotix.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：内容在上层，左菜单和右菜单在下层，打开菜单时内容向旁边移开，只露出behindOffset宽
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	/** 从屏幕边缘拖动打开菜单 */
	public static final int TOUCHMODE_MARGIN = 0;

	public interface OnClosedListener {
		void onClosed();
	}

	private FrameLayout behind, above;
	private View secondary;
	private int mode = LEFT;
	private boolean slidingEnabled;
	/**
	 * Starts at -1, so edge dragging stays off until setTouchModeAbove(TOUCHMODE_MARGIN) and
	 * setSlidingEnabled(true) have both been called.
	 */
	private int touchMode = -1;
	private int behindOffset, shadowWidth;
	private float fadeDegree, scrollScale;
	private Drawable shadow;
	private OnClosedListener closedListener;
	/** 0：内容，1：左菜单，2：右菜单 */
	private int showing;
	/** 手势：0 无，1 打开左菜单，2 打开右菜单，3 点内容关闭 */
	private int drag;
	private float downX, offset;
	private final int margin, touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// behind is added first, so above, added second, draws on top of it.
		addView(behind);
		addView(above);
		// Edge strip for starting a drag: 48 dp in pixels, e.g. 144 px at density 3.
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setContent(View v) {
		above.addView(v);
	}

	public void setMenu(View v) {
		behind.addView(v);
		place(0);
	}

	public void setSecondaryMenu(int res) {
		secondary = inflate(getContext(), res, null);
		addView(secondary, 1, new LayoutParams(0, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT));
		place(offset);
	}

	public View getSecondaryMenu() {
		return secondary;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSlidingEnabled(boolean b) {
		slidingEnabled = b;
	}

	public void setTouchModeAbove(int i) {
		touchMode = i;
	}

	/** 菜单打开后内容露出的宽度，单位像素 */
	public void setBehindOffsetRes(int px) {
		behindOffset = px;
		requestLayout();
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
	}

	public void setShadowDrawable(Drawable d) {
		shadow = d;
	}

	public void setShadowWidth(int px) {
		shadowWidth = px;
	}

	public void setBehindScrollScale(float f) {
		scrollScale = f;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	public boolean isMenuShowing() {
		return showing != 0;
	}

	public boolean isSecondaryMenuShowing() {
		return showing == 2;
	}

	public void showMenu() {
		show(1);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT && secondary != null) {
			show(2);
		}
	}

	public void showContent() {
		// Read before show(0) resets showing, so onClosed fires only when a menu was actually
		// open.
		boolean closing = showing != 0;
		show(0);
		if (closing && closedListener != null) {
			closedListener.onClosed();
		}
	}

	public void toggle() {
		if (showing != 0) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void show(int which) {
		showing = which;
		int range = range();
		place(which == 1 ? range : which == 2 ? -range : 0);
	}

	private int range() {
		// Clamped at 0, so nothing moves before layout (width 0); e.g. width 1080 with
		// behindOffset 200 gives 880.
		return Math.max(0, getWidth() - behindOffset);
	}

	/** 内容移开x像素（正数露出左菜单，负数露出右菜单） */
	private void place(float x) {
		offset = x;
		int range = range();
		above.setTranslationX(x);
		behind.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		behind.getLayoutParams().width = range;
		// Parallax: at x = range the menu sits at 0, and when closed it is shifted left by range *
		// scrollScale, e.g. 880 * 0.25 = 220 px.
		behind.setTranslationX((x - range) * scrollScale);
		if (secondary != null) {
			secondary.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
			secondary.getLayoutParams().width = range;
			secondary.setTranslationX((x + range) * scrollScale);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so it runs after the current layout pass, when getWidth has the new size;
		// requestLayout then applies the menu widths that place changed.
		post(new Runnable() {
			@Override
			public void run() {
				show(showing);
				requestLayout();
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (offset == 0) {
			return;
		}
		// 菜单随拖动渐亮，内容边缘画阴影
		int range = range();
		int edge = (int) (offset > 0 ? offset : getWidth() + offset);
		// Fades out as the menu opens: fadeDegree 0.35, range 880 and offset 440 give 255 * 0.35 *
		// 0.5 = 44, and a fully open menu gives 0.
		int alpha = (int) (255 * fadeDegree * (1 - Math.abs(offset) / range));
		canvas.save();
		canvas.clipRect(offset > 0 ? 0 : edge, 0, offset > 0 ? edge : getWidth(),
				getHeight());
		canvas.drawColor(Color.argb(alpha, 0, 0, 0));
		canvas.restore();
		if (shadow != null) {
			shadow.setBounds(offset > 0 ? edge - shadowWidth : edge, 0,
					offset > 0 ? edge : edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		int range = range();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = x;
			boolean edge = slidingEnabled && touchMode == TOUCHMODE_MARGIN;
			// A press on the content strip an open menu leaves visible closes it: with width 1080
			// and range 880, a press at x 900 with the left menu open, or at x 150 with the right
			// menu open.
			if (showing == 1 && x > range || showing == 2 && x < getWidth() - range) {
				drag = 3;
			} else if (showing == 0 && edge && x < margin) {
				drag = 1;
			} else if (showing == 0 && edge && mode == LEFT_RIGHT
					&& secondary != null && x > getWidth() - margin) {
				drag = 2;
			} else {
				drag = 0;
			}
			// Only a close tap is taken from the children at once; a menu drag is taken after
			// touchSlop, so presses near the edge still reach the content.
			return drag == 3;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag > 0
				&& Math.abs(x - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int range = range();
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (drag == 1) {
				place(Math.max(0, Math.min(range, dx)));
			} else if (drag == 2) {
				place(Math.min(0, Math.max(-range, dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拖过一半打开菜单，否则回到内容
			if (drag == 3 || drag > 0 && Math.abs(dx) < range / 2) {
				showContent();
			} else if (drag > 0) {
				show(drag);
			}
			drag = 0;
			break;
		}
		return drag > 0 || ev.getActionMasked() != MotionEvent.ACTION_DOWN;
	}
}
