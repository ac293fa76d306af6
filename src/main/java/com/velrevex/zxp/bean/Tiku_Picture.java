/*
 * One picture record with an id, name, raw bytes and path fields. Its column names match the
 * provider set in Picture_txt: _id, imgname and imgcontent.
 */
package com.velrevex.zxp.bean;

import android.provider.BaseColumns;

public class Tiku_Picture {
	public int id;
	public String img_name;
	public byte[] image = null;
	public String path;
	public String tempPath;
	public int pathLength;
	
	public static class ItemNodeColumns implements BaseColumns {  
		public static String ID = BaseColumns._ID;  
	    public static String IMG_NAME = "imgname"; 
        public static String IMG_CONTENT = "imgcontent";  
	}  
}
