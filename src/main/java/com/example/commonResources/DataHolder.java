/*
 * Holds app-wide state in one lazily created shared object: a finished flag, an integer AdMob
 * validity value, intro and background-music flags, a base URI, a seek position, and three lists
 * of ids that are restricted for different kinds of ads. Callers reach the object through
 * getInstance and then use its getters and setters, although every field except baseUri and
 * seekPos is also public. The two enums name the dialog and guide audio choices that other classes
 * pass around, such as the last parameter of a MyCustomDialog constructor.
 */
package com.example.commonResources;

import java.util.List;

public class DataHolder {

    /**
     * Volatile, so a write made by getInstance on one thread is visible to reads of this field on
     * other threads.
     */
    public static volatile DataHolder instance;
    public boolean isFinished;

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        this.isFinished = finished;
    }

    public int getIsValidForAdMob() {
        return isValidForAdMob;
    }

    public void setIsValidForAdMob(int isValidForAdMob) {
        this.isValidForAdMob = isValidForAdMob;
    }

    public boolean isCampIntroLaunchedOnce() {
        return isCampIntroLaunchedOnce;
    }

    public void setCampIntroLaunchedOnce(boolean campIntroLaunchedOnce) {
        isCampIntroLaunchedOnce = campIntroLaunchedOnce;
    }
    public boolean isCampIntroLaunchedOnce = false;



    /**
     * Raw lists filled through their setters; the matching is...Restricted queries test them with
     * contains.
     */
    public List restrictedPublisherIdForAds;
    public List restrictedIdsForRewardedAd;
    public List restrictedIdsForCampaignAd;

    public int isValidForAdMob = 0;

    public DataHolder() {
        isFinished = false;
    }

    public boolean backgroundMusicFlag = true;

   //dialog audio
   public enum PlayDialogAudio {
       noAudio,defaultAudio,playResultAudio, playLearnModeAudio,playTestModeAudio,playReTestAudio,playReStartAudio,playLearnTestAudio,playLastQuesAudio, playLearnAudio,playTestAudio
   }

    //guide audio
    public enum PlayGuideAudio {
        noAudio,playSearchScreenAudio, playGetThisBookAudio,playScanAudio,playActivationAudio
    }



    /**
     * Creates the object on the first call, while the field is still null, and returns that same
     * object on each later call.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }


    /**
     * Reports only baseUri; the flags, lists and seek position are left out.
     */
    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    //Baseuri
    private String baseUri;
    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    // get seekPos
    public int getSeekPos() {
        return seekPos;
    }

    // set seekpos
    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    // seekpos
    private int seekPos=0;

    /**
     *method  to set list for restricted publisher ids
     */
    public   void setRestrictedPublisherIdForAds(List<Integer> restrictedPublisherIdForAds) {
        this.restrictedPublisherIdForAds = restrictedPublisherIdForAds;
    }



    /**
     * An unset list counts as restricting every id, so with null this returns true for any id.
     * Otherwise the int is boxed to Integer, so an id matches only an Integer element of equal
     * value: 5 matches a list holding 5 but not one holding 5L.
     */
    public   boolean isPublisherIdRestrictedForAds(int id) {
        if (restrictedPublisherIdForAds != null)
            return restrictedPublisherIdForAds.contains(id);
        return true;
    }


    public   void setRestrictedIdsForRewardedAd(List restrictedIdsForRewardedAd) {
        this.restrictedIdsForRewardedAd = restrictedIdsForRewardedAd;
    }


    /**
     * Same rule as the publisher check: true for every id while no list has been set.
     */
    public   boolean isRestrictedIdsForRewardedAd(int id) {
        if (restrictedIdsForRewardedAd != null)
            return restrictedIdsForRewardedAd.contains(id);
        return true;
    }

    public   void setRestrictedIdsForCampaignAd(List restrictedIdsForCampaignAd) {
        this.restrictedIdsForCampaignAd = restrictedIdsForCampaignAd;
    }


    /**
     * Same rule again: with no campaign list set, every id counts as restricted.
     */
    public   boolean isRestrictedIdsForCampaignAd(int id) {
        if (restrictedIdsForCampaignAd != null)
            return restrictedIdsForCampaignAd.contains(id);
        return true;
    }

    public boolean isBackgroundMusicFlag() {
        return backgroundMusicFlag;
    }

    public void setBackgroundMusicFlag(boolean backgroundMusicFlag) {
        this.backgroundMusicFlag = backgroundMusicFlag;
    }

}
