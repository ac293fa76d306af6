/*
 * Holds a chapter name together with its lesson names, such as "1.1" and "1.2".
 */
package com.velrevex.zxp.bean;

import java.util.ArrayList;
import java.util.List;

public class ChapterName {
	public String chapter_name;
	public List<String> list_lessonname=new ArrayList<String>();   //章节名 1.1,1.2
}
