/*
 * A Parcelable carrying a help video's name and path through an Intent extra. The parcel
 * constructor reads the two strings in the same order writeToParcel writes them, name first, so
 * the two must change together.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp114: its name and path.
 */
public class VideoHelp114Model implements Parcelable {
    private String movieName;
    private String moviePath;

    public VideoHelp114Model() {
    }

    protected VideoHelp114Model(Parcel in) {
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

    /**
     * Parcelable requires this public static CREATOR so the framework can rebuild instances from a
     * parcel.
     */
    public static final Creator<VideoHelp114Model> CREATOR = new Creator<VideoHelp114Model>() {
        @Override
        public VideoHelp114Model createFromParcel(Parcel in) {
            return new VideoHelp114Model(in);
        }

        @Override
        public VideoHelp114Model[] newArray(int size) {
            return new VideoHelp114Model[size];
        }
    };

    /**
     * movieName has no setter, so it is set only by unparcelling and is otherwise null.
     */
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
