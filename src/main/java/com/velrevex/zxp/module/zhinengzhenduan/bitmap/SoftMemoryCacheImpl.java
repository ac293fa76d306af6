/*
 * A map of soft references to bitmaps, keyed by string, so the garbage collector may reclaim
 * entries under memory pressure; the constructor's size argument is not used.
 */
package com.velrevex.zxp.module.zhinengzhenduan.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 软引用
 */
public class SoftMemoryCacheImpl implements IMemoryCache {

	private final HashMap<String, SoftReference<Bitmap>> mMemoryCache = new HashMap<String, SoftReference<Bitmap>>();

	public SoftMemoryCacheImpl(int cacheSize) {

	}

	@Override
	public void put(String key, Bitmap value) {
		mMemoryCache.put(key, new SoftReference<Bitmap>(value));
	}

	@Override
	public Bitmap get(String key) {
		SoftReference<Bitmap> bitmapSoftReference = mMemoryCache.get(key);
		if (bitmapSoftReference != null) {
			return bitmapSoftReference.get();
		}
		return null;
	}

	@Override
	public void evictAll() {
		mMemoryCache.clear();
	}

	@Override
	public void remove(String key) {
		mMemoryCache.remove(key);
	}
}
