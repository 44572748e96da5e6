/*
 * Result of the most recent exam attempt: the score and a review list of the questions. Each
 * question carries its title, four option texts, the correct answer and the staff member's own
 * answer, so a review screen can set one beside the other. Everything is a public field, and there
 * is a getter and setter for each.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 最近一次答题结果（question/last）
 */
public class ExamExplainBean {

    public String errorCode;
    public String errorMsg;
    public DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The score arrives as a whole number; this bean does not compute it from the questions.
         */
        public int score;
        /**
         * Null when the response has no questions field, so check before iterating.
         */
        public List<QuestionsBean> questions;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        public static class QuestionsBean {
            public String title;
            /**
             * The option texts for letters A to D; rightAnswer and staffAnswer refer to them by
             * letter.
             */
            public String answerA;
            public String answerB;
            public String answerC;
            public String answerD;
            /**
             * Both answers are letter strings, and String.equals compares them exactly, so "BA"
             * does not equal "AB" and letter order matters in any match.
             */
            public String rightAnswer;
            // 师傅选的答案
            public String staffAnswer;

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

            public String getStaffAnswer() {
                return staffAnswer;
            }

            public void setStaffAnswer(String staffAnswer) {
                this.staffAnswer = staffAnswer;
            }
        }
    }
}
