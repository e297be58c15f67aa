/*
 * A process-wide singleton that holds the current campaign's state: base, help and content paths,
 * publisher id, parsed campaign data, help video model, audio flags and user recording paths.
 * runCampaign fills it, and the setters in Answers and Exercise read the base URI from it to
 * expand relative paths. getInstance creates the instance on first use, so every caller shares the
 * same fields until they are overwritten.
 */
package com.garriza.campaign143;

import java.util.ArrayList;

public class DataHolder {
	public static volatile DataHolder instance = null;
	private String exercise_title = "";
	private int bookPublisherId;
	private String baseUri;
	private CampaignContent campData;
	private VideoHelp143Model videoHelp143Model;
	private boolean isAudioPlaying = false;
	private String questionHeadingAudioUri = "";
	private ArrayList<String> userRecordingsUrls = new ArrayList<String>();
	private int is_question_number_hide;
	private String helpBaseUri;
	private String appContentURI;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static DataHolder getInstance() {
		if (instance == null) {
			instance = new DataHolder();
		}
		return instance;
	}

	public String getBaseUri() {
		return baseUri;
	}

	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}

	/**
	 * Reports only the base URI.
	 */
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

	public void setAudioPlaying(boolean isAudioPlaying) {
		this.isAudioPlaying = isAudioPlaying;
	}

	/**
	 * Same rule as the Answers audio setter: empty and absolute values are kept, and anything else
	 * gets the base URI plus a single "/". Unlike there, null throws.
	 */
	public void setQuestionHeadingAudioUri(String headingAudioUri) {
		if("".equals(headingAudioUri)) {
			this.questionHeadingAudioUri = headingAudioUri;
		}else if(headingAudioUri.contains("http://") || headingAudioUri.contains("https://") || headingAudioUri.contains("file:///")) {
			this.questionHeadingAudioUri = headingAudioUri;
		} else {
			if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
				this.questionHeadingAudioUri =  DataHolder.getInstance().getBaseUri() + "/" + headingAudioUri;
			}else {
				this.questionHeadingAudioUri =  DataHolder.getInstance().getBaseUri() + headingAudioUri;
			}
		}
	}

	public String getQuestionHeadingAudioUri() {
		return questionHeadingAudioUri;
	}
	public void storeUserRecodingPaths(String path)
	{
		// contains compares with String.equals, so an exact repeat is ignored but the same file
		// written differently is added again.
		if(!userRecordingsUrls.contains(path))
		{
			userRecordingsUrls.add(path);
		}
	}
	/**
	 * this method is used to return paths of user recording audio
	 */
	public ArrayList<String> getUserRecordingsUrls()
	{
		// Returns the held list itself, so any change a caller makes is seen by every later
		// caller.
		return userRecordingsUrls;
	}

	public int getBookPublisherId() {
		return bookPublisherId;
	}

	public void setBookPublisherId(int publisherId) {
		this.bookPublisherId = publisherId;
	}

	public int getIs_question_number_hide() {
		return is_question_number_hide;
	}

	public void setIs_question_number_hide(int is_question_number_hide) {
		this.is_question_number_hide = is_question_number_hide;
	}
	public CampaignContent getCampData() {
		return campData;
	}

	public void setCampData(CampaignContent campData) {
		this.campData = campData;
	}

	public VideoHelp143Model getVideoHelp143Model() {
		return videoHelp143Model;
	}

	public void setVideoHelp143Model(VideoHelp143Model videoHelp143Model) {
		this.videoHelp143Model = videoHelp143Model;
	}

	public String getHelpBaseUri() {
		return helpBaseUri;
	}

	public void setHelpBaseUri(String helpBaseUri) {
		this.helpBaseUri = helpBaseUri;
	}

	public String getAppContentURI() {
		return appContentURI;
	}

	public void setAppContentURI(String appContentURI) {
		this.appContentURI = appContentURI;
	}
}
