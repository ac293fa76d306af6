/*
 * A chapter file record. Language defaults to "en" and encoding to "gbk" until set.
 */
package com.velrevex.zxp.bean;

import java.util.List;

public class Chapters {

	public String path;
	public List<Picture_txt> pictures;
	public String language = "en";
	public String encoding = "gbk";
	public byte[] fileBody;
}
