/*
 * Groups one exercise's pre-recorded audio path, Question and Answers, and passes them between
 * activities as a Parcelable nested in CampaignContent. The Parcel constructor reads the string
 * and then the two nested parcelables with their own class loaders, in the order writeToParcel
 * uses.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {
	private String pre_recorded_audio_uri =  "";
	private Question question =  null;
	private Answers answers =  null;
	
	protected Exercise(Parcel exercise) {
		pre_recorded_audio_uri = exercise.readString();
		question = exercise.readParcelable(Question.class.getClassLoader());
		answers = exercise.readParcelable(Answers.class.getClassLoader());
	}

	public Exercise() {
	}

	public String getPre_recorded_audio_uri() {
		return pre_recorded_audio_uri;
	}

	public void setPre_recorded_audio_uri(String pre_recorded_audio_uri) {
		// Follows the same rule as the Answers audio setter but has no null or empty case: null
		// throws, and an empty value is treated as relative, so base "data" gives "data/".
		if(!pre_recorded_audio_uri.contains("http://") && !pre_recorded_audio_uri.contains("https://") && !pre_recorded_audio_uri.contains("file:///")) {
			if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
				this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + pre_recorded_audio_uri;
			}else {
				this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + pre_recorded_audio_uri;
			}
		}else {
			this.pre_recorded_audio_uri = pre_recorded_audio_uri;
		}
	}
	public void setQuestion(Question question) {
		this.question = question;
	}
	public Question getQuestion() {
		return question;
	}

	public Answers getAnswers() {
		return answers;
	}

	public void setAnswers(Answers answers) {
		this.answers = answers;
	}

	public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
		@Override
		public Exercise createFromParcel(Parcel in) {
			return new Exercise(in);
		}

		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pre_recorded_audio_uri);
		dest.writeParcelable(question, flags);
		dest.writeParcelable(answers, flags);
	}
}
