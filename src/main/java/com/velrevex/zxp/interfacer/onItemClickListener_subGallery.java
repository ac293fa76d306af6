/*
 * Passes the clicked view and its adapter position.
 */
package com.velrevex.zxp.interfacer;

import android.view.View;

/**
 * Click on a subject icon of Sub_GalleryAdapter.
 */
public interface onItemClickListener_subGallery {
	void onItemClick(View view, int position);
}
