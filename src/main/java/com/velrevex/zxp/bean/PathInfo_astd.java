/*
 * Pairs a path string with a name, as two plain public fields.
 */
package com.velrevex.zxp.bean;

public class PathInfo_astd {
	public String path;
	public String name;
}
