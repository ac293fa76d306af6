/*
 * A mutable question record that can travel in an Intent or Bundle through Parcelable. The parcel
 * constructor reads the ten strings in exactly the order writeToParcel writes them, so adding,
 * removing or reordering a field must change both methods in step, or every later field shifts.
 * bookId and subjectName have setters but no getters, so outside this class they matter only in
 * the parcel round trip.
 */
package com.velrevex.zxp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 试题: 题库返回的题目和作答
 */
public class QuestionBean implements Parcelable {
	private String questionId;
	private String content;
	private String rightAnswer;
	private String questionDifficulty;
	private String questionType;
	private String answerAnalysis;
	private String yourAnswer;
	private String whetherAnswer;
	private String bookId;
	private String subjectName;

	/**
	 * A no-arg constructor for building a question through its setters; the parcel constructor is
	 * the only other way to create one.
	 */
	public QuestionBean() {
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getQuestionDifficulty() {
		return questionDifficulty;
	}

	public void setQuestionDifficulty(String questionDifficulty) {
		this.questionDifficulty = questionDifficulty;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getAnswerAnalysis() {
		return answerAnalysis;
	}

	public void setAnswerAnalysis(String answerAnalysis) {
		this.answerAnalysis = answerAnalysis;
	}

	public String getYourAnswer() {
		return yourAnswer;
	}

	public void setYourAnswer(String yourAnswer) {
		this.yourAnswer = yourAnswer;
	}

	public String getWhetherAnswer() {
		return whetherAnswer;
	}

	public void setWhetherAnswer(String whetherAnswer) {
		this.whetherAnswer = whetherAnswer;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/**
	 * The read order mirrors writeToParcel one to one. Fields written as null come back as null,
	 * so unset values survive the trip unchanged.
	 */
	protected QuestionBean(Parcel in) {
		questionId = in.readString();
		content = in.readString();
		rightAnswer = in.readString();
		questionDifficulty = in.readString();
		questionType = in.readString();
		answerAnalysis = in.readString();
		yourAnswer = in.readString();
		whetherAnswer = in.readString();
		bookId = in.readString();
		subjectName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(questionId);
		dest.writeString(content);
		dest.writeString(rightAnswer);
		dest.writeString(questionDifficulty);
		dest.writeString(questionType);
		dest.writeString(answerAnalysis);
		dest.writeString(yourAnswer);
		dest.writeString(whetherAnswer);
		dest.writeString(bookId);
		dest.writeString(subjectName);
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	/**
	 * The platform looks up this public static field by the name CREATOR to rebuild instances, so
	 * it must keep that name and modifiers.
	 */
	public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
		@Override
		public QuestionBean createFromParcel(Parcel in) {
			return new QuestionBean(in);
		}

		@Override
		public QuestionBean[] newArray(int size) {
			// Only allocates the array; its elements stay null until they are filled.
			return new QuestionBean[size];
		}
	};
}
