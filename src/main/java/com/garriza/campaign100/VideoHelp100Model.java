/*
 * Carries a help video's name and path as a Parcelable extra. The Parcel constructor reads
 * movieName and then moviePath, which is the order writeToParcel writes them.
 */
package com.garriza.campaign100;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp100: its name and path.
 */
public class VideoHelp100Model implements Parcelable {
    /**
     * There is no setter for this field. It is filled only when the object is read from a Parcel,
     * and it stays null on objects built with the empty constructor.
     */
    private String movieName;
    private String moviePath;

    public VideoHelp100Model() {
    }

    protected VideoHelp100Model(Parcel in) {
        movieName = in.readString();
        moviePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieName);
        dest.writeString(moviePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoHelp100Model> CREATOR = new Creator<VideoHelp100Model>() {
        @Override
        public VideoHelp100Model createFromParcel(Parcel in) {
            return new VideoHelp100Model(in);
        }

        @Override
        public VideoHelp100Model[] newArray(int size) {
            return new VideoHelp100Model[size];
        }
    };

    public String getMovieName() {
        return movieName;
    }

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }
}
