/*
 * Loads images from URLs into ImageViews on a lazily created thread pool. display tries the
 * soft-reference memory cache first. On a miss, a worker reads the disk cache file or downloads
 * and saves one, decodes with optional downsampling, caches the bitmap in memory and posts it back
 * to the main thread. The config methods only set fields, so they affect later display calls, and
 * threadSize counts only until the first memory miss creates the pool.
 */
package com.velrevex.zxp.module.zhinengzhenduan.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片异步加载到ImageView, 内存缓存(软引用)和磁盘缓存
 */
public class FinalBitmap {

	/**
	 * put runs on pool threads while get runs on the calling thread, so the cache is used from
	 * both.
	 */
	private final IMemoryCache memoryCache = new SoftMemoryCacheImpl(0);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor;
	private int threadSize = 1;
	private String diskCachePath;
	/**
	 * Zero until configDiskCacheSize is called. load writes a file only if the directory total
	 * plus the new data stays within this size, so by default nothing reaches the disk cache.
	 */
	private long diskCacheSize;
	/**
	 * Leaving either maxWidth or maxHeight at zero turns off downsampling in decode.
	 */
	private int maxWidth;
	private int maxHeight;

	private FinalBitmap(Context context) {
		// Defaults to the app's cache directory; configDiskCachePath replaces it.
		diskCachePath = context.getCacheDir().getPath();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		threadSize = size;
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public FinalBitmap configBitmapMaxWidth(int width) {
		maxWidth = width;
		return this;
	}

	public FinalBitmap configBitmapMaxHeight(int height) {
		maxHeight = height;
		return this;
	}

	public void display(final ImageView imageView, final String url) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		// The tag records the latest URL requested for this view and is checked again before the
		// result is shown.
		imageView.setTag(url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Created on the first miss and never replaced, so calling configBitmapLoadThreadSize
		// afterwards changes nothing.
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadSize);
		}
		// Copied so that a config change made while the task waits does not change this request's
		// size.
		final int width = maxWidth;
		final int height = maxHeight;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(load(url), width, height);
				// If the download or decode fails, the view keeps whatever it already showed.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 列表复用时只显示最后一次请求的图片
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 先读磁盘缓存, 没有则下载并写入 */
	private byte[] load(String url) {
		// The file name is the URL's hashCode as a decimal string, so the same URL always maps to
		// the same file.
		File file = new File(diskCachePath, String.valueOf(url.hashCode()));
		try {
			if (file.exists()) {
				return readAll(new FileInputStream(file));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 gives null, so nothing is cached.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			byte[] data = readAll(conn.getInputStream());
			conn.disconnect();
			File dir = file.getParentFile();
			// The size check sums only the files directly in the directory. Data that would exceed
			// the limit is still returned but not saved.
			if ((dir.exists() || dir.mkdirs()) && usedSize(dir) + data.length <= diskCacheSize) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Adds up the lengths of the entries directly in dir, not of nested ones.
	 */
	private static long usedSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		return size;
	}

	private static Bitmap decode(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions. The sample doubles while a further halving
		// still keeps both sides at or above the target. For example, fitting 1600x1200 into
		// 400x300: 800 and 600 pass, giving 2; 400 and 300 pass, giving 4; 200 fails, so the
		// sample is 4 and the bitmap is 400x300.
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			// Reset so that the second call decodes the pixels instead of only the bounds.
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Reads the stream to its end, then closes it.
	 */
	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
