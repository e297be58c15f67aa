/*
 * Holds a help video's name, path, width, height, base path and content path, and carries them
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR calls that constructor when the platform
 * rebuilds the object.
 */
package com.garriza.campaign120;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp120Model implements Parcelable {
    private String movieName;
    private String moviePath;
    private int movieWidth;
    private int movieHeight;
    private String movieBasepath;
    private String movieContentPath;

    /**
     * Leaves every string null and both sizes 0 until the setters are called.
     */
    public VideoHelp120Model(){}

    /**
     * The read order must match writeToParcel field for field. Swapping one side alone would put,
     * for example, the path into the name.
     */
    public VideoHelp120Model(Parcel in){
        this.movieName = in.readString();
        this.moviePath = in.readString();
        this.movieWidth = in.readInt();
        this.movieHeight = in.readInt();
        this.movieBasepath = in.readString();
        this.movieContentPath = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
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

    /**
     * The platform looks up this static field by name to unparcel instances and to create typed
     * arrays of them.
     */
    public static final Parcelable.Creator<VideoHelp120Model> CREATOR = new Parcelable.Creator<VideoHelp120Model>() {
        @Override
        public VideoHelp120Model createFromParcel(Parcel in) { return new VideoHelp120Model(in); }

        @Override
        public VideoHelp120Model[] newArray(int size) {
            return new VideoHelp120Model[size];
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
}
