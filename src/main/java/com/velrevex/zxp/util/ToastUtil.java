/*
 * Static helpers that build and immediately show a Toast with the given text, using the short or
 * the long display duration.
 */
package com.velrevex.zxp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * 短时间显示Toast
	 * 
	 * @param message
	 */
	public static void SHORT(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param message
	 */
	public static void LONG(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
