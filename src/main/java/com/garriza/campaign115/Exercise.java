package com.garriza.campaign115;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable{

	/**
	 * Only userAnswer gets the empty-string initializer; the other three start as null until their
	 * setters run.
	 */
	private String question,question_img_uri,correct_option,userAnswer = "";


	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestion_img_uri(String question_img_uri) {
		// Routes through setQuestionImgUri so a plain file name is stored as a full URI.
		setQuestionImgUri(question_img_uri);
	}

	public void setCorrect_option(String correct_option) {
		this.correct_option = correct_option;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getQuestion() {
		return question;
	}

	public String getQuestion_img_uri() {
		return question_img_uri;
	}

	public String getCorrect_option() {
		return correct_option;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public static Parcelable.Creator<Exercise> getCREATOR() {
		return CREATOR;
	}

	public Exercise(){

	}

	private Exercise(Parcel in) {
		// Read order must match the write order in writeToParcel, or the fields are swapped on
		// restore.
		question = in.readString();
		question_img_uri = in.readString();
		correct_option = in.readString();
		userAnswer = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(question);
		dest.writeString(question_img_uri);
		dest.writeString(correct_option);
		dest.writeString(userAnswer);

	}
	public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
		public Exercise createFromParcel(Parcel in) {
			return new Exercise(in);
		}

		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};	public void setQuestionImgUri(String imageUri){
		       // Any value already containing an http, https or file scheme is stored unchanged;
		       // an empty value also stays empty, so the fragment can detect "no image".
		       if((!imageUri.contains("http://"))&& (!imageUri.contains("https://"))&& (!imageUri.contains("file:///"))){
		    	   if(imageUri.equals("")){
		    		   question_img_uri=imageUri;
				   }
		    	   else if(!DataHolder.getInstance().getBaseUri().endsWith("/")){
		    		   question_img_uri="file:///".concat(DataHolder.getInstance().getBaseUri()+"/"+imageUri);
			  }
		    	   else{
		    		   question_img_uri="file:///".concat(DataHolder.getInstance().getBaseUri()+imageUri);
				}
		      }
		       else{
		    	   question_img_uri=imageUri;
			}
		   
		 
	 }


}
