/*
 * A serializable content record. Its body, analysis, annotation, author introduction and
 * translation are held as raw bytes. ItemNodeColumns names the database columns for these fields,
 * plus id and dec, which has no field here.
 */
package com.velrevex.zxp.bean;

import android.provider.BaseColumns;

import java.io.Serializable;

public class Content_kwyd implements Serializable {
	public static final int ONLY_WORD = 1;
	public static final int WITH_PICTURE = 2;
	private static final long serialVersionUID = -6776609828602619621L;
	
	public int id;
	public String bodyPath;
	public byte[] body;

	public byte[] analyze;
    public byte[] annotation;
    public byte[] author_jianjie;
    public byte[] yiwen;

	/**
	 * This is a boxed Boolean that starts as false, so it is never null unless a caller sets it to
	 * null.
	 */
	public Boolean isLock = false;

	public static class ItemNodeColumns implements BaseColumns {
		public static String ID = "_id";
		public static String DEC = "dec";
		public static String BODY = "body";
		public static String ANNOTATION = "annotation";
		public static String AUTHOR_JIANJIE = "author_jianjie";
		public static String ANALYZE="analyze";
        public static String YIWEN = "yiwen";
	}

	@Override
	public String toString() {
		// The byte arrays are printed through their default toString, so the output shows array
		// identities, not the text they hold.
		return  " id:"+  id + " annotation:"+  annotation + " author_jianjie:"+  author_jianjie + " analyze:"+  analyze + "yiwen:" + yiwen;
	}
}
