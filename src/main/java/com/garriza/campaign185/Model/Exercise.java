/*
 * Models one exercise as a Parcelable: its questions, grid dimensions with a list of cells,
 * counters and flags, the user's current selections and an optional heading audio path. Instances
 * travel between components through CREATOR, and the Parcel constructor reads fields in the order
 * writeToParcel writes them. The heading audio setter resolves a relative name against the base
 * URI held by DataHolder. It keeps the result only if it is a web address or an existing file.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign185.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class Exercise implements Parcelable {
	private ArrayList<Question> questions;
	private String aboutExercise;
	private int questionNumber;
	private int wordIndex;
	private String heading_audio;
	private boolean isChecked;

	private int rows;
	private int columns;
	private ArrayList<Cell> cells;
	
	private int chapterNumber;
	private int noOfAnsValueLength;
	private int noOfShowTextValueLength;
	private String question_heading_audio_uri;


	/**
	 * The no-argument constructor starts this as an empty list. A copy built from a parcel gets
	 * whatever list was serialized, which is null if null was written.
	 */
	private ArrayList<Integer> currentSelections;

	/**
	 * Leaves questions and cells null until their setters run; only currentSelections gets a list
	 * here.
	 */
	public Exercise(){
		currentSelections = new ArrayList<>();
	}

	/**
	 * Mirrors writeToParcel field by field. question_heading_audio_uri is assigned directly, so
	 * the path resolution and file check in its setter do not run again on the receiving side.
	 */
	public Exercise(Parcel in) {
		questions = new ArrayList<>();
		in.readTypedList(this.questions, Question.CREATOR);
		aboutExercise = in.readString();
		questionNumber = in.readInt();
		wordIndex = in.readInt();
		isChecked = in.readInt()==1;


		rows = in.readInt();
		columns = in.readInt();
		cells = new ArrayList<>();
		in.readTypedList(this.cells, Cell.CREATOR);

		chapterNumber = in.readInt();

		// Comes back through Java serialization as a newly built list, not the sender's instance.
		currentSelections = (ArrayList<Integer>)in.readSerializable();
		noOfAnsValueLength = in.readInt();
		noOfShowTextValueLength = in.readInt();
		question_heading_audio_uri = in.readString();
	}

	public ArrayList<Question> getQuestions() {
		return questions;
	}
	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}
	
	public String getAboutExercise() {
		return aboutExercise;
	}
	public void setAboutExercise(String aboutExercise) {
		this.aboutExercise = aboutExercise;
	}
	
	public int getQuestionNumber() {
		return questionNumber;
	}
	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getWordIndex() {
		return wordIndex;
	}

	public void setWordIndex(int wordIndex) {
		this.wordIndex = wordIndex;
	}
	
	public String getHeading_audio() {
		return heading_audio;
	}

	public void setHeading_audio(String heading_audio) {
		this.heading_audio = heading_audio;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public int getRows() {
		return rows;
	}
	
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	public int getColumns() {
		return columns;
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}
	
	public ArrayList<Cell> getCells() {
		return cells;
	}
	
	public void setCells(ArrayList<Cell> cellList) {
		this.cells = cellList;
	}
	
	public int getChapterNumber() {
		return chapterNumber;
	}
	
	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public ArrayList<Integer> getCurrentSelections() {
		return currentSelections;
	}

	public void setCurrentSelections(ArrayList<Integer> currentSelections) {
		this.currentSelections = currentSelections;
	}

	public int getNoOfAnsValueLength() {
		return noOfAnsValueLength;
	}

	public void setNoOfAnsValueLength(int noOfAnsValueLength) {
		this.noOfAnsValueLength = noOfAnsValueLength;
	}

	public int getNoOfShowTextValueLength() {
		return noOfShowTextValueLength;
	}

	public void setNoOfShowTextValueLength(int noOfShowTextValueLength) {
		this.noOfShowTextValueLength = noOfShowTextValueLength;
	}

	public String getQuestion_heading_audio_uri() {
		return question_heading_audio_uri;
	}


	public void setQuestion_heading_audio_uri(String question_heading_audio_uri) {
		this.question_heading_audio_uri = question_heading_audio_uri;
		if(question_heading_audio_uri != null) {
			if ( question_heading_audio_uri.contains("http://") ||  question_heading_audio_uri.contains("sdcard") ||  question_heading_audio_uri.contains("storage")){
				this.question_heading_audio_uri =  question_heading_audio_uri;
			} else {
				if( !DataHolder.getInstance().getBaseUri().endsWith("/") )
					this.question_heading_audio_uri = DataHolder.getInstance().getBaseUri()+ "/"+ question_heading_audio_uri;
				else
					this.question_heading_audio_uri = DataHolder.getInstance().getBaseUri() + question_heading_audio_uri;
			}

			// If the resolved path is not a web address and no local file exists there, the field
			// is left null, so callers must handle a null audio URI.
			File f = new File(this.question_heading_audio_uri);
			// Web addresses skip the existence check, because File.exists only looks on the local
			// file system.
			if(!this.question_heading_audio_uri.contains("http://") && !f.exists())
			{
				this.question_heading_audio_uri = null;
			}
		} else {
			this.question_heading_audio_uri = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeTypedList(questions);
		parcel.writeString(aboutExercise);
		parcel.writeInt(questionNumber);
		parcel.writeInt(wordIndex);
		// Stored as an int, since this Parcel code carries no boolean; the constructor treats only
		// 1 as true.
		parcel.writeInt(isChecked ? 1 : 0);
		
		parcel.writeInt(rows);
		parcel.writeInt(columns);
		parcel.writeTypedList(cells);
		parcel.writeInt(chapterNumber);
		
		parcel.writeSerializable(currentSelections);
		parcel.writeInt(noOfAnsValueLength);
		parcel.writeInt(noOfShowTextValueLength);

		parcel.writeString(question_heading_audio_uri);
	}

	public static final Parcelable.Creator<Exercise> CREATOR = new Creator<Exercise>() {

		@Override
		public Exercise createFromParcel(Parcel parcel) {
			return new Exercise(parcel);
		}

		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};

}
