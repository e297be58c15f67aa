/*
 * Carries the help video's name and file path inside an Intent to FullscreenPlaybackHelp143. Both
 * strings are parcelled, name first and then path. The reading constructor must keep that order,
 * or the two values come back swapped.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp143.
 */
public class VideoHelp143Model implements Parcelable {
    private String movieName;
    private String moviePath;

    public VideoHelp143Model() {
    }

    protected VideoHelp143Model(Parcel in) {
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
        // Zero because no file descriptors are parcelled, so no content flags are reported.
        return 0;
    }

    public static final Creator<VideoHelp143Model> CREATOR = new Creator<VideoHelp143Model>() {
        @Override
        public VideoHelp143Model createFromParcel(Parcel in) {
            return new VideoHelp143Model(in);
        }

        @Override
        public VideoHelp143Model[] newArray(int size) {
            return new VideoHelp143Model[size];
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
