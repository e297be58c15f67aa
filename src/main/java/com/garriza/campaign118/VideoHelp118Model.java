/*
 * Holds one help video's name, path, pixel width and height, base path and content path, and lets
 * that set travel between Android components as a Parcelable. The framework rebuilds instances
 * through CREATOR, which calls the Parcel constructor. writeToParcel writes the six fields in a
 * fixed order, and the Parcel constructor reads them back in the same order, so a field added to
 * one must be added at the same position in the other.
 */
package com.garriza.campaign118;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp118Model implements Parcelable {
    private String movieName;
    private String moviePath;
    private int movieWidth;
    private int movieHeight;
    private String movieBasepath;
    private String movieContentPath;

    /**
     * Leaves every string null and both dimensions 0 until the setters fill them.
     */
    public VideoHelp118Model() {
      //dummy constructor
    }

    /**
     * Reads four strings and two ints in exactly the order writeToParcel writes them. A string
     * written as null comes back as null.
     */
    public VideoHelp118Model(Parcel parcel) {
        movieName = parcel.readString();
        moviePath = parcel.readString();
        movieWidth = parcel.readInt();
        movieHeight = parcel.readInt();
        movieBasepath = parcel.readString();
        movieContentPath = parcel.readString();
    }

    /**
     * The Parcelable machinery uses this to rebuild instances; newArray only allocates slots, each
     * of which starts as null.
     */
    public static final Creator<VideoHelp118Model> CREATOR = new Creator<VideoHelp118Model>() {
        @Override
        public VideoHelp118Model createFromParcel(Parcel in) {
            return new VideoHelp118Model(in);
        }

        @Override
        public VideoHelp118Model[] newArray(int size) {
            return new VideoHelp118Model[size];
        }
    };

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

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieName);
        dest.writeString(moviePath);
        dest.writeInt(movieWidth);
        dest.writeInt(movieHeight);
        dest.writeString(movieBasepath);
        dest.writeString(movieContentPath);
    }
}
