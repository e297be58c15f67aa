/*
 * Carries the details of a help video (name, path, width, height, base path, content path) between
 * Android components as a Parcelable. writeToParcel writes two strings, two ints, then two
 * strings, and the Parcel constructor reads them back in that same order. The two must stay in
 * step or fields will be swapped. CREATOR is the hook Android uses to rebuild instances.
 */
package com.garriza.campaign109;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp109Model implements Parcelable{
	private String movieName;
	private String moviePath;
	private int movieWidth;
	private int movieHeight;
	private String movieBasepath;
	private String movieContentPath;

	/**
	 * Leaves the strings null and the sizes 0 until the setters are called.
	 */
	public VideoHelp109Model(){};
	/**
	 * Must read fields in exactly the order writeToParcel writes them.
	 */
	public VideoHelp109Model(Parcel parcel){
		movieName=parcel.readString();
		moviePath=parcel.readString();
		movieWidth=parcel.readInt();
		movieHeight=parcel.readInt();
		movieBasepath=parcel.readString();
		movieContentPath=parcel.readString();
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are among the contents.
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
	 * The Parcelable framework looks up this field by the name CREATOR. newArray only allocates an
	 * empty array of the given size.
	 */
	public static final Parcelable.Creator<VideoHelp109Model> CREATOR
			= new Parcelable.Creator<VideoHelp109Model>() {
		@Override
		public VideoHelp109Model createFromParcel(Parcel parcel) {
			return new VideoHelp109Model(parcel);
		}

		@Override
		public VideoHelp109Model[] newArray(int size) {
			return new VideoHelp109Model[size];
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
