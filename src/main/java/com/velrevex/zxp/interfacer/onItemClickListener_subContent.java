/*
 * Both methods pass the touched view and its adapter position.
 */
package com.velrevex.zxp.interfacer;

import android.view.View;

/**
 * Click and long click on a book row of Sub_ContentAdapter.
 */
public interface onItemClickListener_subContent {
	void onItemClick(View view, int position);

	void onItemLongClick(View view, int position);
}
