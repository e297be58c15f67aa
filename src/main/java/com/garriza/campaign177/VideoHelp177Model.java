/*
 * Carries one video's name, path, width, height, base path and content path between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must use the same field
 * order (name, path, width, height, base path, content path), or values land in the wrong fields
 * on the receiving side. The getters and setters read and write the fields directly, with no
 * checks.
 */
package com.garriza.campaign177;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp177Model implements Parcelable {

    private String moviePath;
    private String movieName;
    private String movieContentPath;
    private String movieBasepath;
    private int movieWidth;
    private int movieHeight;


    public VideoHelp177Model() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the first string becomes
     * movieName and the second moviePath; change both places together.
     */
    public VideoHelp177Model(Parcel in) {
        movieName=in.readString();
        moviePath=in.readString();
        movieWidth=in.readInt();
        movieHeight=in.readInt();
        movieBasepath=in.readString();
        movieContentPath=in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<VideoHelp177Model> CREATOR = new Creator<VideoHelp177Model>() {
        @Override
        public VideoHelp177Model createFromParcel(Parcel in) {
            return new VideoHelp177Model(in);
        }

        @Override
        public VideoHelp177Model[] newArray(int size) {
            return new VideoHelp177Model[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor reads back.
        dest.writeString(movieName);
        dest.writeString(moviePath);
        dest.writeInt(movieWidth);
        dest.writeInt(movieHeight);
        dest.writeString(movieBasepath);
        dest.writeString(movieContentPath);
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
