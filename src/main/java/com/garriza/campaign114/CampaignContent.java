/*
 * Holds one campaign's name, video paths, help-video orientation and its list of chapters, and
 * carries them between Android components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them: the chapter list first, then the four strings. Any
 * added field must go into both methods at the same position.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {

	/**
	 * Written and read as a typed list through ChapterContent.CREATOR, so each chapter is
	 * flattened by its own writeToParcel.
	 */
	private ArrayList<ChapterContent> chapterContents;
	private String campaign_name;
	private String video_uri;
	private String help_video_uri;
	private String help_video_orientation;

	public ArrayList<ChapterContent> getChapterContents() {
		return chapterContents;
	}

	public void setChapterContents(ArrayList<ChapterContent> chapterContents) {
		this.chapterContents = chapterContents;
	}

	public String getCampaign_name() {
		return campaign_name;
	}

	public void setCampaign_name(String campaign_name) {
		this.campaign_name = campaign_name;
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

	public static final Parcelable.Creator<CampaignContent> CREATOR = new Parcelable.Creator<CampaignContent>() {

		@Override
		public CampaignContent createFromParcel(Parcel source) {
			return new CampaignContent(source);
		}

		@Override
		public CampaignContent[] newArray(int size) {
			return new CampaignContent[size];
		}
	};

	/**
	 * Starts from a fresh empty list so readTypedList has a target to fill. The reads must follow
	 * writeToParcel's order, or later strings land in the wrong fields.
	 */
	CampaignContent(Parcel source) {
		this.chapterContents = new ArrayList<>();
		source.readTypedList(this.chapterContents, ChapterContent.CREATOR);
		this.campaign_name = source.readString();
		this.video_uri = source.readString();
		this.help_video_uri = source.readString();
		this.help_video_orientation = source.readString();
	}

	/**
	 * Leaves every field null until the setters are called.
	 */
	CampaignContent() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.chapterContents);
		dest.writeString(this.campaign_name);
		dest.writeString(this.video_uri);
		dest.writeString(this.help_video_uri);
		dest.writeString(this.help_video_orientation);
	}
}
