/*
 * Holds one page's heading text, heading audio reference and its Question, and carries them
 * between Android components as a Parcelable. The Parcel constructor reads two strings and then
 * the nested Question, in the same order that writeToParcel writes them.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the campaign: a heading, its audio and one Question.
 */
public class Exercise implements Parcelable {

    private String aboutExercise;
    private String heading_audio;
    private Question question;

    public Exercise() {
    }

    /**
     * Reads must match the write order exactly. Swapping the two string reads would put the
     * heading text into the audio field.
     */
    Exercise(Parcel in) {
        aboutExercise = in.readString();
        heading_audio = in.readString();
        // Passing Question's class loader lets the nested Parcelable be rebuilt. A question that
        // was written as null reads back as null.
        question = in.readParcelable(Question.class.getClassLoader());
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

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aboutExercise);
        dest.writeString(heading_audio);
        dest.writeParcelable(question, flags);
    }
}
