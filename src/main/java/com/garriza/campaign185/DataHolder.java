/*
 * Keeps launch parameters and campaign state in one process-wide object built on first use.
 * CampaignLauncher.runCampaign is its main writer. Each run nulls four of these fields, then sets
 * the ids, URIs and publisher values only when the launch goes ahead. The other fields are plain
 * getter and setter state that the launcher never touches, so they carry over from one launch to
 * the next.
 */
package com.garriza.campaign185;

import com.garriza.campaign185.Model.CampData;

/**
 * Data holder class to share data between multiple activities
 */
public class DataHolder {

	private String baseUri;
	
	/**
	 * Set by the launcher only when the help video file exists. Otherwise it stays null after a
	 * launch, even though the campaign itself opened.
	 */
	private CampData campData;

	private int bookPublisherId;
	private int is_question_number_hide;//for question hide and show

	/**
	 * Neither this nor the fields down to backToCampaign are written by the launcher, so they keep
	 * any earlier value across launches.
	 */
	private int exerciseMode;

	// quiz type related variable
	private int levelOFDifficulty = 1;
	// Test duration
	private int testTimeValue;
	private boolean isTestTimeDefault = false;

	/**
	 * runCampaign writes the same value to DataHolderResult, so the two copies match after a
	 * successful launch.
	 */
	private long campId;
	private long bookId;
	private String trackableName;
	private int publisher_id;
	
	private int isQuestionsBasisResult;

	private int backToCampaign;

	/**
	 * These are reset to null at every launch. They are set again only when the launch has
	 * campaign data and a non-empty base URI.
	 */
	private String helpBaseUri;
	private String appContentURI;
	private VideoHelp185Model videoHelp185Model;

	/**
	 * The one shared object that every getInstance caller reads and writes.
	 */
	public static volatile DataHolder instance;

	/**
	 * Builds the instance lazily on the first call, and every later call returns that same object.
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

	@Override
	public String toString() {
		// Only baseUri is printed, and the other fields are left out.
		return "DataHolder{" + "baseUri='" + baseUri + '\'' + '}';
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

	public long getCampId() {
		return campId;
	}

	public void setCampId(long campId) {
		this.campId = campId;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getTrackableName() {
		return trackableName;
	}

	public void setTrackableName(String trackableName) {
		this.trackableName = trackableName;
	}

	public int getExerciseMode() {
		return exerciseMode;
	}

	public void setExerciseMode(int exerciseMode) {
		this.exerciseMode = exerciseMode;
	}

	public int getLevelOFDifficulty() {
		return levelOFDifficulty;
	}

	public void setLevelOFDifficulty(int levelOFDifficulty) {
		this.levelOFDifficulty = levelOFDifficulty;
	}

	public int getTestTimeValue() {
		return testTimeValue;
	}

	public void setTestTimeValue(int testTimeValue) {
		this.testTimeValue = testTimeValue;
	}

	public boolean isTestTimeDefault() {
		return isTestTimeDefault;
	}

	public void setTestTimeDefault(boolean isDefault) {
		isTestTimeDefault = isDefault;
	}

	public int getBackToCampaign() {
		return backToCampaign;
	}

	public void setBackToCampaign(int backToCampaign) {
		this.backToCampaign = backToCampaign;
	}

	public int getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}

	public int getIsQuestionsBasisResult() {
		return isQuestionsBasisResult;
	}

	public void setIsQuestionsBasisResult(int isQuestionsBasisResult) {
		this.isQuestionsBasisResult = isQuestionsBasisResult;
	}

	public CampData getCampData() {
		return campData;
	}

	public void setCampData(CampData campData) {
		this.campData = campData;
	}

	public VideoHelp185Model getVideoHelp185Model() {
		return videoHelp185Model;
	}

	public void setVideoHelp185Model(VideoHelp185Model videoHelp185Model) {
		this.videoHelp185Model = videoHelp185Model;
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
