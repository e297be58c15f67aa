/*
 * Holds one exercise's question data and carries it between Android components as a Parcelable.
 * setImageUrl is the only setter that rewrites its input: it turns a relative image name into a
 * file URL under the base URI from DataHolder, so that base must be set first. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, or each later field is read
 * from the wrong place.
 */
package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign188.DataHolder;

import java.util.ArrayList;

public class Exercise implements Parcelable {

	private String questionHeading;
	private String questionNumber;
	private String imageUrl;
	private String questionText;
	private String optionText;
	/**
	 * Both lists start empty; the setters store the caller's list itself, so later changes to that
	 * list show here.
	 */
	private ArrayList<String> answeroptions = new ArrayList<String>();
	private ArrayList<String> rightAnswer = new ArrayList<String>();
	/**
	 * Unlike the lists above, cells stays null until setCells or the Parcel constructor assigns
	 * it.
	 */
	private ArrayList<Cell> cells;
	private int currentSelectedCellPosition = 999;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {

		if (imageUrl != null) {
			if (!imageUrl.contains("http://") && !imageUrl.contains("https://") && !imageUrl.contains("file:///")) {
				if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
					this.imageUrl = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + imageUrl;
				} else {
					this.imageUrl = "file:///" + DataHolder.getInstance().getBaseUri() + imageUrl;
				}

			} else {
				this.imageUrl = imageUrl;
			}
		} else {
			this.imageUrl = imageUrl;
		}
	}

	public String getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(String questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getQuestionHeading() {
		return questionHeading;
	}

	public void setQuestionHeading(String questionHeading) {
		this.questionHeading = questionHeading;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getOptionText() {
		return optionText;
	}

	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}

	public ArrayList<String> getAnsweroptions() {
		return answeroptions;
	}

	public void setAnsweroptions(ArrayList<String> answeroptions) {
		this.answeroptions = answeroptions;
	}

	public ArrayList<String> getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(ArrayList<String> rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public ArrayList<Cell> getCells() {
		return cells;
	}

	public void setCells(ArrayList<Cell> cells) {
		this.cells = cells;
	}

	private ArrayList<String> fillPosition = new ArrayList<String>();
	/**
	 * Starts at -1, below any list index, until a caller sets it.
	 */
	private int currentFillPosition = -1;

	public ArrayList<String> getFillPosition() {
		return fillPosition;
	}

	public void setFillPosition(ArrayList<String> fillPosition) {
		this.fillPosition = fillPosition;
	}

	public int getCurrentFillPosition() {
		return currentFillPosition;
	}

	public void setCurrentFillPosition(int currentFillPosition) {
		this.currentFillPosition = currentFillPosition;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// actual object serialization happens here: write the object members
	// to the parcel in the same order the parcel constructor reads them
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// questionNumber comes before questionHeading here, the reverse of the field order; the
		// constructor reads in this same order.
		dest.writeString(questionNumber);
		dest.writeString(questionHeading);
		dest.writeString(imageUrl);
		dest.writeString(questionText);
		dest.writeString(optionText);
		dest.writeStringList(answeroptions);
		dest.writeStringList(rightAnswer);
		dest.writeTypedList(cells);
		dest.writeInt(currentSelectedCellPosition);
		dest.writeStringList(fillPosition);
		dest.writeInt(currentFillPosition);
	}

	// this is used to regenerate your object. All Parcelables must have a
	// CREATOR that implements these two methods
	public static Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
		@Override
		public Exercise createFromParcel(Parcel source) {
			return new Exercise(source);
		}

		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}

	};

	// recreate object from parcel
	public Exercise(Parcel in) {
		questionNumber = in.readString();
		questionHeading = in.readString();
		// Restored as written, without setImageUrl, so the base URI is not added a second time.
		imageUrl = in.readString();
		questionText = in.readString();
		optionText = in.readString();

		// Each list is allocated first because readStringList and readTypedList fill an existing
		// list; the recreated exercise therefore never has null lists.
		answeroptions = new ArrayList<String>();
		in.readStringList(answeroptions);

		rightAnswer = new ArrayList<String>();
		in.readStringList(rightAnswer);

		cells = new ArrayList<Cell>();
		in.readTypedList(cells, Cell.CREATOR);
		currentSelectedCellPosition = in.readInt();

		fillPosition = new ArrayList<String>();
		in.readStringList(fillPosition);

		currentFillPosition = in.readInt();
	}

	public Exercise() {
	}

	public int getCurrentSelectedCellPosition() {
		return currentSelectedCellPosition;
	}

	public void setCurrentSelectedCellPosition(int selectedCellPosition) {
		this.currentSelectedCellPosition = selectedCellPosition;
	}
}
