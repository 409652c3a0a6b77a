/*
 * Keeps a clear icon as the right compound drawable while there is text. A TextWatcher adds or
 * removes it on each change. onTouchEvent treats a release over the icon as a clear: it empties
 * the text and notifies the optional ClearAction.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bct.yicheshudai.R;

/**
 * 搜索框：有文字时右侧显示清除标记，点击清空文字
 */
public class SearchEditText extends EditText {

	public interface ClearAction {
		void onClear();
	}

	private ClearAction clearAction;
	private Drawable clear;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(R.drawable.search_clear);
		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(),
				clear.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text removes the icon, including after the setText("") in onTouchEvent.
				setCompoundDrawables(null, null, s.length() > 0 ? clear : null,
						null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setOnClearListener(ClearAction action) {
		clearAction = action;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable; the hit area runs from the icon's left edge to the view's
		// right edge, e.g. width 600, right padding 20 and icon 40 accept x > 540.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight()
						- clear.getIntrinsicWidth()) {
			setText("");
			if (clearAction != null) {
				clearAction.onClear();
			}
			// Consumed, so EditText does not also handle this release.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
