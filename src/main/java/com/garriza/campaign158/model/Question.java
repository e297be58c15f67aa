/*
 * Models a question: its number, chapter, list of Part items, checked and correctly-attempted
 * flags, media type code, and hint and solution paths. The hint and solution setters build full
 * paths from DataHolder's base URI. The solution path depends on media_types, so setMedia_types
 * must run before setSolutionUri. Parcelling writes and reads the fields in one fixed order.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign158.DataHolder;

import java.util.ArrayList;

public class Question implements Parcelable {
    int questionNumber;
    int chapterNumber;
    ArrayList<Part> questionParts;
    boolean isChecked;
    private boolean correctlyAttempted;
    private int media_types;
    private String hintUri;
    private String solutionUri;

    public Question() {
    }


    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public ArrayList<Part> getQuestionParts() {
        return questionParts;
    }

    public void setQuestionParts(ArrayList<Part> questionParts) {
        this.questionParts = questionParts;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public int getMedia_types() {
        return media_types;
    }

    public void setMedia_types(int media_types) {
        this.media_types = media_types;
    }

    public String getHintUri() {
        return hintUri;
    }

    public void setHintUri(String hintUri) {

        if (hintUri != null) {
            this.hintUri = "file:///" + DataHolder.getInstance().getBaseUri() + hintUri;
        }

    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String solutionUri) {
        if (solutionUri != null) {
            if (media_types == 2) {
                this.solutionUri = DataHolder.getInstance().getBaseUri() + solutionUri;
            } else {
                this.solutionUri = "file:///" + DataHolder.getInstance().getBaseUri() + solutionUri;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(questionNumber);
        parcel.writeInt(chapterNumber);
        parcel.writeTypedList(questionParts);
        // Booleans are written as 1 or 0, and the Parcel constructor treats only 1 as true.
        parcel.writeInt(isChecked ? 1 : 0);
        parcel.writeInt(correctlyAttempted ? 1 : 0);
        parcel.writeInt(media_types);
        parcel.writeString(hintUri);
        parcel.writeString(solutionUri);
    }

    /**
     * Reads in write order. questionParts is always a fresh list, so it is never null after
     * unparceling.
     */
    Question(Parcel in) {
        questionNumber = in.readInt();
        chapterNumber = in.readInt();
        questionParts = new ArrayList<Part>();
        in.readTypedList(questionParts, Part.CREATOR);
        isChecked = in.readInt() == 1;
        correctlyAttempted = in.readInt() == 1;
        media_types = in.readInt();
        hintUri = in.readString();
        solutionUri = in.readString();
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
