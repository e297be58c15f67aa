/*
 * Holds one chapter's headings, text, image path, audio paths and two integer display settings,
 * and passes them through Parcels. The image and audio setters turn relative names into full paths
 * using the base URI held in DataHolder, so that URI must be set before they are called. The two
 * audio setters also set a local path to null when no file exists there. The Parcel constructor
 * and writeToParcel share one fixed order: eight strings, then the two ints.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ChapterContent implements Parcelable {

	private String circle_heading;
	private String heading;
	private String headingTitle;
	private String content_text;
	/**
	 * Start as empty strings rather than null, so a chapter never given an image or description
	 * returns "" from these getters.
	 */
	private String content_img_uri = "",content_desc="";
	private String content_mp3_uri, contentTitle_mp3_uri;
	private int isImageFullFit = 0;
	private int contentTextSize = 0;

	public ChapterContent() {
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other shifts every later value.
	 */
	protected ChapterContent(Parcel in) {
		this.circle_heading = in.readString();
		this.heading = in.readString();
		this.headingTitle = in.readString();
		this.content_text = in.readString();
		this.content_img_uri = in.readString();
		this.content_mp3_uri = in.readString();
		this.contentTitle_mp3_uri = in.readString();
		this.content_desc = in.readString();
		this.isImageFullFit = in.readInt();
		this.contentTextSize = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.circle_heading);
		dest.writeString(this.heading);
		dest.writeString(this.headingTitle);
		dest.writeString(this.content_text);
		dest.writeString(this.content_img_uri);
		dest.writeString(this.content_mp3_uri);
		dest.writeString(this.contentTitle_mp3_uri);
		dest.writeString(this.content_desc);
		dest.writeInt(this.isImageFullFit);
		dest.writeInt(this.contentTextSize);
	}

	public static final Parcelable.Creator<ChapterContent> CREATOR = new Parcelable.Creator<ChapterContent>() {
		@Override
		public ChapterContent createFromParcel(Parcel source) {
			return new ChapterContent(source);
		}

		@Override
		public ChapterContent[] newArray(int size) {
			return new ChapterContent[size];
		}
	};

	public String getCircle_heading() {
		return circle_heading;
	}

	public void setCircle_heading(String circle_heading) {
		this.circle_heading = circle_heading;
	}

	public String getContentTitle_mp3_uri() {
		return contentTitle_mp3_uri;
	}

	public void setContentTitle_mp3_uri(String contentTitle_mp3_uri) {
		if (!contentTitle_mp3_uri.contains("http://")
				&& !contentTitle_mp3_uri.contains("sdcard")
				&& !contentTitle_mp3_uri.contains("storage")) {
			if (!DataHolder.getInstance().getBaseUri().endsWith("/"))
				this.contentTitle_mp3_uri = DataHolder.getInstance()
						.getBaseUri() + "/" + contentTitle_mp3_uri;
			else
				this.contentTitle_mp3_uri = DataHolder.getInstance()
						.getBaseUri() + contentTitle_mp3_uri;
		} else {
			this.contentTitle_mp3_uri = contentTitle_mp3_uri;
		}

		// If no local file exists at a local result, the field becomes null, so callers must handle
		// a null title audio.
		File file = new File(this.contentTitle_mp3_uri);

		if (!this.contentTitle_mp3_uri.contains("http://") && !file.exists())
			this.contentTitle_mp3_uri = null;

	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getHeadingTitle() {
		return headingTitle;
	}

	public void setHeadingTitle(String headingTitle) {
		this.headingTitle = headingTitle;
	}

	public String getContent_text() {
		return content_text;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}

	public String getContent_img_uri() {
		return content_img_uri;
	}

	public void setContent_img_uri(String content_img_uri) {
		if (!content_img_uri.equalsIgnoreCase("")
				&& !content_img_uri.equalsIgnoreCase(null)) {
			if (content_img_uri.contains("http://")
					|| content_img_uri.contains("https://")
					|| content_img_uri.contains("file:///"))
				this.content_img_uri = content_img_uri;
			else {
				if (!DataHolder.getInstance().getBaseUri().endsWith("/"))
					this.content_img_uri = "file:///"
							+ DataHolder.getInstance().getBaseUri() + "/"
							+ content_img_uri;
				else
					this.content_img_uri = "file:///"
							+ DataHolder.getInstance().getBaseUri()
							+ content_img_uri;
			}
		} else
			this.content_img_uri = content_img_uri;
	}

	public String getContent_mp3_uri() {
		return content_mp3_uri;
	}

	public void setContent_mp3_uri(String content_mp3_uri) {
		if (!content_mp3_uri.contains("http://")
				&& !content_mp3_uri.contains("sdcard")
				&& !content_mp3_uri.contains("storage")) {
			if (!DataHolder.getInstance().getBaseUri().endsWith("/"))
				this.content_mp3_uri = DataHolder.getInstance().getBaseUri()
						+ "/" + content_mp3_uri;
			else
				this.content_mp3_uri = DataHolder.getInstance().getBaseUri()
						+ content_mp3_uri;
		} else {
			this.content_mp3_uri = content_mp3_uri;
		}

		File file = new File(this.content_mp3_uri);

		if (!this.content_mp3_uri.contains("http://") && !file.exists())
			this.content_mp3_uri = null;
	}

	public String getContent_desc() {
		return content_desc;
	}

	public void setContent_desc(String content_desc) {
		this.content_desc = content_desc;
	}

	public int getIsImageFullFit() {
		return isImageFullFit;
	}

	public void setIsImageFullFit(int isImageFullFit) {
		this.isImageFullFit = isImageFullFit;
	}

	public int getContentTextSize() {
		return contentTextSize;
	}

	public void setContentTextSize(int contentTextSize) {
		this.contentTextSize = contentTextSize;
	}
}
