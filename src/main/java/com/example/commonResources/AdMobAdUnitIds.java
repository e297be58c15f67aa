/*
 * Resolves an ad unit ID string from app resources for the current build, ad format and campaign.
 * A single shared instance holds the context, publisher, ad type, campaign and app label that
 * setAdUnitInformation stores. getAddUnitId reads that state on every call, so the setter must run
 * first. It picks testing IDs when the app label contains "Debug" and release IDs otherwise, and
 * release banners are then chosen by publisher and campaign through nested switches. When no case
 * matches, the result is null rather than an exception.
 */
package com.example.commonResources;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AdMobAdUnitIds {
    /**
     * Publisher code for release banners; only 19 and 56 have their own campaign tables, and every
     * other value gets the fallback banner.
     */
    private int publisherId;
    /**
     * Campaign code matched in the nested switches, e.g. 143 or 1140; a campaign missing from the
     * publisher's table yields null.
     */
    private int campType;
    private Context context;
    /**
     * Starts empty, so before setAdUnitInformation runs the "Debug" check fails and the release
     * path is taken.
     */
    private String appName = "";
    /**
     * Ad format selector: 1 means banner and 2 means interstitial; 0, the starting value, and any
     * other value make both lookups return null without touching the context.
     */
    private int adType = 0;
    /**
     * The one shared object; getInstance creates it lazily, and each setAdUnitInformation call
     * overwrites its fields.
     */
    public static volatile AdMobAdUnitIds instance;

    /**
     * Private so callers must go through getInstance.
     */
    private AdMobAdUnitIds(){
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AdMobAdUnitIds getInstance() {
        if (instance == null)
            instance = new AdMobAdUnitIds();
        return instance;
    }

    /**
     * Stores everything the lookups need; the app label is read once here, so appName reflects the
     * context passed on the latest call.
     */
    public void setAdUnitInformation(Context context, int publisherId, int adType, int campType) {
        this.context = context;
        this.publisherId = publisherId;
        this.adType = adType;
        appName = getApplicationName(context);
        this.campType = campType;
    }

    /**
     * Uses the label string resource when labelRes is set; a zero labelRes means the label was
     * given as literal text, so nonLocalizedLabel is used instead.
     */
    public String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * The substring check is case-sensitive: a label such as "MyApp Debug" gets testing IDs, while
     * "MyApp debug" goes to release.
     */
    public String getAddUnitId() {
        if (appName.contains("Debug")) {
            return getTestingAddUnitsID();
        } else {
            return getReleaseAddUnitsID();
        }
    }

    /**
     * Testing IDs ignore publisher and campaign; only the ad format decides which resource is
     * read.
     */
    private String getTestingAddUnitsID() {
        String addUnitID = null;
        switch (adType) {
            case 1:
                addUnitID = context.getResources().getString(R.string.testing_adUnit_banner);
                break;
            case 2:
                addUnitID = context.getResources().getString(R.string.testing_adUnit_interstitial);
                break;
            default:
                break;
        }
        return addUnitID;
    }

    /**
     * Type 1 goes to the banner table and type 2 returns whatever the interstitial lookup gives;
     * any other type returns null.
     */
    private String getReleaseAddUnitsID() {
        String addUnitID = null;
        switch (adType) {
            case 1:
                addUnitID = getBannerAdUnitForRelease();
                break;
            case 2:
                addUnitID = getInterstitialAdUnitForRelease();
            default:
                break;
        }
        return addUnitID;
    }

    /**
     * Two-level choice, publisher first and then campaign within that publisher. Publisher 56 with
     * campaign 143 reads that publisher's campaign 143 banner. Publisher 56 with campaign 999
     * matches no inner case and returns null. Publisher 7 with any campaign skips the campaign
     * check and reads the default banner.
     */
    private String getBannerAdUnitForRelease() {
        String addUnitID = null;
        switch (publisherId) {
            case 19:
                // Both publishers list the same campaign codes; each case reads that campaign's
                // resource for this publisher.
                switch (campType) {
                    case 4:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign4_GarrizaPublisher_banner);
                        break;
                    case 106:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign106_GarrizaPublisher_banner);
                        break;
                    case 109:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign109_GarrizaPublisher_banner);
                        break;
                    case 110:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign110_GarrizaPublisher_banner);
                        break;
                    case 114:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign114_GarrizaPublisher_banner);
                        break;
                    case 118:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign118_GarrizaPublisher_banner);
                        break;
                    case 120:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign120_GarrizaPublisher_banner);
                        break;
                    case 137:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign137_GarrizaPublisher_banner);
                        break;
                    case 143:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign143_GarrizaPublisher_banner);
                        break;
                    case 144:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign144_GarrizaPublisher_banner);
                        break;
                    case 153:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign153_GarrizaPublisher_banner);
                        break;
                    case 158:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign158_GarrizaPublisher_banner);
                        break;
                    case 171:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign171_GarrizaPublisher_banner);
                        break;
                    case 175:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign175_GarrizaPublisher_banner);
                        break;
                    case 176:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign176_GarrizaPublisher_banner);
                        break;
                    case 177:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign177_GarrizaPublisher_banner);
                        break;
                    case 179:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign179_GarrizaPublisher_banner);
                        break;
                    case 185:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign185_GarrizaPublisher_banner);
                        break;
                    case 188:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign188_GarrizaPublisher_banner);
                        break;
                    case 1140:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign1140_GarrizaPublisher_banner);

                        break;
                }
                break;
            case 56:
                switch (campType) {
                    case 4:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign4_BluePandaPublisher_banner);
                        break;
                    case 106:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign106_BluePandaPublisher_banner);
                        break;
                    case 109:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign109_BluePandaPublisher_banner);
                        break;
                    case 110:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign110_BluePandaPublisher_banner);
                        break;
                    case 114:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign114_BluePandaPublisher_banner);
                        break;
                    case 118:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign118_BluePandaPublisher_banner);
                        break;
                    case 120:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign120_BluePandaPublisher_banner);
                        break;
                    case 137:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign137_BluePandaPublisher_banner);
                        break;
                    case 143:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign143_BluePandaPublisher_banner);
                        break;
                    case 144:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign144_BluePandaPublisher_banner);
                        break;
                    case 153:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign153_BluePandaPublisher_banner);
                        break;
                    case 158:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign158_BluePandaPublisher_banner);
                        break;
                    case 171:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign171_BluePandaPublisher_banner);
                        break;
                    case 175:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign175_BluePandaPublisher_banner);
                        break;
                    case 176:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign176_BluePandaPublisher_banner);
                        break;
                    case 177:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign177_BluePandaPublisher_banner);
                        break;
                    case 179:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign179_BluePandaPublisher_banner);
                        break;
                    case 185:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign185_BluePandaPublisher_banner);
                        break;
                    case 188:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign188_BluePandaPublisher_banner);
                        break;
                    case 1140:
                        addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign1140_BluePandaPublisher_banner);
                        break;
                }
                break;
            // Unknown publishers all share the resource that publisher 19 uses for campaign 118,
            // whatever campType holds.
            default:
                addUnitID = context.getResources().getString(R.string.Garriza_Android_Campaign118_GarrizaPublisher_banner);
                break;
        }
        return addUnitID;
    }

    private String getInterstitialAdUnitForRelease() {
        return null;
    }
}
