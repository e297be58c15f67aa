/*
 * Holds a finished test as parallel lists keyed by question index and carries it between screens
 * as a Parcelable. The parcel constructor reads the three lists in the order writeToParcel writes
 * them, so reordering one side without the other mixes the lists up.
 */
package com.garriza.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A finished test: its questions and, per question, the answer state (1 right, 0 wrong).
 */
public class Result implements Parcelable {
    /**
     * The fields start as empty lists so that the parcel constructor can fill them in place.
     */
    private ArrayList<String> questions = new ArrayList<>();
    private ArrayList<Integer> userAnswers = new ArrayList<>();
    private ArrayList<Integer> fragmentIndexOfQuestion = new ArrayList<>();

    public Result() {
    }

    protected Result(Parcel in) {
        // readStringList and readList add into the existing lists, which is why the fields are
        // initialized at their declaration.
        in.readStringList(questions);
        in.readList(userAnswers, Integer.class.getClassLoader());
        in.readList(fragmentIndexOfQuestion, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(questions);
        dest.writeList(userAnswers);
        dest.writeList(fragmentIndexOfQuestion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    /**
     * The getters return the live lists, so changes made through them change this Result.
     */
    public ArrayList<String> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<String> questions) {
        this.questions = questions;
    }

    public ArrayList<Integer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(ArrayList<Integer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public ArrayList<Integer> getFragmentIndexOfQuestion() {
        return fragmentIndexOfQuestion;
    }

    public void setFragmentIndexOfQuestion(ArrayList<Integer> fragmentIndexOfQuestion) {
        this.fragmentIndexOfQuestion = fragmentIndexOfQuestion;
    }
}
