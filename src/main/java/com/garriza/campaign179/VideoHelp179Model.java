/*
 * Carries a single video path between activities as a one-string Parcel; getMovieName derives the
 * bare file name from that path. The Parcel constructor and writeToParcel must stay in step.
 */
package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp179 (extra "videoHelp179Model").
 */
public class VideoHelp179Model implements Parcelable {

    private String moviePath;

    public VideoHelp179Model() {
    }

    VideoHelp179Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp179Model> CREATOR = new Creator<VideoHelp179Model>() {
        @Override
        public VideoHelp179Model createFromParcel(Parcel in) {
            return new VideoHelp179Model(in);
        }

        @Override
        public VideoHelp179Model[] newArray(int size) {
            return new VideoHelp179Model[size];
        }
    };

    /** The file name of the video (its path after the last "/"). */
    public String getMovieName() {
        // lastIndexOf gives -1 when there is no "/", so +1 becomes 0 and the whole path returns.
        // For example, "/a/b/help.mp4" gives "help.mp4". A path must have been set first.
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
