/*
 * Returns a clone of the question whose exam and description bodies are decrypted with JEncrypt,
 * then fills realAnswer from the copied answerBody and type.
 */
package com.velrevex.zxp.module.tongbutiku.util;

import com.tool.JEncrypt;

public class QuestionParse {
	public String charset = "gb2312";
	public String encoding = "utf-8";

	public Question parse(Question question) {
		JEncrypt jEncrypt = new JEncrypt();
		Question quest = question.clone();
		quest.examBody = jEncrypt.DecryptData(question.examBody, JEncrypt.keyStr.getBytes());
		quest.decBody = jEncrypt.DecryptData(question.decBody, JEncrypt.keyStr.getBytes());

		quest.parseAnswer();
		return quest;
	}
}
