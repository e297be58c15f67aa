/*
 * Process-wide holder for the current campaign's settings: base and help URIs, content URI, list
 * title, publisher ids, the parsed CampData and the help video model. It also holds display
 * options such as heading and option-number hiding, right-answer display, math mode, difficulty
 * and test time. Every value is a plain field behind getters and setters, so any class can change
 * what the others read. CampaignLauncher.runCampaign refills most of it on each launch, and fields
 * it does not touch keep their values between launches.
 */
package com.garriza.campaign109;

import com.garriza.campaign109.model.CampData;

public class DataHolder {

	public static volatile DataHolder instance = null;

	/**
	 * Creates the instance on the first call and returns the same object afterwards; the public
	 * field can also be replaced directly.
	 */
	public static DataHolder getInstance() {
		if (instance == null) {
			instance = new DataHolder();
		}
		return instance;
	}
	
	
	
	public int getPublisher_id() {
		return publisher_id;
	}

	private String baseUri;

	private String exerciseHeading;
	private String help_base_uri;
	private String appContentURI;
	private String campaign_list_title;
	/**
	 * This is null after a launch whose help video file is absent, because the launcher sets it
	 * only when that file exists.
	 */
	private CampData campData;
	private int publisher_id;
	private int bookPublisherId;

	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}


	public String getBaseUri() {
		return baseUri;
	}

	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}

	public String getExerciseHeading() {
		return exerciseHeading;
	}

	public void setExerciseHeading(String exerciseHeading) {
		this.exerciseHeading = exerciseHeading;
	}

	public int IsOptionNumberHide() {
		return isOptionNumberHide;
	}

	public void setIsOptionNumberHide(int isOptionNumberHide) {
		this.isOptionNumberHide = isOptionNumberHide;
	}

	public int isQuestionHeadingHide() {

		return isQuestionHeadingHide;
	}

	public void setQuestionHeadingHide(int isQuestionHeadingHide) {
		this.isQuestionHeadingHide = isQuestionHeadingHide;
	}

	public int getShowRightAns() {
		return showRightAns;
	}

	public void setShowRightAns(int showRightAns) {
		this.showRightAns = showRightAns;
	}

	/**
	 * Int flags that start at 0; the getters return the raw int.
	 */
	private int isQuestionHeadingHide = 0;
	private int isOptionNumberHide = 0;
	public int showRightAns;

	public DataHolder() {
	}

	@Override
	public String toString() {
		// Only baseUri appears in the text.
		return "DataHolder{" + "baseUri='" + baseUri + '\'' + '}';
	}

	public String getCampaign_list_title() { 
		return campaign_list_title;
	}

	public void setCampaign_list_title(String campaign_list_title) {
		this.campaign_list_title = campaign_list_title;
	}

	private int MathMode;
	public int getMathMode() {
		return MathMode;
	}

	public void setMathMode(int mathMode) {
		MathMode = mathMode;
	}

	
	public void setBookPublisherId(int bookPublisherId) {
		this.bookPublisherId = bookPublisherId;
	}

	public int getBookPublisherId() {
		return bookPublisherId;
	}

	/**
	 * Starts at 1, unlike the other numeric settings, which start at 0.
	 */
	private int levelOFDifficulty=1;
	
	public int getLevelOFDifficulty() {
		return levelOFDifficulty;
	}

	public void setLevelOFDifficulty(int levelOFDifficulty) {
		this.levelOFDifficulty = levelOFDifficulty;
	}
	
	private int testTimeValue;
	public int getTestTimeValue() {
		return testTimeValue;
	}

	public void setTestTimeValue(int testTimeValue) {
		this.testTimeValue = testTimeValue;
	}
	
	private boolean isTestTimeDefault=false;

	public boolean isTestTimeDefault() {
		return isTestTimeDefault;
	}

	public void setTestTimeDefault(boolean isTestTimeDefault) {
		this.isTestTimeDefault = isTestTimeDefault;
	}

	public CampData getCampData() {
		return campData;
	}

	public void setCampData(CampData campData) {
		this.campData = campData;
	}

	private VideoHelp109Model videoHelp109Model;

	public VideoHelp109Model getVideoHelp109Model() {
		return videoHelp109Model;
	}

	public void setVideoHelp109Model(VideoHelp109Model videoHelp109Model) {
		this.videoHelp109Model = videoHelp109Model;
	}
	public String getHelpBaseUri() {
		return help_base_uri;
	}

	public void setHelpBaseUri(String help_base_uri) {
		this.help_base_uri = help_base_uri;
	}
	
	public String getAppContentURI() {
		return appContentURI;
	}

	/**
	 * Stores the launcher's appInterfaceRetrieverUri under appContentURI.
	 */
	public void setAppContentURI(String appInterfaceRetrieverUri) {
		this.appContentURI = appInterfaceRetrieverUri;
	}
}
