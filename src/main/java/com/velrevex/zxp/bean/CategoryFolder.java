/*
 * A serializable folder record with public fields and no behaviour.
 */
package com.velrevex.zxp.bean;

import java.io.Serializable;

public class CategoryFolder implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after the fields change.
	 */
	private static final long serialVersionUID = 3212315626270029035L;
	//文件夹名字
	public String resName;
	//文件夹图片的id
	public int resId;
	//根文件夹名字
	public String fileName;
	//文件夹路径
	public String filePath;

	//应用程序的包名
	public String AppName;

}
