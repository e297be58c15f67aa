/*
 * Carries a help movie's name, three path strings, and width and height through a Parcel. The
 * Parcel constructor and writeToParcel use the same field order: name, path, width, height, base
 * path, content path. Adding or reordering a field must therefore change both together. CREATOR
 * lets Android rebuild single instances and arrays from a Parcel.
 */
package com.garriza.campaign106;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHelp106Model implements Parcelable {
	private String movieName;
	private String moviePath;
	private int movieWidth;
	private int movieHeight;
	private String movieBasepath;
	private String movieContentPath;

	public VideoHelp106Model() {
	}

	public VideoHelp106Model(Parcel in) {
		movieName = in.readString();
		moviePath = in.readString();
		movieWidth = in.readInt();
		movieHeight = in.readInt();
		movieBasepath = in.readString();
		movieContentPath = in.readString();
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
		dest.writeString(getMovieName());
		dest.writeString(getMoviePath());
		dest.writeInt(getMovieWidth());
		dest.writeInt(getMovieHeight());
		dest.writeString(getMovieBasepath());
		dest.writeString(getMovieContentPath());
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

	public static final Parcelable.Creator<VideoHelp106Model> CREATOR = new Creator<VideoHelp106Model>() {

		@Override
		public VideoHelp106Model[] newArray(int size) {
			return new VideoHelp106Model[size];
		}

		@Override
		public VideoHelp106Model createFromParcel(Parcel source) {
			return new VideoHelp106Model(source);
		}
	};

}
