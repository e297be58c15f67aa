/*
 * Parcelable holder for a help video's file path, written and read as a single string.
 */
package com.garriza.campaign158;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp158: the path of its file.
 */
public class VideoHelp158Model implements Parcelable {
    private String moviePath;

    public VideoHelp158Model() {
    }

    /**
     * Reads back the one string that writeToParcel writes. The order must stay in step with
     * writeToParcel.
     */
    VideoHelp158Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp158Model> CREATOR = new Creator<VideoHelp158Model>() {
        @Override
        public VideoHelp158Model createFromParcel(Parcel in) {
            return new VideoHelp158Model(in);
        }

        @Override
        public VideoHelp158Model[] newArray(int size) {
            return new VideoHelp158Model[size];
        }
    };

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
        // Only the path is written, and a null path round-trips as null.
        dest.writeString(moviePath);
    }
}
