/*
 * Carries a single video path across a Parcel. The string read in the Parcel constructor mirrors
 * the one string writeToParcel writes, and CREATOR rebuilds instances from that stream.
 */
package com.garriza.campaign181;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp181 (extra "videoHelp181Model").
 */
public class VideoHelp181Model implements Parcelable {

    private String moviePath;

    public VideoHelp181Model() {
    }

    VideoHelp181Model(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<VideoHelp181Model> CREATOR = new Creator<VideoHelp181Model>() {
        @Override
        public VideoHelp181Model createFromParcel(Parcel in) {
            return new VideoHelp181Model(in);
        }

        @Override
        public VideoHelp181Model[] newArray(int size) {
            return new VideoHelp181Model[size];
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
        // The only field written; adding a field needs a matching read in the Parcel constructor.
        dest.writeString(moviePath);
    }
}
