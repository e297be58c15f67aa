/*
 * Holds one exercise's answer data (text, audio and image locations, a web-view flag and a
 * solution video) and carries it between Android components as a Parcelable. Several setters
 * expand relative paths using the base URI held by the DataHolder singleton, so that base must be
 * set before they are called; runCampaign sets it before parsing. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

public class Answers implements Parcelable{

	private String answer_text =  "";
	private String answer_audio_uri = "";
	private String answerImageUri =  "";
	private int is_web_view = 0;
	private String solution_video_url;
	private String content_solution_video_url;

	/**
	 * Reads three strings, one int, then two strings, exactly as writeToParcel writes them; adding
	 * a field means changing both in step.
	 */
	public Answers(Parcel answers) {
		answer_text = answers.readString();
		answer_audio_uri = answers.readString();
		answerImageUri = answers.readString();
		is_web_view = answers.readInt();
		solution_video_url = answers.readString();
		content_solution_video_url = answers.readString();
	}

	public Answers() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(answer_text);
		dest.writeString(answer_audio_uri);
		dest.writeString(answerImageUri);
		dest.writeInt(is_web_view);
		dest.writeString(solution_video_url);
		dest.writeString(content_solution_video_url);

	}
	public String getAnswer_text() {
		return answer_text;
	}
	public void setAnswer_text(String answer_text) {
		this.answer_text = answer_text;
	}
	public String getAnswerImageUri() {
		return answerImageUri;
	}
	public void setAnswerImageUri(String answerImageUri) {
		if(answerImageUri != null && (!answerImageUri.contains("http://") && !answerImageUri.contains("https://") && !answerImageUri.contains("file:///"))) {
			if("".equals(answerImageUri)) {
				this.answerImageUri = "";
			}else {
				if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
					this.answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + answerImageUri;
				}else {
					this.answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + answerImageUri;
				}
			}
		}else {
			this.answerImageUri = answerImageUri;
		}
	}
	public String getAnswer_audio_uri() {
		return answer_audio_uri;
	}
	public void setAnswer_audio_uri(String answer_audio_uri) {
		if(answer_audio_uri == null || "".equals(answer_audio_uri)) {
			this.answer_audio_uri = answer_audio_uri;
		}else if(answer_audio_uri.contains("http://") || answer_audio_uri.contains("https://") || answer_audio_uri.contains("file:///")) {
			this.answer_audio_uri = answer_audio_uri;
		} else {
			if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
				this.answer_audio_uri =  DataHolder.getInstance().getBaseUri() + "/" + answer_audio_uri;
			}else {
				this.answer_audio_uri =  DataHolder.getInstance().getBaseUri() + answer_audio_uri;
			}
		}
	}
	public int getIs_web_view() {
		return is_web_view;
	}
	public void setIs_web_view(int is_web_view) {
		this.is_web_view = is_web_view;
	}
	public static Creator<Answers> getCREATOR() {
		return CREATOR;
	}
	public static final Creator<Answers> CREATOR = new Creator<Answers>() {
		@Override
		public Answers createFromParcel(Parcel in) {
			return new Answers(in);
		}

		@Override
		public Answers[] newArray(int size) {
			return new Answers[size];
		}
	};
	public String getSolution_video_url() {
		return solution_video_url;
	}
	public void setSolution_video_url(String solution_video_url) {
		// Null and empty both clear the two video fields. Otherwise the base URI is prepended with
		// no separator check, and the raw value is kept in content_solution_video_url, so base
		// "x/" and "v.mp4" give "x/v.mp4" and "v.mp4".
		if(solution_video_url == null) {
			this.solution_video_url = null;
			this.content_solution_video_url = null;
		}else if(solution_video_url.equals("")) {
			this.solution_video_url = null;
			this.content_solution_video_url = null;
		}else {
			this.solution_video_url = DataHolder.getInstance().getBaseUri() + solution_video_url;
			this.content_solution_video_url = solution_video_url;
		}
	}
	public String getContent_solution_video_url() {
		return content_solution_video_url;
	}
	public void setContent_solution_video_url(String content_solution_video_url) {
		this.content_solution_video_url = content_solution_video_url;
	}
}
