/*
 * itemIntent passes a row's position, zsdid and name; intentVideo passes its VideoInfoBean
 * instead.
 */
package com.velrevex.zxp.interfacer;

import com.velrevex.zxp.bean.VideoInfoBean;

/**
 * 视频列表回调
 */
public interface SearchResultInterface {

	void itemIntent(int position, String zsdid, String knowledgeName);

	void intentVideo(int position, VideoInfoBean videoInfoBean, String zsdid);
}
