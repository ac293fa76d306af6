/*
 * Records one app-usage session: device, system, class, app name, date, content, and start and end
 * times. Here the times are longs, while the other fields are Strings set through plain accessors.
 * toString lists every field for logging, and even the numeric times are wrapped in quotes in that
 * output.
 */
package com.velrevex.zxp.bean;

public class Learninfo {
    private String device_id;
    private String learn_system;
    private String learn_class;
    private String learn_app_name;
    private String learn_app_date;
    private String learn_app_content;
    /**
     * The start and end times are plain longs, so an unset time reads as 0. The class does not
     * check that the end time is not before the start time.
     */
    private long learn_app_starttime;
    private long learn_app_endtime;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLearn_system() {
        return learn_system;
    }

    public void setLearn_system(String learn_system) {
        this.learn_system = learn_system;
    }

    public String getLearn_class() {
        return learn_class;
    }

    public void setLearn_class(String learn_class) {
        this.learn_class = learn_class;
    }

    public String getLearn_app_name() {
        return learn_app_name;
    }

    public void setLearn_app_name(String learn_app_name) {
        this.learn_app_name = learn_app_name;
    }

    public String getLearn_app_date() {
        return learn_app_date;
    }

    public void setLearn_app_date(String learn_app_date) {
        this.learn_app_date = learn_app_date;
    }

    public long getLearn_app_starttime() {
        return learn_app_starttime;
    }

    /**
     * This stores the value as given, with no check against the end time.
     */
    public void setLearn_app_starttime(long  learn_app_starttime) {
        this.learn_app_starttime = learn_app_starttime;
    }

    public long getLearn_app_endtime() {
        return learn_app_endtime;
    }

    public void setLearn_app_endtime(long  learn_app_endtime) {
        this.learn_app_endtime = learn_app_endtime;
    }

    public String getLearn_app_content() {
        return learn_app_content;
    }

    public void setLearn_app_content(String learn_app_content) {
        this.learn_app_content = learn_app_content;
    }

    @Override
    public String toString() {
        // Each value is printed inside single quotes, including the two long times, so the output
        // reads the same for every field.
        return "Learninfo{" +
                "device_id='" + device_id + '\'' +
                ", learn_system='" + learn_system + '\'' +
                ", learn_class='" + learn_class + '\'' +
                ", learn_app_name='" + learn_app_name + '\'' +
                ", learn_app_date='" + learn_app_date + '\'' +
                ", learn_app_content='" + learn_app_content + '\'' +
                ", learn_app_starttime='" + learn_app_starttime + '\'' +
                ", learn_app_endtime='" + learn_app_endtime + '\'' +
                '}';
    }
}
