/*
 * Holds one question's id, its stored text and its display text, plus an answer and a priority
 * that can be set but that this class never reads back.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

/**
 * Security question of the remote PIN, with its answer when sent.
 */
public class SecurityQuestion {
    private String questionId;
    private String question;
    private String questionToDisplay;
    private String answer;
    private int priority;

    public SecurityQuestion() {
    }

    /**
     * Sets only the three identity and text fields, so answer stays null and priority stays 0
     * until their setters run.
     */
    public SecurityQuestion(String questionId, String question, String questionToDisplay) {
        this.questionId = questionId;
        this.question = question;
        this.questionToDisplay = questionToDisplay;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionToDisplay() {
        return questionToDisplay;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
