/*
 * Passes a file path to native code loaded when the class loads, remembering the last path so
 * later calls can omit it.
 */
package com.sun.util;

public class JDecodeData {

	static { 
		System.loadLibrary("JDecodeData"); 
	}
	
	public String spath;

	public int[] vs(String path){
		spath = path;
		return v(spath);
	}
	
	public int[] vs(){
		return v(spath);
	}
	
	public native int[] v(String path);
}
