/*
 * Represents a book with its chapters, kept both as plain name strings and as ChapterName objects.
 */
package com.velrevex.zxp.bean;

import java.util.ArrayList;
import java.util.List;

public class BookName {
	public String book_name;
	public List<String> list_str_chapter=new ArrayList<String>();

	public List<ChapterName> list_chapter = new ArrayList<ChapterName>();
}
