/*
 * A TextView subclass that adds no behaviour; it defines only the constructor used for XML
 * inflation.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题栏的标题
 */
public class TextViewC extends TextView {

	public TextViewC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
