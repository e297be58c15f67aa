/*
 * Parcelable model of a question's second part, carried alongside Question in an Exercise. As
 * built by the parser, options and cells are parallel lists of equal size, so the cell at index i
 * tracks option i. The Parcel constructor reads text, options, answer and cells in exactly the
 * order writeToParcel writes them.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The second part of a question: a text, options to pick from, the right option and a cell per
 * option.
 */
public class SubQuestions implements Parcelable {
    private String questionText;
    /**
     * Both lists start non-null because readStringList and readTypedList fill an existing list.
     * The setters later replace them whole.
     */
    private ArrayList<String> options = new ArrayList<>();
    private String answer;
    private ArrayList<Cell> cells = new ArrayList<>();

    public SubQuestions() {
    }

    SubQuestions(Parcel in) {
        questionText = in.readString();
        // This fills the options list created by the field initializer, so the list must already
        // exist before this read.
        in.readStringList(options);
        answer = in.readString();
        in.readTypedList(cells, Cell.CREATOR);
    }

    public static final Creator<SubQuestions> CREATOR = new Creator<SubQuestions>() {
        @Override
        public SubQuestions createFromParcel(Parcel in) {
            return new SubQuestions(in);
        }

        @Override
        public SubQuestions[] newArray(int size) {
            return new SubQuestions[size];
        }
    };

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public List<String> getOptions() {
        // The live list is returned, so edits through it change this object.
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeStringList(options);
        dest.writeString(answer);
        dest.writeTypedList(cells);
    }
}
