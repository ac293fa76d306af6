/*
 * Two navigation callbacks: one carries a dateTime string, the other carries nothing.
 */
package com.velrevex.zxp.interfacer;

/**
 * 诊断记录列表回调
 */
public interface DiagnosticLogoutInterface {

	void intentToAnswerQuestion(String dateTime);

	void intentToDiagnosticReport();
}
