/*
 * A base callback with empty bodies, so subclasses override only the outcome they need.
 */
package com.velrevex.zxp.http;

/**
 * 请求回调, 在主线程调用
 */
public class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
