/*
 * Models one question as a Parcelable: number, text, image location, a map of right answers, done
 * and checked flags, and an optional heading text. The image setter turns relative names into file
 * URIs under the DataHolder base URI. The heading setter stores empty text as null. The Parcel
 * constructor and writeToParcel must list the fields in the same order.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign185.DataHolder;

import java.util.HashMap;

public class Question implements Parcelable {
	private int questionNumber;
	private String questionText;
	private String imageUri;
	private HashMap<String, String> rightAnswer = null;
	private boolean isDone;
	private boolean isChecked;
	private String question_heading_text;

	public Question() {

	}
	
	/**
	 * Assigns fields straight from the parcel and bypasses setImageUri and
	 * setQuestion_heading_text, so values arrive as the sender already normalized them.
	 * rightAnswer is rebuilt by Java serialization as a new map.
	 */
	private Question(Parcel in) {
		questionNumber = in.readInt();
		questionText = in.readString();
		imageUri = in.readString();
		isDone = in.readInt() == 1;
		rightAnswer = (HashMap<String, String>) in.readSerializable();
		isChecked = in.readInt() == 1;
		question_heading_text = in.readString();
	}
	
	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		if(imageUri != null) {
			if ( imageUri.contains("http://") ||  imageUri.contains("https://") ||  imageUri.contains("file:///")){
				this.imageUri =  imageUri;
			} else {
				if( !DataHolder.getInstance().getBaseUri().endsWith("/") )
					this.imageUri = "file:///"+DataHolder.getInstance().getBaseUri()+ "/"+ imageUri;
				else
					this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + imageUri;
			}
		} else {
			this.imageUri = imageUri;
		}
	}

	public HashMap<String, String> getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(HashMap<String, String> rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public boolean isDone() {
		return isDone;
	}

	public void setIsDone(boolean isDone) {
		this.isDone = isDone;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getQuestion_heading_text() {
		return question_heading_text;
	}

	/**
	 * The getter therefore yields either null or non-empty text, so callers only need to test for
	 * null.
	 */
	public void setQuestion_heading_text(String question_heading_text) {
		if(question_heading_text != null) {
			if ( question_heading_text.equals("") ){
				this.question_heading_text = null;
			} else {
				this.question_heading_text =  question_heading_text;
			}
		} else {
			this.question_heading_text = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(questionNumber);
		parcel.writeString(questionText);
		parcel.writeString(imageUri);
		parcel.writeInt(isDone ? 1 : 0);
		parcel.writeSerializable(rightAnswer);
		parcel.writeInt(isChecked ? 1 : 0);
		parcel.writeString(question_heading_text);
	}

	public static final Parcelable.Creator<Question> CREATOR = new Creator<Question>() {

		@Override
		public Question createFromParcel(Parcel parcel) {
			return new Question(parcel);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
