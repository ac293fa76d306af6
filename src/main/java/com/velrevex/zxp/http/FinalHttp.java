/*
 * Sends form POSTs on a shared pool of threads and reports the result to an AjaxCallBack on the
 * main thread. post writes the AjaxParams body, treats any status outside 200 to 299 or any
 * exception as a failure, and otherwise reads the whole body as a UTF-8 string for onSuccess.
 * Every outcome goes through handler, so callbacks may touch views.
 */
package com.velrevex.zxp.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: 表单POST, 后台线程执行, 结果(UTF-8文本)在主线程回调
 */
public class FinalHttp {

	/**
	 * Static, so all FinalHttp instances share these three threads; a fourth concurrent request
	 * waits in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Ten seconds in milliseconds, applied both to connecting and to each read.
	 */
	private int timeout = 10 * 1000;

	public void post(final String url, final AjaxParams params, final AjaxCallBack<Object> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					// Null params send an empty body, still as a POST.
					byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					final int code = conn.getResponseCode();
					// A non-2xx code fails with errorNo set to that code. For example, 404 gives
					// an IOException "HTTP 404" and the server's reason phrase as strMsg.
					if (code < 200 || code >= 300) {
						fail(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
						return;
					}
					final String result = read(conn.getInputStream());
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					// Bad URLs, network errors and read errors report errorNo 0, which callers can
					// tell apart from HTTP codes.
					fail(callBack, e, 0, e.toString());
				} finally {
					// This runs once the callback is queued, not after it runs, because
					// handler.post only schedules it.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private void fail(final AjaxCallBack<Object> callBack, final Throwable t, final int errorNo, final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Buffers the whole response before decoding, so a multi-byte UTF-8 character split across two
	 * 4096-byte reads is still decoded correctly.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
