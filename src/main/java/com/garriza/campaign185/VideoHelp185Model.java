package com.garriza.campaign185;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a movie's name, path, size and base and content paths, so it can travel in
 * an Intent or Bundle.
 */
public class VideoHelp185Model implements Parcelable {

    // Regular data members
    private String movieName;           //Name of the movie
    private String moviePath;           //Path of the movie
    private int movieWidth;              //Width of the movie
    private int movieHeight;             //Height of the movie
    private String movieBasepath;       //Base path for the movies
    private String movieContentPath;    //Content path of the movies

    /**
     * constructor for the VideoHelp185Model class
     */
    public VideoHelp185Model() {
        // Fields stay null or 0 until their setters are called.
        super();
    }

    //Parcel constructor
    public VideoHelp185Model(Parcel in) {
        // The read order must match writeToParcel exactly. Parcel stores no field names, so moving
        // one read shifts every later value. The numbers count fields in order.
        movieName = in.readString();             //0
        moviePath = in.readString();
        movieWidth= in.readInt();                //2
        movieHeight = in.readInt();
        movieBasepath = in.readString();         //4
        movieContentPath = in.readString();
    }

    /**
     * Returns describeContents method of the Parcelable interface
     *
     * @return integer that describes the content status
     */
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * This method writes the data in the Parcel object
     *
     * @param dest  Parcel that will contain the data to be transferred
     *              from this object
     * @param flags integer containing flags
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in the Parcel constructor, including the int reads for width
        // and height.
        dest.writeString(movieName);            //0
        dest.writeString(moviePath);
        dest.writeInt(movieWidth);              //2
        dest.writeInt(movieHeight);
        dest.writeString(movieBasepath);        //4
        dest.writeString(movieContentPath);

    }

    /**
     * The CREATOR field needed to implement the Parcelable interface
     */
    public static final Creator<VideoHelp185Model> CREATOR = new Creator<VideoHelp185Model>() {
        // Android looks up this public static final field by the name CREATOR to rebuild instances
        // from a Parcel.
        public VideoHelp185Model createFromParcel(Parcel in) {
            return new VideoHelp185Model(in);
        }

        public VideoHelp185Model[] newArray(int size) {
            return new VideoHelp185Model[size];
        }

    };

    //Getters and setters for the class

    /**
     * Returns the Movie Name
     * @return String
     */
    public String getMovieName() { return movieName;}

    /**
     * Sets the Movie Name
     * @param movieName the Movie Name
     */
    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    /**
     * Returns the Movie Path
     * @return String
     */
    public String getMoviePath() {
        return moviePath;
    }

    /**
     * Sets the Movie Path
     * @param moviePath the Movie Path
     */
    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    /**
     * Returns the Movie Width
     * @return int
     */
    public int getMovieWidth() {
        return movieWidth;
    }

    /**
     * Sets the Movie Width
     * @param movieWidth the Movie Width
     */
    public void setMovieWidth(int movieWidth) {
        this.movieWidth = movieWidth;
    }

    /**
     * Returns the Movie Height
     * @return int
     */
    public int getMovieHeight() {
        return movieHeight;
    }

    /**
     * Sets the Movie Height
     * @param movieHeight the Movie Height
     */
    public void setMovieHeight(int movieHeight) {
        this.movieHeight = movieHeight;
    }

    /**
     * Returns the Movie Base Path
     * @return String
     */
    public String getMovieBasepath() {
        return movieBasepath;
    }

    /**
     * Sets the Movie Base Path
     * @param movieBasepath the Movie Base Path
     */
    public void setMovieBasepath(String movieBasepath) {
        this.movieBasepath = movieBasepath;
    }

    /**
     * Returns the Movie Content Path
     * @return String
     */
    public String getMovieContentPath() {
        return movieContentPath;
    }

    /**
     * Sets the Movie Content Path
     * @param movieContentPath the Movie Content Path
     */
    public void setMovieContentPath(String movieContentPath) {
        this.movieContentPath = movieContentPath;
    }
}
