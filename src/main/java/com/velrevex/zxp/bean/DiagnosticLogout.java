/*
 * Records one knowledge-point diagnostic entry: the point's name and id, a date, two question
 * counts and a correct rate. Every value, counts and rate included, is stored as a String, so
 * callers must parse numbers before doing arithmetic. The fields are public and also have plain
 * getters and setters, so either way of access reads and writes the same values.
 */
package com.velrevex.zxp.bean;

public class DiagnosticLogout {
    public String sectionName;                // 知识点名称
    public String dateTime;                    // 日期
    public String questionNum;                // 正确率题目数
    public String questionAnswerNum;    //  学过知识点已做题目数
    /**
     * The rate is kept exactly as the caller sets it. No format or range is enforced here.
     */
    public String successRate;                //正确率
    public String sectionId;                    //知识点id

    public String getSectionId() {
        // This returns the stored id unchanged, which may be null if never set.
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getQuestionAnswerNum() {
        return questionAnswerNum;
    }

    public void setQuestionAnswerNum(String questionAnswerNum) {
        this.questionAnswerNum = questionAnswerNum;
    }

    public String getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(String successRate) {
        this.successRate = successRate;
    }
}
