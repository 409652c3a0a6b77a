/*
 * Spinner adapter over bank cards using the platform's stock spinner rows; each row shows the card
 * object's toString text.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quanotix.entity.CreditCard;

import java.util.List;

/**
 * 银行卡下拉选项
 */
public class CardSpinnerAdp extends ArrayAdapter<CreditCard> {

	public CardSpinnerAdp(Context context, List<CreditCard> list) {
		super(context, android.R.layout.simple_spinner_item, list);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
