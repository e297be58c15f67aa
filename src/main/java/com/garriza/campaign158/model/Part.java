package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of a question: its text and, for a fill-up, the options (options[0] is the "Select
 * Option" placeholder), the right option's index and the index the user chose (0 = none yet).
 */
public class Part implements Parcelable {
    private String questionText;
    private String[] options;
    private int rightAnswer;
    private int userAnswer;
    private boolean isChecked;

    public Part() {
    }

    Part(Parcel in) {
        questionText = in.readString();
        options = in.createStringArray();
        rightAnswer = in.readInt();
        userAnswer = in.readInt();
        isChecked = in.readInt() == 1;
    }

    public static final Creator<Part> CREATOR = new Creator<Part>() {
        @Override
        public Part createFromParcel(Parcel in) {
            return new Part(in);
        }

        @Override
        public Part[] newArray(int size) {
            return new Part[size];
        }
    };

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /** A part with options is a blank the user fills; a text-only part is not. */
    public boolean isHavingFillup() {
        return options != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeStringArray(options);
        dest.writeInt(rightAnswer);
        dest.writeInt(userAnswer);
        dest.writeInt(isChecked ? 1 : 0);
    }
}
