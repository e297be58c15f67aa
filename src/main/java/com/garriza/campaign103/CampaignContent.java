/*
 * Carries a campaign name and its exercise list across an Android Parcel, so it can travel as an
 * Intent extra. The parcel constructor reads the list first and then the name, the same order in
 * which writeToParcel writes them.
 */
package com.garriza.campaign103;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** 
 * This class contains two member variables which are as follows 
 * 
 * 		1. ArrayList<Exercise> exercises 
 * 		2. String campaign_name 
 */
public class CampaignContent implements Parcelable {

	
	private ArrayList<Exercise> exercises;
	private String campaign_name;
	
	
	CampaignContent(Parcel in) {
		// readTypedList fills a list it is given, so an empty list must exist before the read.
		this.exercises = new ArrayList<Exercise>();
		in.readTypedList(exercises, Exercise.CREATOR);
		this.campaign_name=in.readString();
		}
	
	/**
	 * Leaves both fields null until the setters run.
	 */
	CampaignContent() {}
	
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
	public void writeToParcel(Parcel out, int flags) {
		// Each Exercise is written through its own writeToParcel; swapping these two writes would
		// break the constructor's read order.
		out.writeTypedList(exercises);
		out.writeString(campaign_name);
		
	}
	
	public static final Parcelable.Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {

		@Override
		public CampaignContent[] newArray(int size) {
			return new CampaignContent[size];
		}

		@Override
		public CampaignContent createFromParcel(Parcel in) {
			return new CampaignContent(in);
			}
	};
}
