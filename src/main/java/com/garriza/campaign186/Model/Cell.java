/*
 * Parcelable per-row or per-option state that lives inside the cell lists of Question and
 * SubQuestions and travels with them through Parcels. writeToParcel and the Parcel constructor
 * keep the same order: status, then the typed value.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one answer row or option: 0 untouched, 1 right, 2 wrong, with the typed value.
 */
public class Cell implements Parcelable {
    /**
     * A cell from the no-arg constructor starts at 0. That constructor is the one the parser uses.
     */
    private int status;
    private String userEnteredValue;

    public Cell() {
    }

    Cell(Parcel in) {
        status = in.readInt();
        // This must follow the status read. The typed value comes back null when it was never set.
        userEnteredValue = in.readString();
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(userEnteredValue);
    }
}
