package com.quanotix.entity;

/**
 * 登录用户，保存在SharedPreferences的user_info中
 */
public class User {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
