/*
 * Carries a campaign's name, its exercise list and an optional help video path and orientation,
 * and is passed to activities as a Parcelable intent extra. The Parcel constructor reads the
 * exercise list with Exercise.CREATOR first and then three strings, matching the order
 * writeToParcel uses.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
	private ArrayList<Exercise> exercises;
	private String campaign_name;
	private String help_video_uri;
	private String help_video_orientation;

	/**
	 * A fresh list is created before readTypedList so the parceled exercises fill a non-null list;
	 * the package-private constructors limit creation to this package and CREATOR.
	 */
	CampaignContent(Parcel in) {
		exercises = new ArrayList<Exercise>();
		in.readTypedList(exercises, Exercise.CREATOR);
		campaign_name = in.readString();
		help_video_uri = in.readString();
		help_video_orientation = in.readString();
	}

	CampaignContent() {
	}

	public ArrayList<Exercise> getExercises() {
		return exercises;
	}

	public void setExercises(ArrayList<Exercise> exercises) {
		this.exercises = exercises;
	}

	public String getCampaign_name() {
		return campaign_name;
	}

	public void setCampaign_name(String campaign_name) {
		this.campaign_name = campaign_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(exercises);
		dest.writeString(campaign_name);
		dest.writeString(help_video_uri);
		dest.writeString(help_video_orientation);
	}

	public String getHelp_video_uri() {
		return help_video_uri;
	}

	public void setHelp_video_uri(String help_video_uri) {
		this.help_video_uri = help_video_uri;
	}

	public String getHelp_video_orientation() {
		return help_video_orientation;
	}

	public void setHelp_video_orientation(String help_video_orientation) {
		this.help_video_orientation = help_video_orientation;
	}

	public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
		@Override
		public CampaignContent createFromParcel(Parcel in) {
			return new CampaignContent(in);
		}

		@Override
		public CampaignContent[] newArray(int size) {
			return new CampaignContent[size];
		}
	};
}
