/*
 * Parcelable model of one question, carried inside Exercise. As built by the parser, its answer
 * rows and its cells are parallel lists of equal size, so the cell at index r holds the state of
 * row r. userInput maps Integer keys to typed text. The Parcel order is text, rows, cells, then
 * input, and both directions must keep it.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A question: its text, its rows (each a one-entry map of the shown key to the right answer), a
 * cell per row and the text typed per row.
 */
public class Question implements Parcelable {
    private String questionText;
    private ArrayList<HashMap<String, String>> optionAnswer = new ArrayList<>();
    private ArrayList<Cell> cells = new ArrayList<>();
    private Map<Integer, String> userInput = new HashMap<>();

    public Question() {
    }

    /**
     * The unchecked warning is suppressed because readSerializable returns a plain Serializable
     * that is cast to the generic types.
     */
    @SuppressWarnings("unchecked")
    Question(Parcel in) {
        questionText = in.readString();
        // The rows go through Java serialization as one list of HashMaps, which works because
        // String keys and values are serializable.
        optionAnswer = (ArrayList<HashMap<String, String>>) in.readSerializable();
        in.readTypedList(cells, Cell.CREATOR);
        // The cast to HashMap matches what writeToParcel produces, since it copies userInput into
        // a new HashMap first.
        userInput = (HashMap<Integer, String>) in.readSerializable();
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public List<HashMap<String, String>> getOptionAnswer() {
        // The live list is returned, so edits through it change the question itself.
        return optionAnswer;
    }

    public void setOptionAnswer(ArrayList<HashMap<String, String>> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public List<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    public Map<Integer, String> getUserInput() {
        return userInput;
    }

    public void setUserInput(Map<Integer, String> userInput) {
        this.userInput = userInput;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeSerializable(optionAnswer);
        dest.writeTypedList(cells);
        // Copying into a HashMap makes the read side's cast to HashMap hold whatever Map
        // implementation setUserInput was given.
        dest.writeSerializable(new HashMap<>(userInput));
    }
}
