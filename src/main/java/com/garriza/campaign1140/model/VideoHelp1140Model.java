/*
 * A Parcelable record describing a help video: its name, several path strings, and its width and
 * height. Getters and setters store values unchanged, and the Parcel constructor and writeToParcel
 * move the six fields in one fixed order so the record can pass between Android components.
 */
package com.garriza.campaign1140.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp1140Model implements Parcelable {
    private String movieName;
    private String moviePath;
    /**
     * Width and height stay 0 until they are set or read from a parcel.
     */
    private int movieWidth;
    private int movieHeight;
    private String movieBasepath;
    private String movieContentPath;

    public VideoHelp1140Model() {

    }

    /**
     * Reads strings and ints in the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    public VideoHelp1140Model(Parcel in) {
        this.movieName = in.readString();
        this.moviePath = in.readString();
        this.movieWidth = in.readInt();
        this.movieHeight = in.readInt();
        this.movieBasepath = in.readString();
        this.movieContentPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.movieName);
        dest.writeString(this.moviePath);
        dest.writeInt(this.movieWidth);
        dest.writeInt(this.movieHeight);
        dest.writeString(this.movieBasepath);
        dest.writeString(this.movieContentPath);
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays of them when unparcelling.
     */
    public static final Creator<VideoHelp1140Model> CREATOR = new Creator<VideoHelp1140Model>() {
        @Override
        public VideoHelp1140Model createFromParcel(Parcel in) {
            return new VideoHelp1140Model(in);
        }

        @Override
        public VideoHelp1140Model[] newArray(int size) {
            return new VideoHelp1140Model[size];
        }
    };
}
