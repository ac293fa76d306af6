/*
 * Holds content, answer and analysis text for one stored entry.
 */
package com.velrevex.zxp.bean;

/*
 * 错题集  questions_list表结构与数据结构Questions_list
 */
public class Questions_list {
	public String content;
	public String answer;
	public String analysis;
}
