/*
 * Collects SharedPreferences key names, plus one broadcast action name, as public static strings.
 * The fields are not final, so any code can reassign them, and changing a value makes entries
 * stored under the old key unreachable.
 */
package com.prisaria.love.util;

public class PrefKeys {
	public static String VISITOR_KEY = "PREF_VISITOR";
	public static String FIRST_RUN_KEY = "PREF_ISFIRSTRUN";
	public static String COMPLETED_KEY = "IS_COMPLETED";
	public static String MATCH_HISTORY_KEY = "PREF_MATCH_HISTORY";
	public static String SIGNNEW_VISIBLE_KEY = "PREF_IS_SIGNNEW_VISIBLE";
	public static String CURRENT_ACCOUNT_KEY = "PREF_CURRENT_ACCOUNT";
	public static String ACCOUNTS_KEY = "PREF_ACCOUNTS";
	public static String QA_HOT_KEY = "PREF_QA_HOT";
	public static String NEED_MATCH_KEY = "PREF_IS_NEED_MATCH";
	public static String BROADCAST_CANCEL_NEED_MATCH = "BROADCAST_CANCEL_IS_NEED_MATCH";
	public static String INDUSTRY_LIST_KEY = "PREF_INDUSTRY_LIST";
	public static String KEYBOARD_HEIGHT_KEY = "PREF_KEYBOARD_HEIGHT";
	public static String IS_COMMENT_KEY = "PREF_ISCOMMONT";
}
