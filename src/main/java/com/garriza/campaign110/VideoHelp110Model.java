/*
 * Holds a help video's name, paths, width and height, and carries them between Android components
 * as a Parcelable. writeToParcel writes the six fields in a fixed order: name, path, width,
 * height, base path, content path. The Parcel constructor reads them back in that same order, so
 * any field added or reordered must change both places together. CREATOR is how the platform
 * rebuilds instances and arrays from a parcel.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp110Model implements Parcelable {

    private String movieName;
    private String moviePath;
    private int movieWidth;
    private int movieHeight;
    private String movieBasepath;
    private String movieContentPath;

    public VideoHelp110Model() {

    }

    /**
     * Android finds the static field by the name CREATOR when unparceling, so the name must stay
     * unchanged.
     */
    public static final Parcelable.Creator<VideoHelp110Model> CREATOR = new Parcelable.Creator<VideoHelp110Model>() {
        @Override
        public VideoHelp110Model createFromParcel(Parcel source) {

            return new VideoHelp110Model(source);
        }

        @Override
        public VideoHelp110Model[] newArray(int size) {
            return new VideoHelp110Model[size];
        }
    };

    /**
     * The reads must follow writeToParcel's order exactly, because a parcel stores values by
     * position, not by name.
     */
    public VideoHelp110Model(Parcel in) {
        movieName = in.readString();
        moviePath = in.readString();
        movieWidth = in.readInt();
        movieHeight = in.readInt();
        movieBasepath = in.readString();
        movieContentPath = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(movieName);
        parcel.writeString(moviePath);
        parcel.writeInt(movieWidth);
        parcel.writeInt(movieHeight);
        parcel.writeString(movieBasepath);
        parcel.writeString(movieContentPath);
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    public int getMovieWidth() {
        return movieWidth;
    }

    public void setMovieWidth(int movieWidth) {
        this.movieWidth = movieWidth;
    }

    public int getMovieHeight() {
        return movieHeight;
    }

    public void setMovieHeight(int movieHeight) {
        this.movieHeight = movieHeight;
    }

    public String getMovieBasepath() {
        return movieBasepath;
    }

    public void setMovieBasepath(String movieBasepath) {
        this.movieBasepath = movieBasepath;
    }

    public String getMovieContentPath() {
        return movieContentPath;
    }

    public void setMovieContentPath(String movieContentPath) {
        this.movieContentPath = movieContentPath;
    }
}
