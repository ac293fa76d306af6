/*
 * Holds a teacher's profile as seven strings: name, school, grade, subject, intro, photo URL and
 * technical. Every field is public and also has a getter and setter. The setters store the
 * argument as given, null included, with no checks. Writing a field directly and calling its
 * setter therefore have the same effect.
 */
package com.velrevex.zxp.bean;

public class TeacherInfoBean {
	/**
	 * Public, so code may bypass the accessors. Both routes read and write this same field.
	 */
	public String teacherName;
	public String teacherSchool;
	public String teacherGrade;
	public String teacherSubject;
	public String teacherIntro;
	public String teacherPhotoUrl;
	public String technical;
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getTeacherSchool() {
		return teacherSchool;
	}
	public void setTeacherSchool(String teacherSchool) {
		this.teacherSchool = teacherSchool;
	}
	public String getTeacherGrade() {
		return teacherGrade;
	}
	public void setTeacherGrade(String teacherGrade) {
		this.teacherGrade = teacherGrade;
	}
	public String getTeacherSubject() {
		return teacherSubject;
	}
	public void setTeacherSubject(String teacherSubject) {
		this.teacherSubject = teacherSubject;
	}
	public String getTeacherIntro() {
		return teacherIntro;
	}
	public void setTeacherIntro(String teacherIntro) {
		this.teacherIntro = teacherIntro;
	}
	public String getTeacherPhotoUrl() {
		return teacherPhotoUrl;
	}
	public void setTeacherPhotoUrl(String teacherPhotoUrl) {
		this.teacherPhotoUrl = teacherPhotoUrl;
	}
	public String getTechnical() {
		return technical;
	}
	public void setTechnical(String technical) {
		this.technical = technical;
	}
	
	
}
