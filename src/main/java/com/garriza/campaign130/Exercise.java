/*
 * Holds one exercise as a Parcelable: a right and a left image, each with a URI and description,
 * the right answer, the user's answer, and two int indices. Strings start as "" and the indices as
 * -1. The image URI setters run validateImageUri, which prefixes relative paths with a file scheme
 * and the DataHolder base URI, so that base URI must be set before they are called. CREATOR and
 * writeToParcel move the eight fields in the same order.
 */
package com.garriza.campaign130;

import android.os.Parcel;
import android.os.Parcelable;

class Exercise implements Parcelable {
    private String right_img_uri = "";
    private String right_img_desc = "";
    private String left_img_uri = "";
    private String left_img_desc = "";
    private String rightAnswer = "";
    private String userAnswer = "";
    /**
     * Both indices start at -1, which is outside any list position.
     */
    private int targetIndex=-1, dragItemIndex=-1;

    public Exercise(){}

    /**
     * Fields are assigned directly rather than through the setters, so parcelled URIs come back as
     * stored and are not prefixed a second time.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            Exercise exercise = new Exercise();
            exercise.right_img_uri = in.readString();
            exercise.right_img_desc = in.readString();
            exercise.left_img_uri = in.readString();
            exercise.left_img_desc = in.readString();
            exercise.rightAnswer = in.readString();
            exercise.userAnswer = in.readString();
            exercise.targetIndex = in.readInt();
            exercise.dragItemIndex = in.readInt();
            return exercise;
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public String getRight_img_uri() {
        return right_img_uri;
    }

    public String getLeft_img_desc() {
        return left_img_desc;
    }

    public void setRight_img_desc(String right_img_desc) {
        this.right_img_desc = right_img_desc;
    }

    public String getLeft_img_uri() {
        return left_img_uri;
    }

    public void setRight_img_uri(String right_img_uri) {
        this.right_img_uri = validateImageUri(right_img_uri);
    }

    public void setLeft_img_uri(String left_img_uri) {
        this.left_img_uri = validateImageUri(left_img_uri);
    }


    public void setLeft_img_desc(String left_img_desc) {
        this.left_img_desc = left_img_desc;
    }

    public String getRight_img_desc() {
        return right_img_desc;
    }

    public String getRightAnswer() { return rightAnswer; }

    public void setRightAnswer(String rightAnswer) { this.rightAnswer = rightAnswer; }

    public String getUserAnswer() { return userAnswer; }

    public int getTargetIndex() {
        return targetIndex;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }

    public int getDragItemIndex() {
        return dragItemIndex;
    }

    public void setDragItemIndex(int dragItemIndex) {
        this.dragItemIndex = dragItemIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(right_img_uri);
        dest.writeString(right_img_desc);
        dest.writeString(left_img_uri);
        dest.writeString(left_img_desc);
        dest.writeString(rightAnswer);
        dest.writeString(userAnswer);
        dest.writeInt(targetIndex);
        dest.writeInt(dragItemIndex);
    }

    public String validateImageUri(String imgPath){
        String uri_statement = "file:///";
        if (!imgPath.contains("http://") && !imgPath.contains("https://") && !imgPath.contains("file:///")) {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                return uri_statement + DataHolder.getInstance().getBaseUri() + "/" + imgPath;
            }
            return uri_statement + DataHolder.getInstance().getBaseUri() + imgPath;
        } else {
            return imgPath;
        }
    }
}
