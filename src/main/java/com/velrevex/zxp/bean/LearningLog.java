/*
 * Records one app-usage session with a Long id, the device, system, class, app name and package,
 * date, start and end times, and content. Unlike Learninfo, every time here is a String, and the
 * package name is an extra field. It has three constructors: an empty one, one for the id alone,
 * and one that sets every field. All fields are private and reached only through plain getters and
 * setters, with no validation or conversion.
 */
package com.velrevex.zxp.bean;

public class LearningLog {

    /**
     * The id is a boxed Long, so it can be null when a log is built with the empty constructor.
     */
    private Long id;
    private String device_id;
    private String learn_system;
    private String learn_class;
    private String learn_app_name;
    private String learn_app_pkg;
    private String learn_app_date;
    /**
     * The start and end times are Strings, so any conversion to a number is up to the caller.
     */
    private String learn_app_starttime;
    private String learn_app_endtime;
    private String learn_app_content;

    /**
     * This leaves every field null, to be filled later through the setters.
     */
    public LearningLog() {
    }

    /**
     * This sets only the id; every other field stays null.
     */
    public LearningLog(Long id) {
        this.id = id;
    }

    /**
     * The arguments must follow the field order shown, and every one after the id is a String.
     * Because adjacent String parameters share a type, swapping two of them still compiles, so
     * check the order when calling.
     */
    public LearningLog(Long id, String device_id, String learn_system, String learn_class, String learn_app_name, String learn_app_pkg, String learn_app_date, String learn_app_starttime, String learn_app_endtime, String learn_app_content) {
        this.id = id;
        this.device_id = device_id;
        this.learn_system = learn_system;
        this.learn_class = learn_class;
        this.learn_app_name = learn_app_name;
        this.learn_app_pkg = learn_app_pkg;
        this.learn_app_date = learn_app_date;
        this.learn_app_starttime = learn_app_starttime;
        this.learn_app_endtime = learn_app_endtime;
        this.learn_app_content = learn_app_content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getLearn_app_pkg() {
        return learn_app_pkg;
    }

    public void setLearn_app_pkg(String learn_app_pkg) {
        this.learn_app_pkg = learn_app_pkg;
    }

    public String getLearn_app_date() {
        return learn_app_date;
    }

    public void setLearn_app_date(String learn_app_date) {
        this.learn_app_date = learn_app_date;
    }

    public String getLearn_app_starttime() {
        return learn_app_starttime;
    }

    public void setLearn_app_starttime(String learn_app_starttime) {
        this.learn_app_starttime = learn_app_starttime;
    }

    public String getLearn_app_endtime() {
        return learn_app_endtime;
    }

    public void setLearn_app_endtime(String learn_app_endtime) {
        this.learn_app_endtime = learn_app_endtime;
    }

    public String getLearn_app_content() {
        return learn_app_content;
    }

    public void setLearn_app_content(String learn_app_content) {
        this.learn_app_content = learn_app_content;
    }
}
