/*
 * Holds one process-wide set of flags and ids that describe where the user is in the learn and
 * test flow, so screens can share state without passing bundles. The constructor is private, and
 * getInstance lazily creates the shared object on first use, while setInstance can swap or clear
 * it. Values are plain fields with getters and setters, and several of them are also public, so
 * they can be read and written either way.
 */
package com.garriza.result;

// this class holds result data, like any data to access, etc
public class DataHolderResult {
    /**
     * Starts at 0, as do the other int and long fields that have no initial value.
     */
    private int IndexOfFragment;
    private boolean listItemPressed;
    private boolean testMode = false;
    private boolean learnMode = false;
    public boolean takeReTest = false;
    public boolean changeToLearnMode = false;
    public int isComeFromBackPress = 0;
    public int backToCampFromCamp;
    public int backToCampList;
    /**
     * FilterDialog reads this value, and 2 selects a different audio clip for the learn-mode and
     * test-mode prompts.
     */
    private int publisher_id;
    private long campId;
    private boolean showTestHistory = false;
    /**
     * Names the prompt FilterDialog should voice. FilterDialog.playMyDialogAudio plays a clip for
     * only some of these constants and returns silently for the rest.
     */
    public enum PlayDialogAudio{
        noAudio,
        defaultAudio,
        playResultAudio,
        playLearnModeAudio,
        playTestModeAudio,
        playReTestAudio,
        playReStartAudio,
        playLearnTestAudio,
        playLastQuesAudio,
        playLearnAudio,
        playTestAudio,
        playQuesLeftAudio,
        playResetAudio,
        playReStartActivityAudio
    }

    private int campaignType = 0;

    public int getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(int campaignType) {
        this.campaignType = campaignType;
    }

    /**
     * Starts as defaultAudio, which FilterDialog treats as a case that plays nothing.
     */
    private PlayDialogAudio playAudio = PlayDialogAudio.defaultAudio;

    public int getIndexOfFragment() {
        return IndexOfFragment;
    }

    public void setIndexOfFragment(int indexOfFragment) {
        IndexOfFragment = indexOfFragment;
    }

    public boolean isListItemPressed() {
        return listItemPressed;
    }

    public void setListItemPressed(boolean listItemPressed) {
        this.listItemPressed = listItemPressed;
    }

    public boolean isLearnMode() {
        return learnMode;
    }

    public void setLearnMode(boolean learnMode) {
        this.learnMode = learnMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Returns the same fixed text whatever the field values are.
     */
    @Override
    public String toString() {
        return "DataHolderResult{" +
                "baseUri='" + "" + '\'' +
                '}';
    }

    private DataHolderResult() {
    }

    public boolean isTakeReTest() {
        return takeReTest;
    }

    public void setTakeReTest(boolean takeReTest) {
        this.takeReTest = takeReTest;
    }

    public boolean isChangeToLearnMode() {
        return changeToLearnMode;
    }

    public void setChangeToLearnMode(boolean changeToLearnMode) {
        this.changeToLearnMode = changeToLearnMode;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public PlayDialogAudio getPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(PlayDialogAudio playAudio) {
        this.playAudio = playAudio;
    }

    public int getBackToCampList() {
        return backToCampList;
    }

    public void setBackToCampList(int backToCampList) {
        this.backToCampList = backToCampList;
    }

    /**
     * Setter and getter for isComeFromBackPress, which is public and can also be written directly.
     */
    public void setComeFromBackPressResultActivity(int isComFromBackPress) {
        this.isComeFromBackPress = isComFromBackPress;
    }

    public int getIsFromBackPressFromResult() {
        return this.isComeFromBackPress;
    }

    public int getBackToCampFromCamp() {
        return backToCampFromCamp;
    }

    public void setBackToCampFromCamp(int backToCampFromCamp) {
        this.backToCampFromCamp = backToCampFromCamp;
    }

    public long getCampId() {
        return campId;
    }

    public void setCampId(long campId) {
        this.campId = campId;
    }

    public void setShowTestHistory(boolean showTestHistory) {
        this.showTestHistory = showTestHistory;
    }

    public boolean isShowTestHistory() {
        return showTestHistory;
    }

    /**
     * Because the field is volatile, a replacement set through setInstance is visible to other
     * threads on their next read.
     */
    public static volatile DataHolderResult instance = null;

    /**
     * Creates the object on the first call, while instance is null, and returns that same object
     * afterwards until setInstance replaces it.
     */
    public static DataHolderResult getInstance() {
        if (instance == null) {
            instance = new DataHolderResult();
        }
        return instance;
    }

    /**
     * Passing null resets the state: the next getInstance builds a fresh holder with all defaults.
     */
    public static void setInstance(DataHolderResult instance) {
        DataHolderResult.instance = instance;
    }
}
