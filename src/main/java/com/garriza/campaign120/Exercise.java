/*
 * Grid exercise data that Campp120 reads and writes in place. The per-cell lists are indexed by
 * cell position, so rightanswer, userAnswer and userAnswerStatus each need an entry for every
 * entry of questionoptions. setImageUrl resolves a relative picture name against the shared base
 * URI. Parcelling writes the image, the text, the five lists and clickedPosition, and the Parcel
 * constructor reads them back in that same order. clickedPositionFromResult is not parcelled, so a
 * restored Exercise has it at 0.
 */
package com.garriza.campaign120;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One grid exercise: the question cells ("" is a slot to fill), the answer options, the right
 * answer of each cell, the user's answer and status of each cell ("" slot, "0" given, "1" right,
 * "2" wrong, "3" right and "4" wrong in a test, shown alike) and the slot picked last (-1 none).
 */
public class Exercise implements Parcelable {
    private String imageUrl;
    private String questionText;
    private ArrayList<String> questionoptions;
    private ArrayList<String> answeroptions;
    private ArrayList<String> rightanswer;
    private ArrayList<String> userAnswer;
    private ArrayList<String> userAnswerStatus;
    /**
     * Starts at -1, meaning no slot is picked, so answer taps are ignored until the user picks
     * one.
     */
    private int clickedPosition = -1;
    private int clickedPositionFromResult;

    public Exercise() {
    }

    Exercise(Parcel in) {
        imageUrl = in.readString();
        questionText = in.readString();
        // createStringArrayList returns null where a null list was written, so a list that was
        // never set comes back null.
        questionoptions = in.createStringArrayList();
        answeroptions = in.createStringArrayList();
        rightanswer = in.createStringArrayList();
        userAnswer = in.createStringArrayList();
        userAnswerStatus = in.createStringArrayList();
        // The picked slot is kept when the object is parcelled.
        clickedPosition = in.readInt();
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.contains("http://") || imageUrl.contains("https://") || imageUrl.contains("file:///")) {
            this.imageUrl = imageUrl;
        } else {
            String base = DataHolder.getInstance().getBaseUri();
            this.imageUrl = "file:///" + base + (base.endsWith("/") ? "" : "/") + imageUrl;
        }
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public ArrayList<String> getQuestionoptions() {
        return questionoptions;
    }

    public void setQuestionoptions(ArrayList<String> questionoptions) {
        this.questionoptions = questionoptions;
    }

    public ArrayList<String> getAnsweroptions() {
        return answeroptions;
    }

    public void setAnsweroptions(ArrayList<String> answeroptions) {
        this.answeroptions = answeroptions;
    }

    public ArrayList<String> getRightanswer() {
        return rightanswer;
    }

    public void setRightanswer(ArrayList<String> rightanswer) {
        this.rightanswer = rightanswer;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Statuses are strings. Campp120's answer() treats any "" as unfinished, and any "2" or "4" as
     * wrong.
     */
    public ArrayList<String> getUserAnswerStatus() {
        return userAnswerStatus;
    }

    public void setUserAnswerStatus(ArrayList<String> userAnswerStatus) {
        this.userAnswerStatus = userAnswerStatus;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }

    /** Non-zero when the page is shown again from a test's result: the picked slot then shows right or wrong. */
    public int getClickedPositionFromResult() {
        return clickedPositionFromResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(questionText);
        dest.writeStringList(questionoptions);
        dest.writeStringList(answeroptions);
        dest.writeStringList(rightanswer);
        dest.writeStringList(userAnswer);
        dest.writeStringList(userAnswerStatus);
        // Must stay last to match the read order in the Parcel constructor.
        dest.writeInt(clickedPosition);
    }
}
