/*
 * Carries the help video's file path inside an Intent. FullscreenPlaybackHelp137 reads it back
 * from the extra under its MOVIE key and plays that path. Only the one string is parcelled, so the
 * reading constructor and writeToParcel must change together.
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp137.
 */
public class VideoHelp137Model implements Parcelable {
    private String moviePath;

    public VideoHelp137Model() {
    }

    protected VideoHelp137Model(Parcel in) {
        moviePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moviePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoHelp137Model> CREATOR = new Creator<VideoHelp137Model>() {
        @Override
        public VideoHelp137Model createFromParcel(Parcel in) {
            return new VideoHelp137Model(in);
        }

        @Override
        public VideoHelp137Model[] newArray(int size) {
            return new VideoHelp137Model[size];
        }
    };

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }
}
