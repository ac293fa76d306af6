/*
 * Filled by MediaProvider.getMediaItem and read by PlaySound.jieyaMp3 to extract audio.
 */
package com.velrevex.zxp.module.dic.util;

public class Dictionary_MediaInfo {
	public String keyword;
	public long mp3_offset;
	public long mp3_size;
	public String mp3path;
}
