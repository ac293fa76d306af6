/*
 * A single navigation callback carrying two strings and an int type.
 */
package com.velrevex.zxp.interfacer;

/**
 * 诊断报告回调
 */
public interface DiagnosticReportInterface {

	void intentToTeach(String strRightKnowledge, String strKnowledgeName, int type);
}
