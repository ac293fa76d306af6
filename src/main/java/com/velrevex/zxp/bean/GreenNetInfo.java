/*
 * A web-site entry record. check_type defaults to "no" and flag to -1 until set.
 */
package com.velrevex.zxp.bean;

public class GreenNetInfo {
    public int table_net_id;

    public int table_net_power;

    public String table_net_subject;

    public String table_net_name;

    public String table_net_http;

    public String check_type="no";

    public int table_net_fenlei;

    public int flag=-1;
}
