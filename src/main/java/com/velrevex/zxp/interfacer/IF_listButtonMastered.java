/*
 * Also passes the clicked Button, so the implementer can change its look directly.
 */
package com.velrevex.zxp.interfacer;

import android.widget.Button;

/**
 * Callback of a word-list row's mastered button: index is the row position.
 */
public interface IF_listButtonMastered {
	void OnlistBtnMasteredClicked(int index, Button btn);
}
