/*
 * Attribute ids for name, id and tag, in that index order.
 */
package com.torrino.anim;

public class ViewTagAttrs {
	
	public static final int[] attrs = new int[]{
		android.R.attr.name,
		android.R.attr.id,
		android.R.attr.tag};
}
