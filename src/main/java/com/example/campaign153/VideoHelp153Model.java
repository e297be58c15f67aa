/*
 * Holds a video's name, path, pixel width and height, and two further path strings, and lets it
 * travel between Android components as a Parcelable. The Parcel constructor reads the fields back
 * in exactly the order writeToParcel writes them, so the two must always be changed together. The
 * no-argument constructor leaves the strings null and the sizes zero until the setters fill them.
 */
package com.example.campaign153;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp153Model implements Parcelable {
    private String movieName;
    private String moviePath;
    private int movieWidth;
    private int movieHeight;
    private String movieBasepath;
    private String movieContentPath;

    /**
     * Platform hook that rebuilds instances through the Parcel constructor and sizes typed arrays
     * when unparcelling.
     */
    public static final Creator<VideoHelp153Model> CREATOR = new Creator<VideoHelp153Model>() {
        @Override
        public VideoHelp153Model createFromParcel(Parcel in) {
            return new VideoHelp153Model(in);
        }

        @Override
        public VideoHelp153Model[] newArray(int size) {
            return new VideoHelp153Model[size];
        }
    };

    public VideoHelp153Model(){

    }

    /**
     * Reads two strings, two ints, then two strings; reordering here without the same change in
     * writeToParcel shifts every later field.
     */
    public VideoHelp153Model(Parcel in){
        movieName=in.readString();
        moviePath=in.readString();
        movieWidth=in.readInt();
        movieHeight=in.readInt();
        movieBasepath=in.readString();
        movieContentPath=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
           // Null strings are written as null markers by writeString and come back as null, so
           // unset paths survive the round trip.
           dest.writeString(movieName);
           dest.writeString(moviePath);
           dest.writeInt(movieWidth);
           dest.writeInt(movieHeight);
           dest.writeString(movieBasepath);
           dest.writeString(movieContentPath);
    }

    // Getters and setters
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
