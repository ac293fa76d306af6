/*
 * Passes the whole VideoInfoBean of the chosen entry.
 */
package com.velrevex.zxp.interfacer;

import com.velrevex.zxp.bean.VideoInfoBean;

/**
 * 最近观看回调
 */
public interface LateWatchInterface {

	void intentVideo(VideoInfoBean videoBean);
}
