/*
 * The TreeSet keeps checked option numbers sorted and free of duplicates.
 */
package com.velrevex.zxp.bean;

import java.util.TreeSet;

/**
 * 用户答案实体类
 *
 */
public class UserAnswer {
	public String path;
	public TreeSet<Integer> checkAnswer = new TreeSet<Integer>();
}
