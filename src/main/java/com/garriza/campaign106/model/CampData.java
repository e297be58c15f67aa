package com.garriza.campaign106.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign106.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class CampData implements Parcelable {

    /**
     * Stays null after the no-argument constructor until setExerciseData is called; only the
     * Parcel constructor creates a list itself.
     */
    private ArrayList<Exercise> exerciseData;
    private String exerciseHeading; 
    /**
     * Public even though it also has a getter and setter, so callers can change it directly.
     */
    public int playMode;
    private String campaignName;
    private String heading_audio;
    private String help_video_uri;
    private String help_video_orientation;

 
    
    
	
    public CampData() {
		super();
	}

	public CampData(Parcel in) {
        // readTypedList fills a list it is given instead of creating one, so the list must exist
        // before the read.
        exerciseData = new ArrayList<Exercise>();
        // Each read must match the type and position of the matching write in writeToParcel;
        // reordering either side shifts every later field.
        exerciseHeading = in.readString();
        in.readTypedList(exerciseData, Exercise.CREATOR);
        campaignName = in.readString();
        playMode = in.readInt();
        heading_audio = in.readString(); 
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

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




	public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public String getHeading_audio() {
		return heading_audio;
	}

	// Relative paths are resolved against the base URI; the value is cleared if no such file exists.
	public void setHeading_audio(String  heading_audio) {
		this.heading_audio = heading_audio;
        if (heading_audio != null) {

            if (!heading_audio.contains("http://") && !heading_audio.contains("sdcard") && !heading_audio.contains("storage")) {
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.heading_audio = DataHolder.getInstance().getBaseUri() + "/" + heading_audio;
                } else {
                    this.heading_audio = DataHolder.getInstance().getBaseUri() + heading_audio;
                }
            }else {
                this.heading_audio = heading_audio ;
            }

            File file = new File(this.heading_audio);
            if (!heading_audio.contains("http://") && !file.exists()){
                this.heading_audio = null;
            }

        }else
            this.heading_audio = null;
	}

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int  playMode) {
        this.playMode = playMode;
    }

    public String getHelp_video_uri() {
        return help_video_uri;
    }

    public void setHelp_video_uri(String  help_video_uri) {
        this.help_video_uri = help_video_uri;
    }

    public String getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(String  help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(exerciseHeading);
        // Each Exercise is written through its own writeToParcel, so Exercise's field order is
        // part of this parcel's layout too.
        parcel.writeTypedList(exerciseData);
        parcel.writeString(campaignName);
        parcel.writeInt(playMode);
        parcel.writeString(heading_audio);
        parcel.writeString(help_video_uri);
        parcel.writeString(help_video_orientation);
    }
}
