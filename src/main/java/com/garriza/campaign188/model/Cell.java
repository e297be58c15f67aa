/*
 * A Parcelable record for one character; the activity sets its fields in place as the user fills
 * blanks, and the grid reads them back.
 */
package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One character of the question text: its value ("_" for a blank), the option the user put into a
 * blank and whether that was right (1), wrong (2) or not yet given (-1).
 */
public class Cell implements Parcelable {
    private String defaultValue;
    private String enterUserValue;
    /**
     * Starts at -1, so a new cell counts as unanswered. fillBlank treats any value other than 1 as
     * a blank that is still open.
     */
    private int userEnteredValueCorrect = -1;

    public Cell() {
    }

    /**
     * Reads the two strings and then the int, in the order writeToParcel writes them. Changing one
     * order without the other would mix up the fields.
     */
    Cell(Parcel in) {
        defaultValue = in.readString();
        enterUserValue = in.readString();
        userEnteredValueCorrect = in.readInt();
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getEnterUserValue() {
        return enterUserValue;
    }

    public void setEnterUserValue(String enterUserValue) {
        this.enterUserValue = enterUserValue;
    }

    public int getUserEnteredValueCorrect() {
        return userEnteredValueCorrect;
    }

    /**
     * Nothing here checks the value, so callers must keep to 1, 2 or -1.
     */
    public void setUserEnteredValueCorrect(int userEnteredValueCorrect) {
        this.userEnteredValueCorrect = userEnteredValueCorrect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultValue);
        dest.writeString(enterUserValue);
        dest.writeInt(userEnteredValueCorrect);
    }
}
