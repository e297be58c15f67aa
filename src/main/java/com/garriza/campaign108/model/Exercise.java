/*
 * Holds one question and carries it through a Parcel, so it can travel inside the activity's
 * intent extra. writeToParcel and the Parcel constructor must keep the same order, five strings
 * and then the options array; changing one without the other shifts every later field. A relative
 * name passed to setImageUri needs DataHolder's base URI to be set first.
 */
package com.garriza.campaign108.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign108.DataHolder;

/**
 * One question: its text, a picture when have_image is "y", the options, the right and the user's
 * answer.
 */
public class Exercise implements Parcelable {
    /**
     * userAnswer stays null until set, so no option matches it and none is coloured.
     */
    private String question, haveImage, imageUri, rightAnswer, userAnswer;
    private String[] options;

    public Exercise() {
    }

    private Exercise(Parcel in) {
        question = in.readString();
        haveImage = in.readString();
        imageUri = in.readString();
        rightAnswer = in.readString();
        userAnswer = in.readString();
        options = in.createStringArray();
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean hasImage() {
        // Case-insensitive; a null haveImage gives false, because equalsIgnoreCase(null) returns
        // false.
        return Constant.HAVE_IMAGE_Y.equalsIgnoreCase(haveImage);
    }

    public void setHaveImage(String haveImage) {
        this.haveImage = haveImage;
    }

    public String getImageUri() {
        return imageUri;
    }

    /** A relative name becomes a file URI in the page directory. */
    public void setImageUri(String imageUri) {
        String base = DataHolder.getInstance().getBaseUri();
        if (imageUri.contains("http://") || imageUri.contains("https://") || imageUri.contains("file:///")) {
            this.imageUri = imageUri;
        } else {
            this.imageUri = "file:///" + base + (base.endsWith("/") ? "" : "/") + imageUri;
        }
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        // Trimmed here so callers only need to trim the user's side when comparing; a null
        // argument throws.
        this.rightAnswer = rightAnswer.trim();
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(question);
        dest.writeString(haveImage);
        dest.writeString(imageUri);
        dest.writeString(rightAnswer);
        dest.writeString(userAnswer);
        dest.writeStringArray(options);
    }

    /**
     * Parcelable needs this CREATOR so getParcelableExtra can rebuild the object.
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
}
