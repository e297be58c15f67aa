/*
 * Page data passed between components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: aboutExercise, anyAnsMayCorrect, the two heading
 * audios, then the Question. Adding or reordering a field means changing both methods together, or
 * every later field is read from the wrong place.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the campaign: its question, the heading above it with its two audios, and whether
 * any chosen option counts as right (any_ans_may_correct = 1).
 */
public class Exercise implements Parcelable {
    private String aboutExercise;
    /**
     * The page fragment compares this with 1; any other value means the exact set of right answers
     * is needed.
     */
    private int anyAnsMayCorrect;
    private String heading_audio;
    private String heading_title_audio;
    private Question question;

    public Exercise() {
    }

    Exercise(Parcel in) {
        aboutExercise = in.readString();
        anyAnsMayCorrect = in.readInt();
        heading_audio = in.readString();
        heading_title_audio = in.readString();
        // Question's class loader lets the Parcel find Question's CREATOR. A null question that
        // was written comes back as null.
        question = in.readParcelable(Question.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild an Exercise from a Parcel.
     */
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

    public int getAnyAnsMayCorrect() {
        return anyAnsMayCorrect;
    }

    public void setAnyAnsMayCorrect(int anyAnsMayCorrect) {
        this.anyAnsMayCorrect = anyAnsMayCorrect;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String getHeading_title_audio() {
        return heading_title_audio;
    }

    public void setHeading_title_audio(String heading_title_audio) {
        this.heading_title_audio = heading_title_audio;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aboutExercise);
        dest.writeInt(anyAnsMayCorrect);
        dest.writeString(heading_audio);
        dest.writeString(heading_title_audio);
        dest.writeParcelable(question, flags);
    }
}
