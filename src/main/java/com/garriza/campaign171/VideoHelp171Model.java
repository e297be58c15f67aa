/*
 * Parcelable holder for a help video's file path, carried to FullscreenPlaybackHelp171 as a single
 * string.
 */
package com.garriza.campaign171;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp171 (extra "videoHelp171Model").
 */
public class VideoHelp171Model implements Parcelable {

    private String moviePath;

    public VideoHelp171Model() {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order.
     */
    VideoHelp171Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp171Model> CREATOR = new Creator<VideoHelp171Model>() {
        @Override
        public VideoHelp171Model createFromParcel(Parcel in) {
            return new VideoHelp171Model(in);
        }

        @Override
        public VideoHelp171Model[] newArray(int size) {
            return new VideoHelp171Model[size];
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
        // Only the path is written, and a null path comes back as null.
        dest.writeString(moviePath);
    }
}
