/*
 * Called once per click; the implementer maps the index back to its own data.
 */
package com.velrevex.zxp.interfacer;

/**
 * Callback of a word-list row: index is the row position.
 */
public interface IF_listButton {
	void OnlistBtnClicked(int index);
}
