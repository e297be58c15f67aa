/*
 * Holds shared campaign settings in one lazily created, process-wide DataHolder that any class
 * reaches through getInstance, with no persistence. CampaignLauncher.runCampaign writes the ids,
 * paths and publisher values and, on its help-video path, the CampData and help model. Other code
 * reads and sets the display flags and test options through plain accessors, none of which
 * validate or copy their values. Values stay until overwritten, so a field not set by the latest
 * run still holds the last value stored.
 */
package com.garriza.campaign118;

import com.garriza.campaign118.model.CampData;

public class DataHolder {

    /**
     * Overwritten only when runCampaign accepts its arguments; an early return leaves the previous
     * base path here.
     */
    private String baseUri;
    private int exerciseMode;
    private int seekPos;
    /**
     * Public, and also read and written through isFinished and setFinished.
     */
    public boolean isFinished = false;
    private int MathMode;
    private int hideHint;
    private int hideOptionStrip;
    private int isQuestionNoSaprate;
    private int isZoomBtnHide;
    private int isZoomBtnHideQuestion;
    private int backToCampaign;
    private int test_with_correct_answer;
    /**
     * Public, and also reached through isVideoPlayed and setVideoPlayed.
     */
    public boolean isVideoPlayed = false;
    private int selectedPosition;
    private int publisher_id;
    private long campId;
    private long bookId;
    private String trackableName;
    /**
     * Starts at 1 rather than 0; it changes only through setLevelOFDifficulty.
     */
    private int levelOFDifficulty = 1;
    private int testTimeValue;
    /**
     * False until setTestTimeDefault is called.
     */
    private boolean isTestTimeDefault = false;
    private int bookPublisherId;
    private int is_question_number_hide;
    /**
     * Non-null only after runCampaign finds the help video file; it is reset to null at the start
     * of every runCampaign.
     */
    private CampData campData;
    /**
     * Follows the same rule as campData: set with it, and cleared with it at the start of each
     * run.
     */
    private VideoHelp118Model videoHelp118Model;
    /**
     * Cleared at the start of each runCampaign, even when that call then returns early.
     */
    private String helpBaseUri;
    private String appContentURI;

    /**
     * Created on the first getInstance call; every later call returns the same object, whose
     * values persist for the life of the process.
     */
    public static volatile DataHolder instance;
    public static DataHolder getInstance(){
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
    public int getExerciseMode() {
        return exerciseMode;
    }
    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }
    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public int getMathMode() {
        return MathMode;
    }

    public void setMathMode(int mathMode) {
        MathMode = mathMode;
    }

    public int getHideHint() {
        return hideHint;
    }

    public void setHideHint(int hideHint) {
        this.hideHint = hideHint;
    }

    public int getHideOptionStrip() {
        return hideOptionStrip;
    }

    public void setHideOptionStrip(int hideOptionStrip) {
        this.hideOptionStrip = hideOptionStrip;
    }

    /**
     * Returns the isQuestionNoSaprate field; the accessor and field names differ.
     */
    public int getQuestionStripHide() {
        return isQuestionNoSaprate;
    }

    /**
     * Writes isQuestionNoSaprate, the field read by getQuestionStripHide.
     */
    public void setIsQuestionStripHide(int isQuestionNoSaprate) {
        this.isQuestionNoSaprate = isQuestionNoSaprate;
    }

    public int getIsZoomBtnHide() {
        return isZoomBtnHide;
    }

    public void setIsZoomBtnHide(int isZoomBtnHide) {
        this.isZoomBtnHide = isZoomBtnHide;
    }

    public int getIsZoomBtnHideQuestion() {
        return isZoomBtnHideQuestion;
    }

    public void setIsZoomBtnHideQuestion(int isZoomBtnHideQuestion) {
        this.isZoomBtnHideQuestion = isZoomBtnHideQuestion;
    }

    public int getBackToCampaign() {
        return backToCampaign;
    }

    public void setBackToCampaign(int backToCampaign) {
        this.backToCampaign = backToCampaign;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public int getTest_with_correct_answer() {
        return test_with_correct_answer;
    }

    public void setTest_with_correct_answer(int test_with_correct_answer) {
        this.test_with_correct_answer = test_with_correct_answer;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    /**
     * Only baseUri appears in the text; no other field is printed.
     */
    @Override
    public String toString() {
        return "DataHolderResult{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isVideoPlayed() {
        return isVideoPlayed;
    }

    public void setVideoPlayed(boolean videoPlayed) {
        isVideoPlayed = videoPlayed;
    }
    public void setLevelOFDifficulty(int levelOFDifficulty){
        this.levelOFDifficulty=levelOFDifficulty;
    }

    public int getLevelOFDifficulty(){
        return levelOFDifficulty;
    }
    public void setCampId(long campId){
        this.campId=campId;
    }
    public void setBookId(long bookId){
        this.bookId = bookId;
    }
    public void setTrackableName(String trackableName){
        this.trackableName = trackableName;
    }

    public long getCampId(){
        return campId;
    }
    public long getBookId(){
        return bookId;
    }
    public String getTrackableName(){
        return trackableName;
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

    public void setBookPublisherId(int bookPublisherId){
        this.bookPublisherId = bookPublisherId;
    }
    public int getBookPublisherId(){
        return bookPublisherId;
    }

    public int getIs_question_number_hide() {
        return is_question_number_hide;
    }

    public void setIs_question_number_hide(int is_question_number_hide) {
        this.is_question_number_hide = is_question_number_hide;
    }

    /**
     * Null unless the latest runCampaign went down its help-video path.
     */
    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp118Model getVideoHelp118Model() {
        return videoHelp118Model;
    }

    public void setVideoHelp118Model(VideoHelp118Model videoHelp118Model) {
        this.videoHelp118Model = videoHelp118Model;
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
