/*
 * Carries one help-video path as a Parcelable so it can travel in an intent, written and read as a
 * single string.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp176 (extra "videoHelp176Model").
 */
public class VideoHelp176Model implements Parcelable {

    private String moviePath;

    public VideoHelp176Model() {
    }

    VideoHelp176Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp176Model> CREATOR = new Creator<VideoHelp176Model>() {
        @Override
        public VideoHelp176Model createFromParcel(Parcel in) {
            return new VideoHelp176Model(in);
        }

        @Override
        public VideoHelp176Model[] newArray(int size) {
            return new VideoHelp176Model[size];
        }
    };

    /**
     * Returns null when no path was set or a null was parcelled.
     */
    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moviePath);
    }
}
