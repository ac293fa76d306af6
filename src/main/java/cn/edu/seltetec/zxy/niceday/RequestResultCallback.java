/*
 * Receives a request's outcome: onSuccess gets the result object, and onFail gets the exception
 * raised.
 */
package cn.edu.seltetec.zxy.niceday;

/**
 * 回调接口
 *
 */
public interface RequestResultCallback {

	void onSuccess(Object object);

	void onFail(Exception exception);

}
