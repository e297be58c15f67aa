/*
 * Holds one question page: heading and its audio, question text and an optional image, option
 * strings, the right answer's text and the user's pick. All seven fields are parcelled in a fixed
 * order. The parser fills the fields one by one and appends options in place. The row adapter
 * stores the pick, and the header compares it with right_answer by string equality to colour the
 * answer.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page: a heading (with audio), a question (text and/or image), the rows to pick the answer
 * from, the right row's text and the row the user picked (null before a pick).
 */
public class Exercise implements Parcelable {

    private String question_heading;
    private String heading_audio_uri;
    private String question_text;
    private String question_image_uri;
    /**
     * Starts as an empty list, so the parser can append through getOptions() and the Parcel
     * constructor can fill it without a null check.
     */
    private ArrayList<String> options = new ArrayList<>();
    private String right_answer;
    private String userAnswer;

    Exercise() {
    }

    /**
     * Reads in the same order writeToParcel writes; readStringList fills the existing options
     * list.
     */
    Exercise(Parcel in) {
        question_heading = in.readString();
        heading_audio_uri = in.readString();
        question_text = in.readString();
        question_image_uri = in.readString();
        in.readStringList(options);
        right_answer = in.readString();
        userAnswer = in.readString();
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

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    public String getHeading_audio_uri() {
        return heading_audio_uri;
    }

    public void setHeading_audio_uri(String heading_audio_uri) {
        this.heading_audio_uri = heading_audio_uri;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getQuestion_image_uri() {
        return question_image_uri;
    }

    /**
     * A relative name is resolved against the base URI; http, https and file:/// addresses are kept.
     */
    public void setQuestion_image_uri(String imageUri) {
        String base = DataHolder.getInstance().getBaseUri();
        if (imageUri == null || imageUri.contains("http://") || imageUri.contains("https://") || imageUri.contains("file:///"))
            this.question_image_uri = imageUri;
        else
            this.question_image_uri = "file:///" + base + (base.endsWith("/") ? "" : "/") + imageUri;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        // Replaces the list object itself, so later appends through getOptions() go to the
        // caller's list.
        this.options = options;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * null means nothing has been picked yet; the header then shows an empty, transparent answer
     * box.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_heading);
        dest.writeString(heading_audio_uri);
        dest.writeString(question_text);
        dest.writeString(question_image_uri);
        dest.writeStringList(options);
        dest.writeString(right_answer);
        dest.writeString(userAnswer);
    }
}
