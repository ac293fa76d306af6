/*
 * A mutable holder of one report row: a section id and name, three strings for the hard, medium
 * and simple results, and a date-time string. Every value stays a string and nothing here parses
 * it, so the format of results and dates is left to the code that fills and reads the row.
 */
package com.velrevex.zxp.bean;

/**
 * 诊断报告一行: 难/中/易三题的结果
 */
public class DiagnosticReportBean {
	private String sectionId;
	private String sectionName;
	private String hard;
	private String medium;
	private String simpleness;
	private String dateTime;

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getHard() {
		return hard;
	}

	public void setHard(String hard) {
		this.hard = hard;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getSimpleness() {
		return simpleness;
	}

	public void setSimpleness(String simpleness) {
		this.simpleness = simpleness;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
