/*
 * Declares only the method; the scrolling or clearing is done by each implementer.
 */
package com.velrevex.zxp.interfacer;

/**
 * Implemented by the text readers (TxtAllActivity, Aoshutiandi_MainInActivity): scrolls their
 * question list to its last row (true) or clears its selection (false).
 */
public interface AnswerInterface_txt {
    void showLastItem(boolean bool);
}
