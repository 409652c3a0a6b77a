/*
 * Builds the layout with one text and one button for subclasses. showSimple sets the layout,
 * title, text and button label, and sends the button's click to the subclass onClick. It must run
 * from onCreate before the screen can react to a click.
 */
package com.quanotix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.manager.TitleManager;

/**
 * 只有一段文字和一个按钮的界面：热线、设置、开通托管账户共用
 */
public abstract class SimpleActivity extends BaseActivity implements
		View.OnClickListener {

	protected void showSimple(int title, CharSequence text, String button) {
		setContentView(R.layout.activity_simple);
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.simple_text)).setText(text);
		Button bn = (Button) findViewById(R.id.simple_bn);
		bn.setText(button);
		bn.setOnClickListener(this);
	}
}
