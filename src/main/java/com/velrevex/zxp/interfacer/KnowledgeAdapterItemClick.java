/*
 * itemClickIntent carries one row's details and a video flag, while itemClickShow passes the whole
 * string list with a Pid.
 */
package com.velrevex.zxp.interfacer;

import java.util.List;

/**
 * 知识点列表点击回调
 */
public interface KnowledgeAdapterItemClick {

	void itemClickIntent(int position, String strtext, String strLists, boolean isVideo, String name);

	void itemClickShow(List<String> strLists, int position, String Pid);
}
