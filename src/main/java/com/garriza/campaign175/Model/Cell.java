/*
 * Holds one grid letter with its index, a status code and a flag. They are parcelled in a fixed
 * order: letter, position, status, then the flag encoded as an int.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One letter of the grid: its index, its status (0 empty, 1 selected, 2 correct, 3 wrong) and
 * whether it was once part of a right answer.
 */
public class Cell implements Parcelable {
    private String letter;
    private int position;
    private int status;
    private boolean correctlyAttempted;

    public Cell() {
    }

    Cell(Parcel in) {
        letter = in.readString();
        position = in.readInt();
        status = in.readInt();
        // The boolean travels as 1 or 0. Any read value other than 1 becomes false.
        correctlyAttempted = in.readInt() == 1;
    }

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

    /**
     * The int field is autoboxed on return, so the result is never null.
     */
    public Integer getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is stored as given; nothing here limits it to the four documented codes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(letter);
        dest.writeInt(position);
        dest.writeInt(status);
        // Must stay the last write, because the Parcel constructor reads the flag after status.
        dest.writeInt(correctlyAttempted ? 1 : 0);
    }
}
