package com.garriza.campaign106.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign106.DataHolder;

public class Exercise implements Parcelable {

    String questionImageUri; 
    String rightAnswer;
    String userAnswer;
    /**
     * Public, so it can be set directly as well as through setAllowUpdate.
     */
    public boolean allowUpdate;
    String[] options;


    public Exercise() {
        super();
    }

    public Exercise(Parcel in) {
        questionImageUri = in.readString();
        rightAnswer = in.readString();
        userAnswer = in.readString();
        options = in.createStringArray();
        // Parcels have no boolean field here; 1 means true and any other int means false.
        allowUpdate = in.readInt() == 1;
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

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String answer) {
        // A null answer is kept as null, while text is trimmed, so " B " is stored as "B".
        this.userAnswer = answer != null ? answer.trim() : answer;
    }

    public boolean isAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        // Trimmed like the user answer, but a null argument throws NullPointerException here.
        this.rightAnswer = rightAnswer.trim();
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    // Relative paths become file URIs under the base URI.
    public void setQuestionImageUri(String questionImageUri) {

        if (!questionImageUri.contains("http://") && !questionImageUri.contains("https://") && !questionImageUri.contains("file:///")) {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.questionImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + questionImageUri;
            } else {
                this.questionImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + questionImageUri;
            }
        } else {
            this.questionImageUri = questionImageUri;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(questionImageUri);
        parcel.writeString(rightAnswer);
        parcel.writeString(userAnswer);
        // writeStringArray accepts null, and createStringArray then rebuilds it as null, so
        // options may be null on both sides.
        parcel.writeStringArray(options);
        parcel.writeInt(allowUpdate ? 1 : 0);
    }
}
