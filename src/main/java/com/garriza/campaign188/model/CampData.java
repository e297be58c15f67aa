package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign188.DataHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Parcelable model of one campaign. writeToParcel and the Parcel constructor must keep the same
 * field order and types, or every later field is read wrongly.
 */
public class CampData implements Parcelable {
	private String campaignName;
	private String exerciseHeading;
	private String heading_audio;
	private int campMode;
	private String help_video_uri;
	private String help_video_orientation;
	private ArrayList<Exercise> exerciseData;

	public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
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

	public int getCampMode() {
		return campMode;
	}

	public void setCampMode(int campMode) {
		this.campMode = campMode;
	}

	public String getHeading_audio() {
		return heading_audio;
	}

	public void setHeading_audio(String heading_audio) {
		this.heading_audio = heading_audio;
		if (heading_audio != null) {
			if (!heading_audio.contains("http://") && !heading_audio.contains("sdcard")
					&& !heading_audio.contains("storage")) {
				if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
					this.heading_audio = DataHolder.getInstance().getBaseUri() + "/" + heading_audio;
				} else {
					this.heading_audio = DataHolder.getInstance().getBaseUri() + heading_audio;
				}
			} else {
				this.heading_audio = heading_audio;
			}

			// Only a web address or a path naming an existing file is kept. Any other value is
			// stored as null, so null means there is no heading audio.
			File audioFile = new File(this.heading_audio);
			if (!heading_audio.contains("http://") && !audioFile.exists()) {
				this.heading_audio = null;
			}
		} else {
			this.heading_audio = null;
		}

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

	@Override
	public int describeContents() {
		return 0;
	}

	// actual object serialization happens here: write the object members
	// to the parcel in the same order the parcel constructor reads them
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(campaignName);
		dest.writeString(exerciseHeading);
		dest.writeInt(campMode);
		dest.writeTypedList(exerciseData);
		// The already resolved value is written, and the constructor assigns it directly without
		// going through the setter, so it is not resolved or checked again.
		dest.writeString(heading_audio);
		dest.writeString(help_video_uri);
		dest.writeString(help_video_orientation);
	}

	// this is used to regenerate your object. All Parcelables must have a
	// CREATOR that implements these two methods
	public static final Parcelable.Creator<CampData> CREATOR = new Parcelable.Creator<CampData>() {
		@Override
		public CampData createFromParcel(Parcel source) {
			return new CampData(source);
		}

		@Override
		public CampData[] newArray(int size) {
			return new CampData[size];
		}

	};

	// recreate object from parcel
	private CampData(Parcel in) {
		campaignName = in.readString();
		exerciseHeading = in.readString();
		campMode = in.readInt();
		// After unparcelling, exerciseData is always a fresh list.
		exerciseData = new ArrayList<Exercise>();
		in.readTypedList(exerciseData, Exercise.CREATOR);
		heading_audio = in.readString();
		help_video_uri = in.readString();
		help_video_orientation = in.readString();
	}

	public CampData() {
	}
}
