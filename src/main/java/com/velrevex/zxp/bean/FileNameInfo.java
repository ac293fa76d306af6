/*
 * A public-field record of a book file: grade, subject, publisher, ce, name, time, and local and
 * remote paths.
 */
package com.velrevex.zxp.bean;

public class FileNameInfo {
	public String grade;
	public String subject;
	public String publisher;
	public String ce;
	public String BookName;
	public String time;
	public String FilePath;
	public String UrlPath;
}
