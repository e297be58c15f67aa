/*
 * A Parcelable holder for one grid cell's data, so cells can travel in an Intent or saved state.
 * The getters and setters hold the state, while the Parcel constructor and writeToParcel carry it
 * across a Parcel. Both must handle the five fields in the same order: letter, indexNumber,
 * position, status, userEnteredValue.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One grid cell: its shown letter or number of a word, its position, its status (1 disabled, 2
 * empty answer box, 3 shown text, 4 blank, 5 right, 6 wrong, 7 left empty) and the typed value.
 */
public class Cell implements Parcelable {
    private String letter;
    private String indexNumber;
    private int position;
    private int status;
    private String userEnteredValue;

    public Cell() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later field; for example, status would then be read from where
     * position was written.
     */
    Cell(Parcel in) {
        letter = in.readString();
        indexNumber = in.readString();
        position = in.readInt();
        status = in.readInt();
        userEnteredValue = in.readString();
    }

    /**
     * The Parcelable contract requires this. createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an empty array of the given size.
     */
    public static final Creator<Cell> CREATOR = new Creator<Cell>() {
        @Override
        public Cell createFromParcel(Parcel in) {
            return new Cell(in);
        }

        @Override
        public Cell[] newArray(int size) {
            return new Cell[size];
        }
    };

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(String indexNumber) {
        this.indexNumber = indexNumber;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserEnteredValue() {
        return userEnteredValue;
    }

    public void setUserEnteredValue(String userEnteredValue) {
        this.userEnteredValue = userEnteredValue;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. Null strings are allowed: writeString
        // records them and readString gives them back as null.
        dest.writeString(letter);
        dest.writeString(indexNumber);
        dest.writeInt(position);
        dest.writeInt(status);
        dest.writeString(userEnteredValue);
    }
}
