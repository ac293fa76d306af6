/*
 * Two listening-mode values, 0 and 1, held as mutable static ints.
 */
package com.velrevex.zxp.bean;

public class ListenState {
	public static int LISTENSTATE_YINGHAN = 0;
	public static int LISTENSTATE_YINGYU = 1;
}
