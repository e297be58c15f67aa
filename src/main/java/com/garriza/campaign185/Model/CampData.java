/*
 * Carries one campaign between Android components as a Parcelable: its list of exercises, a
 * display name, an integer mode and three video-related strings. The Parcel constructor and
 * writeToParcel must handle the fields in the same order. CREATOR lets Android rebuild the object,
 * for example from an Intent extra.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

   public class CampData implements Parcelable {
		public int campMode;
	    private ArrayList<Exercise> exercises;
	    private String campaignName;
    	private String video_uri;
    	private String help_video_uri;
    	private String help_video_orientation;

	    /**
	     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the
	     * same position in both methods, or every later value is read from the wrong slot.
	     */
	    CampData(Parcel in){
	        exercises=new ArrayList<>();
	        in.readTypedList(this.exercises,Exercise.CREATOR);
	        campaignName=in.readString();
			campMode=in.readInt();
			video_uri=in.readString();
			help_video_uri=in.readString();
			help_video_orientation=in.readString();
	    }

	    /**
	     * Leaves exercises null until setExercises is called. A copy built from a parcel always
	     * gets a list, because readTypedList fills a list created here.
	     */
	    public CampData(){
	    }

	    public String getCampaignName() {
	        return campaignName;
	    }
	    public void setCampaignName(String campaignName) {
	        this.campaignName = campaignName;
	    }

	    public ArrayList<Exercise> getExercises() {
	        return exercises;
	    }
	    public void setExercises(ArrayList<Exercise> exercises) {
	        this.exercises = exercises;
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel parcel, int i) {
	        parcel.writeTypedList(exercises);
	        parcel.writeString(campaignName);
			parcel.writeInt(campMode);
			parcel.writeString(video_uri);
			parcel.writeString(help_video_uri);
			parcel.writeString(help_video_orientation);
	    }

	    /**
	     * Android calls createFromParcel to rebuild a CampData from a Parcel, and newArray to size
	     * arrays of them.
	     */
	    public static final Parcelable.Creator<CampData> CREATOR= new Creator<CampData>() {
	        @Override
	        public CampData createFromParcel(Parcel in) {
	            return new CampData(in);
	        }

	        @Override
	        public CampData[] newArray(int size) {
	            return new CampData[size];
	        }

	    };

		public int getCampMode() {
			return campMode;
		}

		public void setCampMode(int campMode) {
			this.campMode = campMode;
		}

    	public String getVideo_uri() {
    		return video_uri;
    	}

    	public void setVideo_uri(String video_uri) {
    		this.video_uri = video_uri;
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
   }
