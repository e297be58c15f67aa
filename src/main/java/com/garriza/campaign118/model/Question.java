/*
 * Represents one quiz question: its text, image, audio, options, correct answer indices, the
 * user's selected positions, hint and solution resources, and flags for whether it was checked and
 * answered correctly. It is Parcelable. Several setters normalise their input. The image, hint,
 * solution and solution video paths are resolved against DataHolder's base URI at call time, and
 * empty hint or solution texts become null. setRightAnswer also resets the user's answer list, so
 * it must run before any setUserSelection. writeToParcel and the Parcel constructor handle the
 * fields in one shared order.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign118.DataHolder;

import java.util.ArrayList;

public class Question implements Parcelable {
    private String questionText;
    private String questionImage;
    private String questionAudioUri;
    private String subQuestionText;
    private ArrayList<Option> options;
    /**
     * Indices of the correct options; nothing here compares them with userAnswer.
     */
    private int[] rightAnswer;
    private int optionViewType;
    private int questionNumber;
    private int chapterNumber;
    /**
     * Option positions appended by setUserSelection. It stays null on a default-constructed
     * instance until setRightAnswer or setUserAnswer runs.
     */
    private ArrayList<Integer> userAnswer;
    private int media_types;
    private String hintUri;
    private String solutionUri;
    private boolean correctlyAttempted;
    private boolean quesChecked;
    private String solution_video_url;
    /**
     * The relative form of the solution video path, as passed to setSolution_video_url.
     */
    private String content_solution_video_url;
    private String answer_hint_text;
    private String answer_solution_text;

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

    /**
     * Reads every field in the order writeToParcel writes them. A change to one side without the
     * other shifts every later field.
     */
    Question(Parcel in) {
        questionText = in.readString();
        questionImage = in.readString();
        questionAudioUri = in.readString();
        subQuestionText = in.readString();
        options = new ArrayList<>();
        in.readTypedList(options, Option.CREATOR);
        rightAnswer = in.createIntArray();
        optionViewType = in.readInt();
        questionNumber = in.readInt();
        chapterNumber = in.readInt();
        // The list travels as a Java serialized object, so the cast back to ArrayList<Integer> is
        // unchecked.
        userAnswer = (ArrayList<Integer>) in.readSerializable();
        media_types = in.readInt();
        hintUri = in.readString();
        solutionUri = in.readString();
        // Booleans travel as ints: 1 reads as true, and any other value as false.
        correctlyAttempted = in.readInt() == 1;
        quesChecked = in.readInt() == 1;
        solution_video_url = in.readString();
        content_solution_video_url = in.readString();
        answer_hint_text = in.readString();
        answer_solution_text = in.readString();
    }

    public Question() {

    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        if ( questionImage == null || questionImage.contains("http://") || questionImage.contains("https://") || questionImage.contains("file:///") ) {
            this.questionImage = questionImage;
        } else {
            if (! DataHolder.getInstance().getBaseUri().endsWith("/") ) {
                this.questionImage = "file:///" + DataHolder.getInstance().getBaseUri() +"/"+ questionImage;
            } else {
                this.questionImage = "file:///" + DataHolder.getInstance().getBaseUri() + questionImage;
            }
        }
    }

    public String getQuestionAudioUri() {
        return questionAudioUri;
    }

    public void setQuestionAudioUri(String questionAudioUri) {
        this.questionAudioUri = questionAudioUri;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public int[] getRightAnswer() {
        return rightAnswer;
    }

    /**
     * Replaces userAnswer with a fresh empty list, which discards any selections made before.
     */
    public void setRightAnswer(int[] rightAnswer) {
        this.rightAnswer = rightAnswer;
        userAnswer = new ArrayList<>();
    }

    public int getOptionViewType() {
        return optionViewType;
    }

    public void setOptionViewType(int optionViewType) {
        this.optionViewType = optionViewType;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    /**
     * Appends with no check for duplicates, so selecting position 3 twice stores 3 twice. It needs
     * userAnswer to be non-null first.
     */
    public void setUserSelection(int position) {
        userAnswer.add(position);
    }

    public int getMedia_types() {
        return media_types;
    }

    public void setMedia_types(int media_type) {
        this.media_types = media_type;
    }

    public String getHintUri() {
        return hintUri;
    }

    /**
     * A null argument leaves the earlier value in place. Otherwise the hint is joined to the base
     * URI with no separator check, unlike setQuestionImage.
     */
    public void setHintUri(String hintUri) {
        if (hintUri != null) {
            this.hintUri = "file:///" + DataHolder.getInstance().getBaseUri() + hintUri;
        }
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String solutionUri) {
        if (solutionUri != null) {
            if (media_types == 2){
                this.solutionUri = DataHolder.getInstance().getBaseUri() + solutionUri;
            } else {
                this.solutionUri = "file:///" + DataHolder.getInstance().getBaseUri() + solutionUri;
            }
        }
    }

    public String getSubQuestionText() {
        return subQuestionText;
    }

    public void setSubQuestionText(String subQuestionText) {
        this.subQuestionText = subQuestionText;
    }

    public ArrayList<Integer> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<Integer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isQuesChecked() {
        return quesChecked;
    }

    public void setQuesChecked(boolean quesChecked) {
        this.quesChecked = quesChecked;
    }

    public String getSolution_video_url() {
        return solution_video_url;
    }

    /**
     * Like CampData.setVideo_uri: null or empty clears both fields; otherwise the full path is
     * prefixed with the base URI and the raw value goes to content_solution_video_url.
     */
    public void setSolution_video_url(String solution_video_url) {
        if ( solution_video_url == null ) {
            this.solution_video_url = null;
            this.content_solution_video_url = null;
        } else if ( solution_video_url.equals("") ) {
            this.solution_video_url = null;
            this.content_solution_video_url = null;
        } else {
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

    public String getAnswer_hint_text() {
        return answer_hint_text;
    }

    /**
     * Empty text is stored as null, so the getter returns null for both missing and empty hints.
     */
    public void setAnswer_hint_text(String answer_hint_text) {

        if ( answer_hint_text == null ) {
            this.answer_hint_text = null;
        } else if ( answer_hint_text.equals("") ) {
            this.answer_hint_text = null;
        } else {
            this.answer_hint_text = answer_hint_text;
        }

    }

    public String getAnswer_solution_text() {
        return answer_solution_text;
    }

    /**
     * Uses the same rule as the hint text: null or empty input becomes null.
     */
    public void setAnswer_solution_text(String answer_solution_text) {

        if ( answer_solution_text == null ) {
            this.answer_solution_text = null;
        } else if ( answer_solution_text.equals("") ) {
            this.answer_solution_text = null;
        } else {
            this.answer_solution_text = answer_solution_text;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the read order in the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeString(questionImage);
        dest.writeString(questionAudioUri);
        dest.writeString(subQuestionText);
        dest.writeTypedList(options);
        dest.writeIntArray(rightAnswer);
        dest.writeInt(optionViewType);
        dest.writeInt(questionNumber);
        dest.writeInt(chapterNumber);
        // Written as a serialized object, because the Parcel constructor reads it back with
        // readSerializable.
        dest.writeSerializable(userAnswer);
        dest.writeInt(media_types);
        dest.writeString(hintUri);
        dest.writeString(solutionUri);
        // Booleans are written as 1 or 0 to match the int comparison on read.
        dest.writeInt(correctlyAttempted ? 1 : 0);
        dest.writeInt(quesChecked ? 1 : 0);
        dest.writeString(solution_video_url);
        dest.writeString(content_solution_video_url);
        dest.writeString(answer_hint_text);
        dest.writeString(answer_solution_text);
    }
}
