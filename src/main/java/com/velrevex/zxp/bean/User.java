/*
 * Holds one user's profile: a Long id, a device id, phone and email, and the child's name, gender,
 * birth date, school, grade and area, all as strings. There are three ways to build it: empty,
 * with only an id, or with every field in a fixed order. After that the getters and setters read
 * and write the fields with no checks. The static nested class Wrong_Storage_QuestionIndex is a
 * separate record for one wrongly answered question. It holds book, chapter and lesson names, a
 * question bank id, a time string, a question number, a wrong count and a rating. It shares no
 * state with User.
 */
package com.velrevex.zxp.bean;

public class User {

    /**
     * A boxed Long, so it stays null after the no-argument constructor until setId is called.
     */
    private Long id;
    /** 设备id */
    private String device_id;
    /** 用户手机号码 */
    private String user_phone;
    /** 用户email号码 */
    private String user_email;
    /** 孩子名字 */
    private String child_name;
    /** 孩子性别 */
    private String child_gender;
    /** 孩子出生日期 */
    private String child_birth;
    /** 孩子上的学校 */
    private String child_school;
    /** 孩子年级 */
    private String child_grade;
    /** 孩子所在地区 */
    private String child_area;

    /**
     * Static, so instances exist without any User and carry no link to one.
     */
    public static class Wrong_Storage_QuestionIndex{
    	public int ratingGrade;
    	public String lessonname;
    	
    	public String chaptername;
    	public String bookname;
    	
    	public String tiku_id;
    	
    	public String str_shijian;
    	public int tihao;
    	public int wrongtimes;
    	
    }
    
    /**
     * Every field stays null.
     */
    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Nine of the ten parameters are Strings in a fixed order, so swapping two arguments still
     * compiles and silently fills the wrong fields.
     */
    public User(Long id, String deviceId, String userPhone, String userEmail,
            String childName, String childGender, String childBirth,
            String childSchool, String childGrade, String childArea) {
        this.id = id;
        this.device_id = deviceId;
        this.user_phone = userPhone;
        this.user_email = userEmail;
        this.child_name = childName;
        this.child_gender = childGender;
        this.child_birth = childBirth;
        this.child_school = childSchool;
        this.child_grade = childGrade;
        this.child_area = childArea;
    }

    public Long getId() {
        return id;
    }

    /**
     * Like every setter here, it stores the value as given, null included.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String deviceId) {
        this.device_id = deviceId;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String userPhone) {
        this.user_phone = userPhone;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String userEmail) {
        this.user_email = userEmail;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String childName) {
        this.child_name = childName;
    }

    public String getChild_gender() {
        return child_gender;
    }

    public void setChild_gender(String childGender) {
        this.child_gender = childGender;
    }

    public String getChild_birth() {
        return child_birth;
    }

    public void setChild_birth(String childBirth) {
        this.child_birth = childBirth;
    }

    public String getChild_school() {
        return child_school;
    }

    public void setChild_school(String childSchool) {
        this.child_school = childSchool;
    }

    public String getChild_grade() {
        return child_grade;
    }

    public void setChild_grade(String childGrade) {
        this.child_grade = childGrade;
    }

    public String getChild_area() {
        return child_area;
    }

    public void setChild_area(String childArea) {
        this.child_area = childArea;
    }
}
