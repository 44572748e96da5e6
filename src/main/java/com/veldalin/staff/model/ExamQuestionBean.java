/*
 * Exam paper response: a code and message, plus data as an ArrayList of questions. Each question
 * has an int id, a title, four option texts and the correct answer letters. Unlike
 * ExamExplainBean, data here is the question list itself, not an object wrapping it.
 */
package com.veldalin.staff.model;

import java.util.ArrayList;

/**
 * 考试题目（question/get）：前 7 道单选，后 3 道多选
 */
public class ExamQuestionBean {

    public String errorCode;
    public String errorMsg;
    /**
     * The list order is the paper order, which the single-choice and multiple-choice split depends
     * on.
     */
    public ArrayList<DataBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The numeric id of the question.
         */
        public int questionId;
        public String title;
        public String answerA;
        public String answerB;
        public String answerC;
        /**
         * A choice made as C then A must be built as "AC" to match a rightAnswer of "AC".
         */
        public String answerD;
        // 正确答案字母，多选按字母顺序，如 "ABD"
        public String rightAnswer;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswerA() {
            return answerA;
        }

        public void setAnswerA(String answerA) {
            this.answerA = answerA;
        }

        public String getAnswerB() {
            return answerB;
        }

        public void setAnswerB(String answerB) {
            this.answerB = answerB;
        }

        public String getAnswerC() {
            return answerC;
        }

        public void setAnswerC(String answerC) {
            this.answerC = answerC;
        }

        public String getAnswerD() {
            return answerD;
        }

        public void setAnswerD(String answerD) {
            this.answerD = answerD;
        }

        public String getRightAnswer() {
            return rightAnswer;
        }

        public void setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
        }
    }
}
