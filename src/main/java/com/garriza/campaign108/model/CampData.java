/*
 * Parcelable bundle of an exercise heading, a list of Exercise items, a campaign name and an int
 * play mode, so the set can travel in an Intent or Bundle. writeToParcel writes the heading, the
 * typed list, the name and then the mode, and the Parcel constructor reads them back in that same
 * order. Changing one order without the other shifts every later field. CREATOR rebuilds instances
 * through that constructor.
 */
package com.garriza.campaign108.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable{
	private String exerciseHeading;
	private ArrayList<Exercise> exerciseData;
	private String campaignName;
	public int playMode;
	public CampData(){
		
	}
	
	public CampData(Parcel in) {
		this.exerciseHeading = in.readString();
		// A new list is made here because readTypedList adds into an existing list, building each
		// element with Exercise.CREATOR.
		this.exerciseData = new ArrayList<Exercise>();
		in.readTypedList(this.exerciseData, Exercise.CREATOR);
		this.campaignName = in.readString();
		this.playMode = in.readInt();
	}
	
	public ArrayList<Exercise> getExerciseData() {
		return exerciseData;
	}
	public void setExerciseData(ArrayList<Exercise> exerciseData) {
		this.exerciseData = exerciseData;
	}
	public String getExerciseHeading() {
		return exerciseHeading;
	}

	public void setExerciseHeading(String exerciseHeading) {
		this.exerciseHeading = exerciseHeading;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(exerciseHeading);
		dest.writeTypedList(exerciseData);
		dest.writeString(campaignName);
		dest.writeInt(playMode);
	}
	
	public static final Parcelable.Creator<CampData> CREATOR = new Creator<CampData>() {
		
		@Override
		public CampData[] newArray(int size) {
			return new CampData[size]  ;
		}
		
		@Override
		public CampData createFromParcel(Parcel source) {
			return new CampData(source);
		}
	};

	public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}
}
