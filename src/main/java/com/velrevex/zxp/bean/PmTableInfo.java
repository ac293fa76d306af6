/*
 * Column-name strings for several tables, grouped by prefix: app management, expand entries,
 * learning records, four Expand names and green-net entries. Every field is static and not final,
 * so any code can change a name at run time, and every later query that reads the field sees the
 * change. Callers should refer to these fields rather than repeat the literal strings, because a
 * few stored names differ from what the field name suggests.
 */
package com.velrevex.zxp.bean;

public class PmTableInfo {
	public static String Table_app_ID = "app_manage_id";
	public static String Table_app_icon = "app_manage_icon";
	public static String Table_app_name = "app_manage_name";
	public static String Table_app_pkg = "app_manage_pkg";
	public static String Table_app_power = "app_manage_power";
	
	public static String Table_expand_pkg = "expand_pkg";
	public static String Table_expand_name = "expand_name";
	public static String Table_expand_unit = "expand_unit";
	public static String Table_expand_subject = "expand_suject";
	public static String Table_expand_class = "expand_class";
	public static String Table_expand_http = "expand_http";
	public static String Table_expand_power = "expand_power";
	public static String Table_expand_ID = "expand_id";
	
	public static String Table_learn_ID = "learn_record_id";
	public static String Table_learn_name = "learn_record_name";
	public static String Table_learn_book = "learn_record_book";
	public static String Table_learn_start_end = "learn_record_start_end";
	public static String Table_learn_name_time = "learn_record_name_time";
	public static String Table_learn_date = "learn_date";
	
	/**
	 * From Table_expand1 on, the field number is one less than the stored name: Table_expand1
	 * holds "Expand2" and Table_expand3 holds "Expand4".
	 */
	public static String Table_expand0 = "Expand0";
	public static String Table_expand1 = "Expand2";
	public static String Table_expand2 = "Expand3";
	public static String Table_expand3 = "Expand4";
	
	public static String Table_net_id = "green_net_id";
	public static String Table_net_name = "green_net_name";
	public static String Table_net_http = "green_net_http";
	public static String Table_net_power = "green_net_power";
	public static String Table_net_fenlei = "green_net_fenlei";
	public static String Table_net_subject = "green_net_subject";
}
