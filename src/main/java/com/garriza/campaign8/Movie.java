/*
 * Carries one video to a full-screen player as an Android Parcelable: its path, an int help-video
 * flag and an orientation string. writeToParcel writes the three fields, and the Parcel
 * constructor reads them back in the same order; CREATOR is the hook Android uses to rebuild a
 * Movie from a Parcel.
 */
package com.garriza.campaign8;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video for FullscreenPlayback: its path, and for a help video its orientation ("0" portrait).
 */
public class Movie implements Parcelable {
    private String moviePath;
    /**
     * Kept and parcelled as an int rather than a boolean, so callers compare it with a number.
     */
    private int isHelpVideo;
    private String help_video_orientation;

    public Movie() {
    }

    /**
     * Reads string, int, string in exactly the order writeToParcel writes them; reordering either
     * side shifts every later value into the wrong field.
     */
    protected Movie(Parcel in) {
        moviePath = in.readString();
        isHelpVideo = in.readInt();
        help_video_orientation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moviePath);
        dest.writeInt(isHelpVideo);
        dest.writeString(help_video_orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a Movie from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    public int getIsHelpVideo() {
        return isHelpVideo;
    }

    public void setIsHelpVideo(int isHelpVideo) {
        this.isHelpVideo = isHelpVideo;
    }

    public String getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(String help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }
}
