package com.example.commonResources;

/**
 * One answered question of a test; Gson writes question_no and status.
 */
public class TestResultData {
    private int question_no;
    private int status;

    public void setQuestion_no(int question_no) {
        this.question_no = question_no;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
