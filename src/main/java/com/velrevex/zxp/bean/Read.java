/*
 * Holds one reading passage: its path and body bytes with their length fields, a parent path,
 * attached pictures and an offset. toString decodes the body with the platform default charset.
 */
package com.velrevex.zxp.bean;

import java.util.ArrayList;
import java.util.List;

public class Read {
	public int readPathLenght;
	public int readBodyLenght;
	public String readPath;
	public byte[] readBody;
	public String parentPath;
	public int indexLength;
	
	public String tempReadPath;
	
	public List<Picture_txt> pictures = new ArrayList<Picture_txt>();
	public int selfOffset = 0;
	
	@Override
	public String toString() {
		// new String(readBody) throws NullPointerException when readBody is still null.
		return " indexLength" + indexLength + " readPathLenght" + readPathLenght + " readPath" + readPath + " readBodyLenght" + readBodyLenght +
				" readBody" + new String(readBody);
	}
}
