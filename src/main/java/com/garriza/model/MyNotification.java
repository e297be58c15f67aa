/*
 * Holds one notification with an int id, a title, a message, a long date and an int read status,
 * all with getters and setters, and carries it across Android components as a Parcel. Each field
 * is written and read exactly once, in the same order in both directions.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notifications row. The Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
public class MyNotification implements Parcelable {

    private int id;
    private String title;
    private String message;
    /**
     * Kept as a raw long; nothing here converts it to a Date or checks its unit.
     */
    private long date;
    private int readStatus;

    public MyNotification() {
    }

    protected MyNotification(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();
        // Read with readLong because it was written with writeLong; reading it as an int would
        // shift the readStatus read that follows.
        date = in.readLong();
        readStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeLong(date);
        dest.writeInt(readStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyNotification> CREATOR = new Creator<MyNotification>() {
        @Override
        public MyNotification createFromParcel(Parcel in) {
            return new MyNotification(in);
        }

        @Override
        public MyNotification[] newArray(int size) {
            return new MyNotification[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
