/*
 * Holds one picture: its name, raw bytes in image, a size, path strings, a path length, an id and
 * a foreignKey. ItemNodeColumns gives two sets of column names, one set marked for txt and one for
 * provider. In the provider set, ID2 is BaseColumns._ID. All the names are static but not final,
 * so they can be reassigned at run time.
 */
package com.velrevex.zxp.bean;

import android.provider.BaseColumns;

import java.io.Serializable;

public class Picture_txt implements Serializable{
	public String img_name;
	public byte[] image = null;//图片数据
	public int size;
	public String path;
	public String tempPath;
	public int pathLength;
	public int id;
	public int foreignKey;
	@Override
	public String toString() {
		return " path" + path + " foreignKey" + foreignKey + " size" + size;
	}
	public static class ItemNodeColumns implements BaseColumns {  
		//for txt
		public static String PATH = "path";
		public static String IMG_NAME = "img_name";
		public static String IMAGE = "image";
		public static String SIZE = "size";
		public static String FOREIGN_KEY = "foreignKey";
		public static String ID = "id";
		
		//for provider
		public static String ID2 = BaseColumns._ID;
		public static String IMG_NAME2 = "imgname"; 
	    public static String IMG_CONTENT = "img_content";  
	    public static String IMG_CONTENT2 = "imgcontent"; 
	}  
}
