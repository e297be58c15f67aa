/*
 * Holds an exercise's question list, sub-question list, one text field and a size, and carries
 * them across Android components as a Parcel. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them: the two typed lists, then the string, then the int. The
 * getters return the stored lists themselves, so a caller that changes a returned list changes
 * this object.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable {
    private ArrayList<Question> questions;
    private ArrayList<SubQuestions> subQuestions;
    private String aboutExercise;
    private int exerciseSize;

    /**
     * Android uses this to rebuild an Exercise from a Parcel and to size arrays of them.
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

    public Exercise() {
    }

    /**
     * Each list is created empty and then filled by readTypedList. If this read order drifted from
     * writeToParcel, every later field would be read from the wrong bytes.
     */
    public Exercise(Parcel in) {
        questions = new ArrayList<>();
        in.readTypedList(questions, Question.CREATOR);
        subQuestions = new ArrayList<>();
        in.readTypedList(subQuestions, SubQuestions.CREATOR);
        aboutExercise = in.readString();
        exerciseSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(questions);
        parcel.writeTypedList(subQuestions);
        parcel.writeString(aboutExercise);
        parcel.writeInt(exerciseSize);
    }

    public int getExerciseSize() {
        return exerciseSize;
    }

    public void setExerciseSize(int exerciseSize) {
        this.exerciseSize = exerciseSize;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public ArrayList<SubQuestions> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(ArrayList<SubQuestions> subQuestions) {
        this.subQuestions = subQuestions;
    }
}
