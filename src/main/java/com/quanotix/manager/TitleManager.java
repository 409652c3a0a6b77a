/*
 * Configures a shared title bar found by fixed view ids in an activity or view. It sets the title
 * text, the two search fields, the left and right text areas and up to three right-side icons. The
 * main showTitle sets the title or search visibility first, then the left and right areas, then
 * applies each flag in array order, so a later flag can undo visibility set by an earlier one.
 * Every view id used must exist in the current layout, because findViewById results are used
 * without null checks.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.view.SearchEditText;

public class TitleManager {
	/** 用户中心页面标题显示 */
	public static final int USER_CENTER = 0x0001;
	/** 筛选 */
	public static final int FILTRATE = 0x0002;
	/** 不筛选 */
	public static final int NOFILTRATE = 0x0003;
	/** 投资搜索 */
	public static final int INVESTSEARCH = 0x0004;
	/** 债权 */
	public static final int TRANSFERSEARCH = 0x0005;
	/**消息**/
	public static final int MESSAGE = 0x0006;
	/**筛选界面**/
	public static final int Screen = 0x0007;
	/**主页**/
	public static final int HOME = 0x0008;
	
	/**
	 * 标题右边信息图片、文字信息显示公共类
	 * @param from
	 * @param flags
	 * @param title
	 * @param isShow
	 * @param what
	 * @param icon  左侧文字资源，0:不显示
	 * @param text  右侧文字资源，0:不显示
	 */
	public static void showTitle(final Activity from,int[] flags, Object title,boolean isShow,int what,int icon,int text) {
		TextView tv_title = (TextView) from.findViewById(R.id.top_title_tv);
		SearchEditText top_search_edit = (SearchEditText) from.findViewById(R.id.top_search_edit);
		SearchEditText top_transfer_search_edit = (SearchEditText) from.findViewById(R.id.top_transfer_search_edit);
		// With isShow set, both search fields are hidden and the title is shown; an Integer title
		// of 0 or below, or a title of any other type, leaves the title view unchanged.
		if (isShow) {
			top_search_edit.setVisibility(View.GONE);
			top_transfer_search_edit.setVisibility(View.GONE);
			if (title instanceof Integer) {
				int title2 = (Integer) title;
				if (title2 > 0) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(title2);
				}
			} else if (title instanceof String) {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText((String) title);
			}
		} else {
			// Without isShow, what picks which search field to show and hides the title; any other
			// what value changes none of the three views.
			if (what == INVESTSEARCH) {
				top_search_edit.setVisibility(View.VISIBLE);
				top_transfer_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			} else if (what == TRANSFERSEARCH) {
				top_transfer_search_edit.setVisibility(View.VISIBLE);
				top_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}
		}
		// icon is used as a string resource for the left text, and the left area finishes the
		// activity when clicked.
		if (icon > 0) {
			LinearLayout ll = (LinearLayout) from.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					from.finish();
				}
			});
			TextView tv = (TextView) from.findViewById(R.id.top_left_tv);
			tv.setText(icon);
		}
		// The right area is made visible with its text, but no click listener is set here.
		if (text > 0) {
			LinearLayout ll = (LinearLayout) from.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) from.findViewById(R.id.top_right_tv);
			tv.setText(text);
		}
		
		// When flags is null, the title and the left and right areas have already been applied.
		if(flags == null) {
			return;
		}
		
		for (int flag : flags) {
			switch (flag) {
			// HOME shows only the third right icon; unrecognized flag values are ignored.
			case HOME:
				from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
				from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
				from.findViewById(R.id.top_right_icon3).setVisibility(View.VISIBLE);
				break;
			case USER_CENTER:
				ImageView iv = (ImageView) from.findViewById(R.id.top_left_icon);
				iv.setVisibility(View.VISIBLE);
				from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
				break;
			case FILTRATE:
				from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
				from.findViewById(R.id.top_right_icon).setVisibility(View.VISIBLE);
				from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
				break;
			case NOFILTRATE:
				from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
				from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
				from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
				break;
			case MESSAGE:
				// MESSAGE swaps the drawable of the first right icon, and the changed drawable
				// stays for later calls on the same activity.
				ImageView message = (ImageView) from.findViewById(R.id.top_right_icon);
				message.setImageResource(R.drawable.menu_collection_02);
				message.setVisibility(View.VISIBLE);
				from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
				break;
			case Screen:
				from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
				from.findViewById(R.id.top_right_icon2).setVisibility(View.VISIBLE);
				from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
			break;
			}
		}
	}

	public static void showTitle(Activity activity, int[] flags, int titleIdRes) {
		// Passes isShow false, what 0 and no left or right text, so the title and search fields
		// are not touched and only the flags take effect.
		showTitle(activity, flags, titleIdRes, false, 0, 0, 0);
	}

	public static void showTitle(final Activity act, Object title, boolean isRightIcon) {
		TextView tv_title = (TextView) act.findViewById(R.id.top_title_tv);
		if (title instanceof Integer) {
			int title2 = (Integer) title;
			if (title2 > 0) {
				tv_title.setText(title2);
			}
		} else if (title instanceof String) {
			tv_title.setText((String) title);
		}
		// The layout must contain a view with id back, which finishes the activity when clicked;
		// the edit view is only ever made visible here, never hidden.
		act.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						act.finish();
					}
				});
		
		if (isRightIcon) {
			act.findViewById(R.id.edit).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This sets no click listeners, so callers must wire the left and right areas themselves.
	 * A title of 0 or below leaves the current title.
	 */
	public static void showSlidFragTitle(View view, int title,
			boolean leftIcon, boolean rightIcon, int iconRes, int textRes
			) {
		if (title > 0) {
			((TextView) view.findViewById(R.id.top_title_tv)).setText(title);
		}
      if (leftIcon) {
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
		}

		if (rightIcon) {
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
		}

		// iconRes and textRes also show their areas, so leftIcon or rightIcon is only needed to
		// show an area without changing its text.
		if (iconRes > 0) {
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) view.findViewById(R.id.top_left_tv);
			tv.setText(iconRes);
		}
		if (textRes > 0) {
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) view.findViewById(R.id.top_right_tv);
			tv.setText(textRes);
		}

	}
	
	public static void setTitle(final Activity act,Object title) {
		TextView tv_title = (TextView) act.findViewById(R.id.top_title_tv);
		// Follows the same title rules as the main showTitle with isShow set, but leaves the
		// search fields as they are.
		if (title instanceof Integer) {
			int title2 = (Integer) title;
			if (title2 > 0) {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(title2);
			}
		} else if (title instanceof String) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText((String) title);
		}
	}
}
