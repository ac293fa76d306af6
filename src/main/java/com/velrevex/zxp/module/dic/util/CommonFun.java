/*
 * Static helpers for file-name extensions, byte-order swapping of 32-bit ints, inclusive
 * point-in-rectangle tests and ASCII letter checks; the methods are independent and hold no state.
 */
package com.velrevex.zxp.module.dic.util;

import java.io.File;

public class CommonFun {
	
	public static String getExtension(File f) {
		return (f != null) ? getExtension(f.getName()) : "";
	}
	
	public static String getExtension(String filename) {
		return getExtension(filename, "");
	}	

	/**
	 * Takes the text after the last dot: "a.tar.gz" gives "gz", while "file.", an empty or null
	 * name, or a name with no dot gives defExt.
	 */
	public static String getExtension(String filename, String defExt) {
		if ((filename != null) && (filename.length() > 0)) {
			int i = filename.lastIndexOf('.');

			if ((i >-1) && (i < (filename.length() - 1))) {
				return filename.substring(i + 1);
			}
		}
		return defExt;
	}
	
	/**
	 * Cuts at the last dot: "a.tar.gz" gives "a.tar" and "file." gives "file"; null, empty or
	 * dot-less names come back unchanged.
	 */
	public static String trimExtension(String filename) {
	      if ((filename != null) && (filename.length() > 0)) {
	        int i = filename.lastIndexOf('.');

	        if ((i >-1) && (i < (filename.length()))) {
	          return filename.substring(0, i);
	        }
	      }
	      return filename;
	    }
	
	/**
	 * Looks only at the first character, so strword must be non-null and non-empty or charAt
	 * throws.
	 */
	public static boolean IsEnglishStr(String strword){	
		if(CommonFun.isEnglishWord(strword.charAt(0)))
			return true;
		else return false;
	}
	
	// Reverses the byte order of a 32-bit value
	public static int ConverIntData(int num){
		// Example: 0x12345678 becomes 0x78563412; each mask applied after a shift drops the sign
		// bits that >>24 copies in for negative input.
		return (((num&0x000000FF)>>0)<<24)&0xFF000000|(((num&0xFF000000)>>24)<<0)&0x000000FF|(((num&0x00FF0000)>>16)<<8)&0x0000FF00|(((num&0x0000FF00)>>8)<<16)&0x00FF0000;		
	}
		
	
	public static boolean PointInAreaXYWH(int px,int py,int x,int y,int w,int h){	
		if (px>=x&&px<=x+w&&py>=y&&py<=y+h) return true;
		   else 
				return false;
	}
	
	public static boolean PointInAreaXYXY(int px,int py,int x,int y,int x2,int y2){	
		if (px>=x&&px<=x2&&py>=y&&py<=y2) return true;
		   else 
				return false;
	}
	

		
	public static boolean isEnglishWord(char c) {	
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}
	
}
