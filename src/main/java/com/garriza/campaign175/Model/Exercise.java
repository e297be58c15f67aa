/*
 * Models one exercise: its questions, a rows-by-columns grid of cells, heading audio and the
 * user's current selections, all sent through a Parcel. Values come in through setters.
 * setQuestion_heading_audio_uri resolves relative paths against the base uri held by the
 * DataHolder singleton and drops local paths that have no file behind them. writeToParcel and the
 * Parcel constructor must keep the same field order. The two typed lists go through typed-list
 * calls, and the selections go as a Serializable.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign175.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class Exercise implements Parcelable {

    private ArrayList<Question> questions;
    private String aboutExercise; // exercise about information
    String heading_audio;
    boolean isChecked;
    private int questionNumber;
    // matrix layout of the exercise
    int rows;
    int columns;
    ArrayList<Cell> cells;

    int chapterNumber;

    // for current selections
    private ArrayList<Integer> currentSelections;
    private String question_heading_audio_uri;


    /**
     * Only the selections list is created here; questions and cells stay null until their setters
     * run.
     */
    public Exercise() {

        this.currentSelections = new ArrayList<>();

    }

    /**
     * Reads fields in the same order writeToParcel writes them, because a mismatch shifts every
     * later read. A stored int of 1 maps back to isChecked true, and any other value maps to
     * false.
     */
    public Exercise(Parcel in) {

        this.questions = new ArrayList<>();
        in.readTypedList(this.questions, Question.CREATOR);
        this.aboutExercise = in.readString();
        this.heading_audio = in.readString();
        this.isChecked = (in.readInt() == 1);
        this.rows = in.readInt();
        this.columns = in.readInt();
        this.cells = new ArrayList<>();
        in.readTypedList(this.cells, Cell.CREATOR);
        this.chapterNumber = in.readInt();
        // Unchecked cast: the Serializable written for currentSelections comes back as a list, and
        // a null list comes back as null.
        this.currentSelections = (ArrayList<Integer>) in.readSerializable();
        this.question_heading_audio_uri = in.readString();
        this.questionNumber = in.readInt();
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

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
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

    public String getQuestion_heading_audio_uri() {
        return question_heading_audio_uri;
    }

    /**
     * Resolves a relative audio path against the base uri from DataHolder. The result is kept only
     * if it is a web address or a file exists at that path; otherwise the field becomes null.
     */
    public void setQuestion_heading_audio_uri(String question_heading_audio_uri) {

        this.question_heading_audio_uri = question_heading_audio_uri;

        if (question_heading_audio_uri != null) {
            if (question_heading_audio_uri.contains("http://") ||
                    question_heading_audio_uri.contains("sdcard") ||
                    question_heading_audio_uri.contains("storage")) {

                this.question_heading_audio_uri = question_heading_audio_uri;
            } else {

                // Adds a separator only when the base lacks one. For example, base /data/book with
                // a.mp3 gives /data/book/a.mp3, and base /data/book/ gives the same result. The
                // base must be set before a relative path arrives, since endsWith is called on it.
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.question_heading_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + question_heading_audio_uri;
                } else {
                    this.question_heading_audio_uri = DataHolder.getInstance().getBaseUri() + question_heading_audio_uri;
                }
            }

            // A local path with no file behind it is stored as null, so callers only need a null check.
            File audioFile = new File(this.question_heading_audio_uri);
            // Web addresses skip the existence check because File cannot see them, but sdcard and
            // storage paths are still checked.
            if (!this.question_heading_audio_uri.contains("http://") && !audioFile.exists()) {
                this.question_heading_audio_uri = null;
            }
        } else {
            this.question_heading_audio_uri = null;
        }
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(this.questions);
        dest.writeString(this.aboutExercise);
        dest.writeString(this.heading_audio);
        // Booleans are sent as 1 or 0 because the constructor reads them back with readInt.
        dest.writeInt(this.isChecked ? 1 : 0);
        dest.writeInt(this.rows);
        dest.writeInt(this.columns);
        dest.writeTypedList(this.cells);
        dest.writeInt(this.chapterNumber);
        dest.writeSerializable(this.currentSelections);
        dest.writeString(this.question_heading_audio_uri);
        dest.writeInt(this.questionNumber);
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
