/*
 * Holds one question with its text or image location, right and user answers, options, type,
 * heading audio, answer status and checked flag, and parcels them field by field. setQuestion
 * depends on questionType, so setQuestionType must be called first. For image questions it turns a
 * relative path into a file URI using the base URI from the DataHolder singleton.
 */
package com.garriza.campaign105.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign105.DataHolder;

public class Exercise implements Parcelable {
    private String question;
    private String rightAnswer;
    private String userAnswer;
    private String heading_audio;
    private String questionType;
    private String[] options;
    private boolean isChecked;
    private int ansStatus = 0;

    public Exercise() {

    }

    /**
     * The field order here must match writeToParcel exactly; isChecked travels as an int, 1 for
     * true and 0 for false.
     */
    public Exercise(Parcel source) {
        this.question = source.readString();
        this.rightAnswer = source.readString();
        this.userAnswer = source.readString();
        this.options = source.createStringArray();
        this.questionType = source.readString();
        this.heading_audio = source.readString();
        this.ansStatus = source.readInt();
        this.isChecked = source.readInt() == 1 ? true : false;
    }

    public static Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getAnsStatus() {
        return ansStatus;
    }

    public void setAnsStatus(int ansStatus) {
        this.ansStatus = ansStatus;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        // Surrounding whitespace is trimmed; a null argument is stored as null.
        this.userAnswer = userAnswer != null ? userAnswer.trim() : userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        // A null argument leaves the previous right answer in place instead of clearing it.
        if (rightAnswer != null) {
            this.rightAnswer = rightAnswer.trim();
        }
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        // Precondition: questionType must already be set, since equalsIgnoreCase is called on it;
        // a type that is neither "image" nor "text" leaves question unchanged.
        if (questionType.equalsIgnoreCase(Constant.QUESTIONTYPEIMAGE)) {
            if (!question.contains("http://") && !question.contains("https://") && !question.contains("file:///")) {
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.question = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + question;
                } else {
                    this.question = "file:///" + DataHolder.getInstance().getBaseUri() + question;
                }
            } else
                this.question = question;
        } else if (questionType.equalsIgnoreCase(Constant.QUESTIONTYPETEXT)) {
            this.question = question;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question);
        dest.writeString(this.rightAnswer);
        dest.writeString(this.userAnswer);
        dest.writeStringArray(this.options);
        dest.writeString(this.questionType);
        dest.writeString(this.heading_audio);
        dest.writeInt(this.ansStatus);
        dest.writeInt(this.isChecked ? 1 : 0);
    }
}
