/*
 * Constant strings: one package name and several id values, one of which, ZX_ID, holds the
 * comma-separated pair "3,4".
 */
package com.velrevex.zxp.utils;

public class ConfigByXXZS {
	/**
	 * 相关应用包名
	 */
	public static final String APP_XXZS_PKG = "com.velrevex.download";

	public static final String XQ_ID = "1";
	public static final String XX_ID = "2";
	public static final String ZX_ID = "3,4";
	public static final String GZ_ID = "4";
	public static final String CZ_ID = "3";
	public static final String DCXX_ID = "44";
}
