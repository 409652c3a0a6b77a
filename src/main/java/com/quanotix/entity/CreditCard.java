package com.quanotix.entity;

/**
 * 银行卡
 */
public class CreditCard {
	private String bankName;
	private String account;

	public CreditCard() {
	}

	public CreditCard(String bankName) {
		this.bankName = bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public String toString() {
		return account == null ? bankName : bankName + " " + account;
	}
}
