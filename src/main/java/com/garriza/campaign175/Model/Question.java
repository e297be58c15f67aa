/*
 * Models one question, with its text, the expected answer indexes, the user's selections, done and
 * checked flags, a heading, a number and an image uri, and moves them through a Parcel.
 * setRightAnswer also starts an empty selection list, and setUserSelection appends to it.
 * setImageUri turns relative image paths into file uris under the base uri from the DataHolder
 * singleton.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign175.DataHolder;

import java.util.ArrayList;

public class Question implements Parcelable {

    String questionText;
    int rightAnswer[];

    boolean isDone;
    boolean isChecked;


    ArrayList<Integer> userAnswer;
    private String question_heading_text;

    private int questionNumber;
    private String imageUri;

    public Question() {
    }

    /**
     * Reads in the order writeToParcel writes. createIntArray pairs with writeIntArray, and
     * readSerializable pairs with writeSerializable for the selections.
     */
    Question(Parcel in) {
        this.questionText = in.readString();
        this.rightAnswer = in.createIntArray();
        this.userAnswer = (ArrayList<Integer>) in.readSerializable();
        this.isDone = (in.readInt() == 1);
        this.isChecked = (in.readInt() == 1);
        this.question_heading_text = in.readString();
        this.questionNumber = in.readInt();
        this.imageUri = in.readString();
    }


    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public int[] getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer[]) {
        this.rightAnswer = rightAnswer;

        // Setting the answers discards any recorded selections, so this must run before
        // setUserSelection calls, not after them.
        this.userAnswer = new ArrayList<>();
    }

    public void setUserAnswer(ArrayList<Integer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Appends one selection, creating the list first if none exists. Duplicates are kept and
     * nothing limits the count.
     */
    public void setUserSelection(int selection) {
        if (this.userAnswer == null) {
            this.userAnswer = new ArrayList<>();
        }
        this.userAnswer.add(selection);
    }

    public ArrayList<Integer> getUserAnswer() {
        return userAnswer;
    }


    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


    public String getQuestion_heading_text() {
        return question_heading_text;
    }

    public void setQuestion_heading_text(String question_heading_text) {

        if (question_heading_text != null) {
            // An empty heading is stored as null so callers can test for null alone.
            if (question_heading_text.equals("")) {
                this.question_heading_text = null;
            } else {
                this.question_heading_text = question_heading_text;
            }

        } else {
            this.question_heading_text = null;
        }

    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }


    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        if (imageUri != null) {
            if (imageUri.contains("http://") || imageUri.contains("https://") || imageUri.contains("file:///")) {
                this.imageUri = imageUri;
            } else {
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + imageUri;
                } else {
                    this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + imageUri;
                }
            }

        } else {
            // A null image uri stays null.
            this.imageUri = imageUri;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionText);
        dest.writeIntArray(this.rightAnswer);
        dest.writeSerializable(this.userAnswer);
        // Booleans travel as 1 or 0 to match the readInt checks in the constructor.
        dest.writeInt(this.isDone ? 1 : 0);
        dest.writeInt(this.isChecked ? 1 : 0);
        dest.writeString(this.question_heading_text);
        dest.writeInt(this.questionNumber);
        dest.writeString(this.imageUri);

    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
