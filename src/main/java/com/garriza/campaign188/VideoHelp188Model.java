/*
 * A Parcelable holding a single string, the movie path, written and read as one string.
 */
package com.garriza.campaign188;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp188 (extra "videoHelp188Model").
 */
public class VideoHelp188Model implements Parcelable {

    /**
     * Must be set before getMovieName is called, which reads it directly.
     */
    private String moviePath;

    public VideoHelp188Model() {
    }

    VideoHelp188Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp188Model> CREATOR = new Creator<VideoHelp188Model>() {
        @Override
        public VideoHelp188Model createFromParcel(Parcel in) {
            return new VideoHelp188Model(in);
        }

        @Override
        public VideoHelp188Model[] newArray(int size) {
            return new VideoHelp188Model[size];
        }
    };

    /** The file name of the video (its path after the last "/"). */
    public String getMovieName() {
        // lastIndexOf returns -1 when there is no slash, so the whole path comes back. E.g.
        // "/a/b/help.mp4" gives "help.mp4", and "help.mp4" gives itself.
        return moviePath.substring(moviePath.lastIndexOf('/') + 1);
    }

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
