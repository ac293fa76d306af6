/*
 * The map pairs Integer keys with title strings, and the caller fills it.
 */
package com.velrevex.zxp.interfacer;

import java.util.Map;

/**
 * 收藏视频回调
 */
public interface CollectVideoInterface {

	void deleteVideo(Map<Integer, String> videoTitle);
}
