/*
 * A public-field node record holding a type, a name and a path.
 */
package com.velrevex.zxp.bean;

public class FirstNode {
	public int type;
	public String name;
	public String path;
}
