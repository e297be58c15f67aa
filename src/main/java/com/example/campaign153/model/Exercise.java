/*
 * Represents one quiz question with its heading, media URIs, timer settings, question and answer
 * texts, and the user's attempt state, and is parcelable so it can travel inside CampaignContent.
 * Two setters turn relative media names into full paths using the shared base URI from DataHolder.
 * The audio setter also drops any local path whose file is missing. Unparcelling writes the
 * already-resolved image and audio strings straight into the fields so they are not resolved a
 * second time. The read order in CREATOR must match writeToParcel field for field, including the
 * three booleans stored as 0 or 1 ints.
 */
package com.example.campaign153.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.campaign153.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class Exercise implements Parcelable {
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            // Builds the object through the no-argument constructor so the three list fields start
            // as empty lists that readStringList can fill in place.
            Exercise exercise = new Exercise();
            exercise.setQuestion_heading(in.readString());
            exercise.setHeading_audio_uri(in.readString());
            // Stored values are already resolved, so bypass the resolving setters
            exercise.question_image_uri = in.readString();
            exercise.setQuestion_no(in.readInt());
            exercise.setTimer_status(in.readInt());
            exercise.setTimer_limit_in_seconds(in.readInt());
            exercise.setChapter_number(in.readInt());
            in.readStringList(exercise.changedQuestion);
            // createStringArray returns null when a null array was written, so defaultQuestion can
            // come back null.
            exercise.setDefaultQuestion(in.createStringArray());
            in.readStringList(exercise.answer);
            in.readStringList(exercise.userAnswer);
            // The three flags are read in the order correctlyAttempted, answer check, attempted,
            // matching the write order rather than the field declaration order.
            exercise.setCorrectlyAttempted(in.readInt() == 1);
            exercise.setAnswerCheck(in.readInt() != 0);
            exercise.setAttempted(in.readInt() != 0);
            exercise.question_heading_audio_uri = in.readString();
            return exercise;
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
    private String question_heading;
    private String heading_audio_uri;
    private String question_image_uri;
    private int question_no;
    private int timer_status;
    private int timer_limit_in_seconds;
    private int chapter_number;
    /**
     * Initialised at declaration so a freshly created Exercise, including one built by CREATOR,
     * starts with empty lists rather than null; only the setters can replace them.
     */
    private ArrayList<String> changedQuestion = new ArrayList<>();
    private String[] defaultQuestion;
    private ArrayList<String> answer = new ArrayList<>();
    private ArrayList<String> userAnswer = new ArrayList<>();
    private boolean isAnswerCheck;
    private boolean correctlyAttempted;
    private boolean isAttempted;
    private String question_heading_audio_uri;

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    public String getHeading_audio_uri() {
        return heading_audio_uri;
    }

    public void setHeading_audio_uri(String heading_audio_uri) {
        this.heading_audio_uri = heading_audio_uri;
    }

    public String getQuestion_image_uri() {
        return question_image_uri;
    }

    public void setQuestion_image_uri(String imageUri) {
        if (imageUri != null) {
            this.question_image_uri = "file:///" + DataHolder.getInstance().getBaseUri() + imageUri;
        }
    }

    public int getQuestion_no() {
        return question_no;
    }

    public void setQuestion_no(int question_no) {
        this.question_no = question_no;
    }

    public int getTimer_status() {
        return timer_status;
    }

    public void setTimer_status(int timer_status) {
        this.timer_status = timer_status;
    }

    public int getTimer_limit_in_seconds() {
        return timer_limit_in_seconds;
    }

    public void setTimer_limit_in_seconds(int timer_limit_in_seconds) {
        this.timer_limit_in_seconds = timer_limit_in_seconds;
    }

    public int getChapter_number() {
        return chapter_number;
    }

    public void setChapter_number(int chapter_number) {
        this.chapter_number = chapter_number;
    }

    /**
     * Alias of getChangedQuestion; both return the same list instance, so edits through either are
     * seen by the other.
     */
    public ArrayList<String> getQuestion() {
        return changedQuestion;
    }

    public void setQuestion(ArrayList<String> changedQuestion) {
        this.changedQuestion = changedQuestion;
    }

    public ArrayList<String> getChangedQuestion() {
        return changedQuestion;
    }

    public void setChangedQuestion(ArrayList<String> changedQuestion) {
        this.changedQuestion = changedQuestion;
    }

    public String[] getDefaultQuestion() {
        return defaultQuestion;
    }

    public void setDefaultQuestion(String[] defaultQuestion) {
        this.defaultQuestion = defaultQuestion;
    }

    /**
     * Alias of getDefaultQuestion over the same array.
     */
    public String[] getQuestions() {
        return defaultQuestion;
    }

    public void setQuestions(String[] defaultQuestion) {
        this.defaultQuestion = defaultQuestion;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isAnswerCheck() {
        return isAnswerCheck;
    }

    public void setAnswerCheck(boolean answerCheck) {
        isAnswerCheck = answerCheck;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }

    public String getQuestion_heading_audio_uri() {
        return question_heading_audio_uri;
    }

    public void setQuestion_heading_audio_uri(String audioUri) {
        this.question_heading_audio_uri = audioUri;
        if (audioUri != null) {
            if (audioUri.contains("http://") || audioUri.contains("sdcard") || audioUri.contains("storage")) {
                question_heading_audio_uri = audioUri;
            } else if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                question_heading_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + audioUri;
            } else {
                question_heading_audio_uri = DataHolder.getInstance().getBaseUri() + audioUri;
            }

            File file = new File(question_heading_audio_uri);
            if (!audioUri.contains("http://") && !file.exists()) {
                question_heading_audio_uri = null;
            }
        } else {
            question_heading_audio_uri = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_heading);
        dest.writeString(heading_audio_uri);
        dest.writeString(question_image_uri);
        dest.writeInt(question_no);
        dest.writeInt(timer_status);
        dest.writeInt(timer_limit_in_seconds);
        dest.writeInt(chapter_number);
        dest.writeStringList(changedQuestion);
        dest.writeStringArray(defaultQuestion);
        dest.writeStringList(answer);
        dest.writeStringList(userAnswer);
        dest.writeInt(correctlyAttempted ? 1 : 0);
        dest.writeInt(isAnswerCheck ? 1 : 0);
        dest.writeInt(isAttempted ? 1 : 0);
        dest.writeString(question_heading_audio_uri);

    }
}
