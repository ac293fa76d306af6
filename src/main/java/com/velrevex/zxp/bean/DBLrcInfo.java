/*
 * A lyric-line record: parent and own ids, start and end times, text, kind and MP3 data.
 */
package com.velrevex.zxp.bean;

public class DBLrcInfo {
	public int ParentID;
	public int CurID;
    public long Starttime;
    public long Endtime;
    public String Lrctext;
    public String Kind;
    public byte[] mp3Content;
    public String mp3Name;
    public int mp3ID;
    public String starttimestr;
}
