/*
 * One method taking a boolean mode; each implementer decides what each value does.
 */
package com.velrevex.zxp.interfacer;

/**
 * 答题卡列表回调
 */
public interface AnswerInterface {

	void showLastItem(boolean mode);
}
