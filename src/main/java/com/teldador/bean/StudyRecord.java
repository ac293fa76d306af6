package com.teldador.bean;

/**
 * 应用使用记录, 时长单位秒, date_day 为毫秒
 */
public class StudyRecord {
    private String app_name;
    private String pkg_name;
    private long time_all;
    private long time_day;
    private long date_day;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public long getTime_all() {
        return time_all;
    }

    public void setTime_all(long time_all) {
        this.time_all = time_all;
    }

    public long getTime_day() {
        return time_day;
    }

    public void setTime_day(long time_day) {
        this.time_day = time_day;
    }

    public long getDate_day() {
        return date_day;
    }

    public void setDate_day(long date_day) {
        this.date_day = date_day;
    }
}
