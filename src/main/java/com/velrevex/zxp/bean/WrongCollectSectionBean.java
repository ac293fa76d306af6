/*
 * A mutable holder for one section of the wrong-answer or collection list. Unlike the string dates
 * in the other beans, its datetime is a long.
 */
package com.velrevex.zxp.bean;

/**
 * 错题集/收藏集的章节
 */
public class WrongCollectSectionBean {
	private String grade;
	private String subject;
	private String sectionid;
	private String sectionname;
	/**
	 * A primitive long, so an unset value reads as 0 rather than null; its unit is whatever the
	 * code that fills it uses.
	 */
	private long datetime;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSectionid() {
		return sectionid;
	}

	public void setSectionid(String sectionid) {
		this.sectionid = sectionid;
	}

	public String getSectionname() {
		return sectionname;
	}

	public void setSectionname(String sectionname) {
		this.sectionname = sectionname;
	}

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
}
