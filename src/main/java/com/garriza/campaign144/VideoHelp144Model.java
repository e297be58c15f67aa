/*
 * Carries the help video's name and file path inside an Intent. CampaignLauncher sets only the
 * path, which FullscreenPlaybackHelp144 plays after receiving the model under its MOVIE key.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help video handed to FullscreenPlaybackHelp144.
 */
public class VideoHelp144Model implements Parcelable {
    private String movieName;
    private String moviePath;

    public VideoHelp144Model() {
    }

    /**
     * Reads back in the order writeToParcel wrote, name then path; changing one order without the
     * other would swap the values.
     */
    protected VideoHelp144Model(Parcel in) {
        movieName = in.readString();
        moviePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieName);
        dest.writeString(moviePath);
    }

    /**
     * Zero because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoHelp144Model> CREATOR = new Creator<VideoHelp144Model>() {
        @Override
        public VideoHelp144Model createFromParcel(Parcel in) {
            return new VideoHelp144Model(in);
        }

        @Override
        public VideoHelp144Model[] newArray(int size) {
            return new VideoHelp144Model[size];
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
