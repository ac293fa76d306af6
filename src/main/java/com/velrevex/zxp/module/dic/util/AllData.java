/*
 * Pairs a DataWord list with an appendable text buffer.
 */
package com.velrevex.zxp.module.dic.util;

import java.util.List;

public class AllData {

	public List<DataWord> list;
	public StringBuffer allData = new StringBuffer();
}
