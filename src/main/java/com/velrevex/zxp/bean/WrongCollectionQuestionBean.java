/*
 * A mutable holder of one saved question: its id, text, the learner's answer, the right answer and
 * the analysis, all as strings. It has no equals or hashCode, so lists and maps compare instances
 * by identity, and two beans with the same questionid stay distinct.
 */
package com.velrevex.zxp.bean;

/**
 * 错题集/收藏集的题目
 */
public class WrongCollectionQuestionBean {
	private String questionid;
	private String question;
	private String youranswer;
	private String rightanswer;
	private String analyze;

	public String getQuestionid() {
		return questionid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getYouranswer() {
		return youranswer;
	}

	public void setYouranswer(String youranswer) {
		this.youranswer = youranswer;
	}

	public String getRightanswer() {
		return rightanswer;
	}

	public void setRightanswer(String rightanswer) {
		this.rightanswer = rightanswer;
	}

	public String getAnalyze() {
		return analyze;
	}

	public void setAnalyze(String analyze) {
		this.analyze = analyze;
	}
}
