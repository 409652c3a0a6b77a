/*
 * Holds shared constants: string keys for intents, preferences and broadcasts, and integer codes
 * for login, photo upload and data-refresh results. The values are plain literals, so codes from
 * different groups can be equal, and only the context where a code is used tells them apart.
 */
package com.quanotix.manager;

public class ConstantManager {

	/**
	 * @Description: TODO(主页资讯-button参数)
	 */
	public static final String OPT = "opt";

	/**
	 * @Description: TODO(页码)
	 */
	public static final int SINGLEPAGE_LENGTH = 18;

	/**
	 * @Description: TODO(依车估贷标的排序)
	 */
	public static final String SLIDING_FILTER = "filter";

	public static final String LOAN_TYPE = "loanType";

	/**
	 * Senders and receivers must use exactly this action string for a broadcast intent to match.
	 */
	public static final String ACTION_REFRESH_USER = "com.quanotix.refresh_user";

	public static final int NONE = -1;

	/**
	 * @Description: TODO(主页-账户设置)
	 */
	public static final int SHOW_PHOTO = 3;

	public static final int UN_PHOTO_TYPE = 5;

	/**
	 * @Description: TODO(上传图片回调)
	 */
	public static final int RESULT_CODE = 1;

	/**
	 * Login codes overlap other groups: LOGIN_OK equals DATA_NULL (2), LOGIN_OK_1 equals
	 * SHOW_PHOTO and THREE (3), and LOGIN_OK_2 equals UP_PHOTO_SUCCES (4), so a handler that
	 * switches on several groups at once cannot tell them apart.
	 */
	public static final int LOGIN_OK = 2;

	public static final int LOGIN_OK_1 = 3;

	public static final int LOGIN_OK_2 = 4;

	public static final int LOGIN_NO = 1;

	public static final int UP_PHOTO_SUCCES = 4;

	public static final int UP_PHOTO_FAIL = 6;

	public static final int UP_PHOTO_LOADING = 7;

	public static final int GET_USER_INFO_FAIL = 9;

	public static final int GET_USER_INFO_SUCCESS = 8;

	/**
	 * @Description: TODO(sharePreferenceKey)
	 */
	public static final String USER_INFO = "user_info";

	public static final String VALUE = "value";

	public static final String KEY = "key";

	/**
	 * @Description: TODO(刷新数据失败信息)
	 */
	public static final int FAIL_NO_NET = 1000;

	/**
	 * FAIL_NO_NET through SUCCESS run consecutively from 1000 to 1004, while DATA_NULL below is
	 * only 2.
	 */
	public static final int FAIL_SERVER_ERROR = 1001;

	public static final int FAIL_CODE_ERROR = 1002;

	public static final int LOADING = 1003;

	public static final int SUCCESS = 1004;

	public static final int DATA_NULL = 2;

	/**
	 * @Description: TODO(收款人用户名)
	 */
	public static final String RECEIVER = "receiverName";

	/**
	 * @Description: TODO(错误数据)
	 */
	public static final int ERROR = -9999;

	/**
	 * @Description: TODO(依车估贷)
	 */
	public static final int ONE = 1;

	public static final int TWO = 2;

	public static final int THREE = 3;

	/**
	 * Same value as NONE (-1).
	 */
	public static final int ErrorOne = -1;

	/**
	 * @Description: TODO(发送BroadCast)
	 */
	public static final String ACTION_CHANGE_BOTTOM_TAB = "action_change_bottom_tab";
	public static final String BOTTOM_TAB_INDEX = "bottom_tab_index";

	/**
	 * @Description: TODO(底部登录或充值)
	 */
	public static final String KEY_IS_RECHANGE = "isRechange";

	public static final String USER_LIST = "user_list";
}
