/*
 * Keeps campaign-wide state in one lazily created shared instance: base URIs, publisher ids, the
 * current CampData and help video model, and a test flag. CampaignLauncher.runCampaign clears and
 * refills these values at each launch, and they are read back through getInstance.
 */
package com.garriza.campaign171;

import com.garriza.campaign171.model.CampData;

public class DataHolder {

	public static volatile DataHolder instance;
	private String baseUri;
	private String appContentURI;
	public int test_with_correct_answer;
	private int publisher_id;
	private int bookPublisherId;
	private CampData campData;
	private VideoHelp171Model videoHelp171Model;
	private String helpBaseUri;
	/**
	 * Creates the instance on the first call and returns that same instance afterwards, so every
	 * caller shares one set of values.
	 */
	public static DataHolder getInstance() {
		if (instance == null)
			instance = new DataHolder();
		return instance;
	}

	public int getTest_with_correct_answer() {
		return test_with_correct_answer;
	}

	public void setTest_with_correct_answer(int test_with_correct_answer) {
		this.test_with_correct_answer = test_with_correct_answer;
	}

	public String getBaseUri() {
		return baseUri;
	}

	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}

	public int getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}

	/**
	 * Only baseUri is included in the text.
	 */
	@Override
	public String toString() {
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

	public CampData getCampData() {
		return campData;
	}

	public void setCampData(CampData campData) {
		this.campData = campData;
	}

	public VideoHelp171Model getVideoHelp171Model() {
		return videoHelp171Model;
	}

	public void setVideoHelp171Model(VideoHelp171Model videoHelp171Model) {
		this.videoHelp171Model = videoHelp171Model;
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
