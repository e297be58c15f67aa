/*
 * Process-wide holder for the current campaign's context, reached through getInstance.
 * CampaignLauncher fills it at launch, and CampData reads the base URI from it while parsing.
 * Values persist across launches until overwritten: runCampaign resets only the help URI, app
 * content URI, campaign data and help-video model.
 */
package com.garriza.campaign120;

public class DataHolder {
	/**
	 * Created on the first getInstance call and reused after that; nothing in this class resets
	 * it.
	 */
	public static volatile DataHolder instance = null;
	/**
	 * Public and also exposed through isVideoPlayed and setVideoPlayed, so both paths read and
	 * write the same flag.
	 */
	public boolean isVideoPlayed = false;
	private String baseUri;
	private long campId, bookId;
	private int bookPublisherId;
	private int backToCampaign;
	private int exerciseMode;
	private int publisher_id;
	/**
	 * Starts at 1, unlike the other numeric fields, which are 0 until set.
	 */
	private int levelOFDifficulty=1;
	private String helpBaseUri;
	private String appContentURI;
	private int max_character_count;
	/**
	 * Set by runCampaign only when the help video file exists on disk, whether or not it is then
	 * played; otherwise it stays null after the reset.
	 */
	private CampData campData;
	private VideoHelp120Model videoHelp120Model;
	private boolean isTestTimeDefault = false;
	private int testTimeValue;
	private String trackableName;

	/**
	 * Creates the instance on first use and returns that same instance on every later call.
	 */
	public static DataHolder getInstance() {
		if (instance == null)
			instance = new DataHolder();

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
		// Reports only baseUri; the other fields are left out of the string.
		return "DataHolder{" +
				"baseUri='" + baseUri + '\'' +
				'}';
	}
	public int getBookPublisherId() {
		return bookPublisherId;
	}

	public void setBookPublisherId(int bookPublisherId) {
		this.bookPublisherId = bookPublisherId;
	}

	public int getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}

	public int getBackToCampaign() {
		return backToCampaign;
	}

	public void setBackToCampaign(int backToCampaign) {
		this.backToCampaign = backToCampaign;
	}

	public boolean isVideoPlayed() {
		return isVideoPlayed;
	}

	public void setVideoPlayed(boolean videoPlayed) {
		isVideoPlayed = videoPlayed;
	}

	public void setLevelOFDifficulty(int levelOFDifficulty){
		this.levelOFDifficulty = levelOFDifficulty;
	}
	public int getLevelOFDifficulty(){
		return levelOFDifficulty;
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

	public void setTestTimeDefault(boolean testTimeDefault) {
		isTestTimeDefault = testTimeDefault;
	}

	public int getExerciseMode() {
		return exerciseMode;
	}

	public void setExerciseMode(int exerciseMode) {
		this.exerciseMode = exerciseMode;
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

	public int getMax_character_count() {
		return max_character_count;
	}

	public void setMax_character_count(int max_character_count) {
		this.max_character_count = max_character_count;
	}

	public CampData getCampData() {
		return campData;
	}

	public void setCampData(CampData campData) {
		this.campData = campData;
	}

	public VideoHelp120Model getVideoHelp120Model() {
		return videoHelp120Model;
	}

	public void setVideoHelp120Model(VideoHelp120Model videoHelp120Model) {
		this.videoHelp120Model = videoHelp120Model;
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
