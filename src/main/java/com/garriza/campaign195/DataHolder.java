/*
 * Process-wide state shared by a running campaign: the base URI read by the model setters, the
 * exercise title, a heading audio location, a question-number flag, the publisher id and a list of
 * user recording paths. getInstance creates the shared object on its first call and returns that
 * same object afterwards. CampaignLauncher and JSONParser fill it in while setting up a campaign.
 */
package com.garriza.campaign195;

import java.util.ArrayList;

public class DataHolder {

    public static volatile DataHolder instance = null;
    /**
     * Only exercise_title is initialised to "". baseUri stays null until setBaseUri runs, so
     * resolving a relative name before then fails at endsWith.
     */
    private String baseUri,exercise_title = "";
    private boolean isAudioPlaying = false;
    private String questionHeadingAudioUri = "";

    private ArrayList<String> userRecordingsUrls;
    private int bookPublisherId;

    private int is_question_number_hide;

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public DataHolder() {
        userRecordingsUrls = new ArrayList<>();
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public String getExerciseTitle() {
        return exercise_title;
    }

    public void setExerciseTitle(String exercise_title) {
        this.exercise_title = exercise_title;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    public void setQuestionHeadingAudioUri(String value) {
        if ("".equals(value)) {
            this.questionHeadingAudioUri = value;
        } else if (value.contains("http://") || value.contains("https://") || value.contains("file:///")) {
            this.questionHeadingAudioUri = value;
        } else {
            if (!getInstance().getBaseUri().endsWith("/")) {
                this.questionHeadingAudioUri = getInstance().getBaseUri() + "/" + value;
            } else {
                this.questionHeadingAudioUri = getInstance().getBaseUri() + value;
            }
        }
    }

    public String getQuestionHeadingAudioUri() {
        return questionHeadingAudioUri;
    }

    public void storeUserRecodingPaths(String user_record_path) {
        // Skips a path that is already stored, so each path appears once, in the order it was
        // first stored.
        if (!userRecordingsUrls.contains(user_record_path))
            userRecordingsUrls.add(user_record_path);
    }

    /**
     * Returns the live list, so changes a caller makes show up here.
     */
    public ArrayList<String> getUserRecordingsUrls(){
        return userRecordingsUrls;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getIs_question_number_hide() {
        return is_question_number_hide;
    }

    public void setIs_question_number_hide(int is_question_number_hide) {
        this.is_question_number_hide = is_question_number_hide;
    }
}
