/*
 * Holds a help video's name, three path strings, width and height, and packs them into a Parcel so
 * it can pass between Android components. CREATOR rebuilds an instance by reading the fields back
 * in the same order writeToParcel writes them.
 */
package com.garriza.campaign175;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp175Model implements Parcelable {
    private String movieName;
    private String moviePath;
    private int movieWidth;
    private int movieHeight;
    private String movieBasepath;
    private String movieContentPath;

    /**
     * The Parcelable contract requires this static field, which Android uses to recreate single
     * instances and arrays.
     */
    public static final Creator<VideoHelp175Model> CREATOR = new Creator<VideoHelp175Model>() {
        @Override
        public VideoHelp175Model createFromParcel(Parcel in) {
            return new VideoHelp175Model(in);
        }

        @Override
        public VideoHelp175Model[] newArray(int size) {
            return new VideoHelp175Model[size];
        }
    };

    /**
     * No-argument constructor for building an instance through the setters.
     */
    public VideoHelp175Model() {

    }

    /**
     * Reads must follow writeToParcel's order exactly. Swapping two strings would silently assign
     * wrong values, and swapping a string with an int would misread the parcel.
     */
    public VideoHelp175Model(Parcel source) {
        movieName=source.readString();
        moviePath=source.readString();
        movieWidth=source.readInt();
        movieHeight=source.readInt();
        movieBasepath=source.readString();
        movieContentPath=source.readString();

    }
    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the format the Parcel constructor reads back, so a new field must be
        // added at the same place in both.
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
