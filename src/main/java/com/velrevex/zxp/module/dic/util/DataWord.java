/*
 * Plain record of two int bounds, a dataSub string and a type.
 */
package com.velrevex.zxp.module.dic.util;

public class DataWord {

	public int start;
	public int end;
	public String dataSub;
	public String type;
}
