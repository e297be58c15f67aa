/*
 * Turns a parsed scan result into a running campaign on an Android screen. initialize parses the
 * JSON into a Tag and stores the activity and host layout in static fields. loadAds prepares an
 * interstitial ad. handleScan or handleScanForMenu then picks a campaign, logs an analytics event
 * and calls doAction, either at once or from the ad's close callback. doAction dispatches on the
 * campaign type code: it adds a dimmed overlay view to the layout, starts a view intent, or hands
 * the campaign's JSON to a type-specific launcher, and clearData removes that overlay again. All
 * state is static, so one screen's setup serves every call until initialize runs again.
 */
package com.garriza.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garriza.android.AndroidUtilities;
import com.garriza.campaign.BlurImage;
import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Email;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Png;
import com.garriza.campaign.Website;
import com.garriza.campaign.XRay;
import com.garriza.campaign.YoutubeVideo;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.MultiCampaignActivity;
import com.garriza.ui.view.ClearBlurViewOnline;
import com.garriza.ui.view.GIFViewOnline;
import com.garriza.ui.view.ImageViewOnline;
import com.garriza.ui.view.OverlayButtons;
import com.garriza.ui.view.TouchSpotViewOnline;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public class CampaignManager {
    /**
     * Host layout that receives overlay views. It is set by initialize and used by doAction and
     * clearData, so initialize must run before either of them.
     */
    private static RelativeLayout layout;
    /**
     * Set by initialize from its Context, which must be an Activity or the cast fails. doAction
     * builds every overlay view and starts intents with this field rather than with its own ctx
     * argument.
     */
    public static Activity activity;
    /**
     * Set to true only by the OVERLAY_BUTTONS case in doAction; nothing in this class sets it
     * back.
     */
    public static boolean isCampaignRunning;
    /**
     * The overlay currently attached to layout. Each overlay case in doAction replaces it, so
     * clearData can remove only the most recent one.
     */
    private static View specialView;
    /**
     * These three fields, together with helpBaseURI and appContentURI, hold the last campaign
     * picked by handleScan so that the ad listener's onAdClosed can start it later.
     */
    private static String uriValue;
    private static Campaign campaignValue;
    private static Tag tagValue;
    /**
     * Created by loadAds only when the stored AdMob status is 1, and handleScan reaches it only
     * under that same condition.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Assigned in loadAds and read by handleScan, so loadAds has to run before a single-campaign
     * scan reaches the ad check.
     */
    private static MySharedPreference mySharedPreference;
    private static String helpBaseURI, appContentURI;
    /**
     * Taken from the tag in initialize and passed to the CAMPAIGN_100 launcher, instead of a value
     * from the tag given to doAction.
     */
    private static String bookName;
    /**
     * Becomes true in initialize when the parsed tag has at least one campaign. A later scan with
     * no campaigns leaves an earlier true value in place.
     */
    public static boolean isValid;

    public static boolean isValidScan() {
        return isValid;
    }

    private void setValid() {

    }


    /**
     * Parses the scan JSON and prepares the shared state. ctx is cast to Activity, so passing any
     * other Context throws ClassCastException. When the parser returns null, the method returns
     * null before touching DataHolder, bookName or isValid. Otherwise the tag and the raw JSON
     * text are both stored in DataHolder, where saveMyTag later reads the JSON back.
     */
    public static Tag initialize(Context ctx,
                                 RelativeLayout layout, JSONObject jsonObject) {
        activity = (Activity) ctx;
        CampaignManager.layout = layout;
        //return all compaign value
        Tag tag = JSONParser.parseAllCampaign(jsonObject);
        if (tag != null) {
            bookName = tag.getBookName();
        } else {
            return null;
        }
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setJson(jsonObject.toString());
        // tag is already known to be non-null here. The size check means an empty campaign list
        // keeps isValid unchanged.
        if (ctx != null && tag != null && tag.getCampaigns().size() != 0) {
            isValid = true;
        }
        return tag;
    }

    /**
     * Sets up an interstitial ad only when the stored status equals 1; for any other value
     * mInterstitialAd stays as it was. The ad is requested right away, so handleScan can later
     * check isLoaded.
     */
    public static void loadAds(Activity activity) {
        mySharedPreference = new MySharedPreference(activity);
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.google_addMob_addUnit));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    return;
                }

                public void onAdFailedToLoad(int n) {
                    return;
                }

                public void onAdOpened() {
                    return;
                }

                // The only callback that does work. After the user dismisses the ad, it starts the
                // campaign that handleScan saved in the static fields, using the static activity
                // rather than the method parameter.
                public void onAdClosed() {
                    doAction(CampaignManager.activity, uriValue, campaignValue, tagValue, helpBaseURI, appContentURI);
                }

                public void onAdLeftApplication() {
                    return;
                }

                public void onAdClicked() {
                    return;
                }
            });
            return;
        }


    }

    /**
     * Wraps the tag in a MyTag with the JSON last stored by initialize and status 1, makes it the
     * current page in DataHolder and saves it to the database. A flag of 1 updates the tag as a
     * free-book tag; any other value creates or updates it.
     */
    public static void saveMyTag(Tag tag, int codeAlreadyContainTag) {
        if (tag == null)
            return;
        String json = DataHolder.getInstance().getJson();
        MyTag my = new MyTag(tag);
        my.setJson(json);
        my.setTagStatus(1);
        if (codeAlreadyContainTag == 1) {
            DataHolder.getInstance().setPage(my);
            DBService.actionUpdateFreeBookTag(activity, my);
        } else {
            DataHolder.getInstance().setPage(my);
            DBService.actionCreateOrUpdateTag(activity, my);
        }
    }

    /**
     * Starts the campaign of a scanned tag. With more than one campaign, it stores the tag in
     * DataHolder and opens MultiCampaignActivity. With zero or one campaign, it logs an
     * activity_play analytics event with the publisher; zero campaigns then ends with the event
     * logged and nothing started. For one campaign, the interstitial is shown first only if the
     * network is up, the AdMob status is 1 and the publisher is not restricted. Every other path
     * calls doAction directly.
     */
    public static void handleScan(final Tag tag) {
        if (tag == null)
            return;
        if (tag.getCampaigns().size() > 1) {
            Intent intent = new Intent(activity, MultiCampaignActivity.class);
            DataHolder.getInstance().setTag(tag);
            activity.startActivity(intent);
        } else {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString("publisher_id", tag.getBookPublisherId() + "");
            bundle.putString("publisher_name", tag.getBookPublisherName());
            mFirebaseAnalytics.logEvent("activity_play", bundle);
            int size = tag.getCampaigns().size();
            // The else branch only runs with size 0 or 1, so this loop runs at most once.
            for (int i = 0; i < size; i++) {
                final Campaign campaign = tag.getCampaigns().get(i);
                if (campaign == null)
                    return;

                // kept so the campaign can be started once the interstitial is closed
                uriValue = MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName());
                campaignValue = campaign;
                tagValue = tag;
                // The help path is the help video base with the help/ subfolder appended.
                helpBaseURI = MyUtils.getHelpVideoPath() + "help/";
                appContentURI = MyUtils.getAppContentPath();
                if (AndroidUtilities.isConnectionAvailable(activity)) {
                    if (mySharedPreference.getValidAdMobStatus() == 1) {
                        boolean isPublisherIdRestricted = com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(tag.getBookPublisherId());
                        if (!isPublisherIdRestricted) {
                            // The ad is shown from the UI thread. If it has not finished loading,
                            // the campaign starts at once instead of waiting.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInterstitialAd.isLoaded()) {
                                        // doAction is not called here; onAdClosed starts the
                                        // campaign once the ad is dismissed.
                                        mInterstitialAd.show();
                                    } else {
                                        doAction(activity, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), campaign, tag, helpBaseURI, appContentURI);
                                    }
                                }
                            });
                        } else {
                            doAction(activity, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), campaign, tag, helpBaseURI, appContentURI);
                        }
                    } else {
                        doAction(activity, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), campaign, tag, helpBaseURI, appContentURI);
                    }
                } else {
                    doAction(activity, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), campaign, tag, helpBaseURI, appContentURI);
                }
            }
        }
    }

    /**
     * Starts one chosen campaign of a tag from a menu, with no ad. position is 1-based: position 1
     * selects campaigns.get(0), and 0 or a value past the list size throws
     * IndexOutOfBoundsException. The publisher id and name are first refreshed from the stored
     * book, when one exists, so the analytics event carries them. The directory comes from
     * getTagDirPathForMenu rather than the getTagDirPath used by handleScan.
     */
    public static void handleScanForMenu(final Tag tag, int position) {
        if (tag == null)
            return;

        Book book = new DBSource().getBook(activity, tag.getBookId());
        if (book != null) {
            tag.setBookPublisherId((int) book.getPublisherId());
            tag.setBookPublisherName(book.getPublisher_Name());
        }
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("publisher_id", tag.getBookPublisherId() + "");
        bundle.putString("publisher_name", tag.getBookPublisherName());
        mFirebaseAnalytics.logEvent("activity_play", bundle);
        final Campaign campaign = tag.getCampaigns().get(position - 1);
        if (campaign == null)
            return;

        String tagDirPath = MyUtils.getTagDirPathForMenu(tag.getBookId(), tag.getTrackableName());
        String realVideoPath = MyUtils.getHelpVideoPath() + "help/";
        String realContentPath = MyUtils.getAppContentPath();

        doAction(activity, tagDirPath, campaign, tag, realVideoPath, realContentPath);
    }

    /**
     * Runs one campaign by its type code. It does nothing when ctx is null, the directory is blank
     * or the campaign is null, and also when the code matches no case below. Views are created and
     * intents started with the static activity, so initialize must have run; ctx only goes to the
     * launchers. Each case casts campaign to the subclass for its code, so a mismatched object
     * throws ClassCastException, and cases that read mTag need it to be non-null. The helpBaseURI
     * and appContentURI parameters shadow the static fields of the same names.
     */
    public static void doAction(Context ctx, String directoryUri,
                                Campaign campaign, Tag mTag, String helpBaseURI,
                                String appContentURI) {
        if (ctx == null) {
            return;
        }
        // A path of spaces only counts as missing.
        if (directoryUri == null || directoryUri.trim().length() == 0) {
            return;
        }
        if (campaign == null) {
            return;
        }
        // Overlays fill the whole layout. Their content spans the width at its own height, with
        // pixel margins of 8 on the left and right and 16 on the top and bottom.
        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams wrapParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        wrapParent.setMargins(8, 16, 8, 16);
        switch (campaign.getCampaign_type()) {
            case CampaignType.SHOW_A_PNG:
                final Png png = (Png) campaign;
                specialView = new RelativeLayout(activity);
                // #80000000 is ARGB black at alpha 0x80, about half opaque, so it dims the screen
                // behind the content.
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParent);

                ImageViewOnline imgView = new ImageViewOnline(activity);
                imgView.setLayoutParams(wrapParent);
                imgView.setImageResource(png.getUri());

                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(imgView);
                // Index 0 makes the overlay the first child, so the layout's existing children are
                // drawn on top of it.
                layout.addView(specialView, 0);
                break;
            case CampaignType.CLEAR_BLUR_IMAGE:
                final BlurImage Blur = (BlurImage) campaign;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParent);
                ClearBlurViewOnline blurView = new ClearBlurViewOnline(activity);
                blurView.setLayoutParams(wrapParent);

                String imageUrlBlur = Blur.getImageUrlBlur();
                String imageUrlClean = Blur.getImageUrlClean();
                blurView.setViewResource(imageUrlBlur, imageUrlClean);

                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(blurView);
                layout.addView(specialView, 0);
                break;
            case CampaignType.X_RAY_VISION:
                final XRay xray = (XRay) campaign;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParent);
                TouchSpotViewOnline touchSpotView = new TouchSpotViewOnline(
                        activity);
                touchSpotView.setLayoutParams(wrapParent);
                String xrayOverImage = xray.getImageOver();
                String xrayBaseImage = xray.getImageBackground();
                touchSpotView.setViewResource(xrayOverImage, xrayBaseImage);

                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(touchSpotView);
                layout.addView(specialView, 0);
                break;
            case CampaignType.SHOW_GIF_FILE:
                final Gif gifView = (Gif) campaign;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParent);
                GIFViewOnline gifViewOnline = new GIFViewOnline(activity);
                gifViewOnline.setLayoutParams(wrapParent);
                gifViewOnline.setMovieResource(gifView.getUri());

                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(gifViewOnline);
                layout.addView(specialView, 0);
                break;
            case CampaignType.PLAY_YOUTUBE_VIDEO:
                final YoutubeVideo video = (YoutubeVideo) campaign;
                Intent intent = null;
                try {
                    // The video id is the text after v=. For a link ending in watch?v=abc, the
                    // split gives [..watch?, abc], and the intent opens vnd.youtube:abc. A link
                    // without v= gives a one-element array, so index 1 throws.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + video.getUri().split("v=")[1]));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException | ArrayIndexOutOfBoundsException ex) {
                    // no YouTube app or no video id in the link, open the link in the browser instead
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUri()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                break;
            case CampaignType.PLAY_VIDEO:
                // The launcher cases pass the campaign's JSON and the tag directory to a launcher
                // whose package carries the type number. The extra arguments differ per launcher
                // and must match each runCampaign signature.
                final CampaignBooks play_video = (CampaignBooks) campaign;
                new com.garriza.campaign8.CampaignLauncher().runCampaign(
                        directoryUri, play_video.getJsonObject(), ctx);
                break;

            case CampaignType.PLAY_AUDIO:
                final CampaignBooks play_audio = (CampaignBooks) campaign;
                new com.garriza.campaign4.CampaignLauncher().runCampaign(
                        directoryUri, play_audio.getJsonObject(), ctx,
                        mTag.getBookPublisherId());
                break;

            case CampaignType.SEND_EMAIL:
                final Email mail = (Email) campaign;
                Intent emailAction = new Intent(Intent.ACTION_VIEW);
                emailAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The campaign's value is appended to mailto: to form the view URI.
                emailAction.setData(Uri.parse("mailto:" + mail.getUri()));
                activity.startActivity(emailAction);
                break;
            case CampaignType.OPEN_WEBSITE_URL:
                final Website website = (Website) campaign;
                Intent intet = new Intent(Intent.ACTION_VIEW);
                intet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intet.setData(Uri.parse(website.getUri()));
                activity.startActivity(intet);
                break;
            // Uses the static bookName from initialize, not a value from mTag.
            case CampaignType.CAMPAIGN_100:
                final CampaignBooks photo_g = (CampaignBooks) campaign;
                new com.garriza.campaign100.CampaignLauncher().runCampaign(
                        directoryUri, photo_g.getJsonObject(), ctx, bookName, helpBaseURI, appContentURI);
                break;
            case CampaignType.OVERLAY_BUTTONS:
                // Unlike the other overlays, the buttons view gets no layout parameters of its
                // own. This is the one case that marks a campaign as running.
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParent);
                OverlayButtons toppings = new OverlayButtons(activity);

                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((ViewGroup) specialView).addView(toppings);
                specialView.setLayoutParams(fillParent);
                layout.addView(specialView, 0);
                isCampaignRunning = true;
                break;
            case CampaignType.CAMPAIGN_103:
                final CampaignBooks compaign_103 = (CampaignBooks) campaign;
                new com.garriza.campaign103.CampaignLauncher().runCampaign(
                        directoryUri, compaign_103.getJsonObject(), ctx);
                break;

            case CampaignType.CAMPAIGN_105:
                final CampaignBooks compaign_105 = (CampaignBooks) campaign;
                new com.garriza.campaign105.CampaignLauncher().runCampaign(
                        directoryUri, compaign_105.getJsonObject(), ctx);
                break;
            case CampaignType.CAMPAIGN_106:
                final CampaignBooks compaign_106 = (CampaignBooks) campaign;
                new com.garriza.campaign106.CampaignLauncher().runCampaign(
                        directoryUri, compaign_106.getJsonObject(), ctx, 2,mTag.getBookPublisherId(), helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_186:
                final CampaignBooks compaign_186 = (CampaignBooks) campaign;
                new com.garriza.campaign186.CampaignLauncher().runCampaign(
                        directoryUri, compaign_186.getJsonObject(), ctx);
                break;
            case CampaignType.CAMPAIGN_187:
                final CampaignBooks compaign_187 = (CampaignBooks) campaign;
                new com.garriza.campaign187.CampaignLauncher().runCampaign(
                        directoryUri, compaign_187.getJsonObject(), ctx);
                break;
            case CampaignType.CAMPAIGN_188:
                final CampaignBooks compaign_188 = (CampaignBooks) campaign;
                new com.garriza.campaign188.CampaignLauncher().runCampaign(
                        directoryUri, compaign_188.getJsonObject(), ctx, mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_114:
                final CampaignBooks compaign_114 = (CampaignBooks) campaign;
                new com.garriza.campaign114.CampaignLauncher().runCampaign(
                        directoryUri, compaign_114.getJsonObject(), ctx,
                        mTag.getBookPublisherId(), helpBaseURI, appContentURI);
                break;
            case 115:
                final CampaignBooks compaign_115 = (CampaignBooks) campaign;
                new com.garriza.campaign115.CampaignLauncher().runCampaign(
                        directoryUri, compaign_115.getJsonObject(), ctx);
                break;
            case CampaignType.CAMPAIGN_130:
                final CampaignBooks compaign_130 = (CampaignBooks) campaign;
                new com.garriza.campaign130.CampaignLauncher().runCampaign(
                        directoryUri, compaign_130.getJsonObject(), ctx);
                break;
            case CampaignType.CAMPAIGN_195:
                final CampaignBooks compaign_195 = (CampaignBooks) campaign;
                new com.garriza.campaign195.CampaignLauncher().runCampaign(
                        directoryUri, compaign_195.getJsonObject(), ctx,mTag.getBookPublisherId());
                break;
            case CampaignType.CAMPAIGN_108:
                final CampaignBooks compaign_108 = (CampaignBooks) campaign;
                new com.garriza.campaign108.CampaignLauncher().runCampaign(
                        directoryUri, compaign_108.getJsonObject(), ctx);
                break;
            case CampaignType.CAMPAIGN_190:
                final CampaignBooks compaign_190 = (CampaignBooks) campaign;
                new com.garriza.campaign190.CampaignLauncher().runCampaign(
                        directoryUri, compaign_190.getJsonObject(), ctx);
                break;
            case CampaignType.CAMPAIGN_109:
                final CampaignBooks compaign_109 = (CampaignBooks) campaign;
                new com.garriza.campaign109.CampaignLauncher().runCampaign(
                        directoryUri, compaign_109.getCampaign_list_title() ,compaign_109.getJsonObject(), ctx, 2,mTag.getBookPublisherId(), helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_176:
                final CampaignBooks compaign_176 = (CampaignBooks) campaign;
                new com.garriza.campaign176.CampaignLauncher().runCampaign(
                        directoryUri, compaign_176.getJsonObject(), ctx, 2,mTag.getBookPublisherId(), helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_171:
                final CampaignBooks compaign_171 = (CampaignBooks) campaign;
                new com.garriza.campaign171.CampaignLauncher().runCampaign(
                        directoryUri, compaign_171.getJsonObject(), ctx, 2,mTag.getBookPublisherId(), helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_179:
                final CampaignBooks compaign_179 = (CampaignBooks) campaign;
                new com.garriza.campaign179.CampaignLauncher().runCampaign(
                        directoryUri, compaign_179.getJsonObject(), ctx,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_181:
                final CampaignBooks compaign_181 = (CampaignBooks) campaign;
                new com.garriza.campaign181.CampaignLauncher().runCampaign(
                        directoryUri, compaign_181.getJsonObject(), ctx,helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_175:
                final CampaignBooks compaign_175 = (CampaignBooks) campaign;
                new com.garriza.campaign175.CampaignLauncher().runCampaign(
                        directoryUri, compaign_175.getJsonObject(), ctx,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_1140:
                final CampaignBooks compaign_1140 = (CampaignBooks) campaign;
                new com.garriza.campaign1140.CampaignLauncher().runCampaign(
                        directoryUri, compaign_1140.getJsonObject(), ctx,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_110:
                final CampaignBooks compaign_110 = (CampaignBooks) campaign;
                new com.garriza.campaign110.CampaignLauncher().runCampaign(
                        directoryUri, compaign_110.getJsonObject(), ctx,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_158:
                final CampaignBooks compaign_158 = (CampaignBooks) campaign;
                new com.garriza.campaign158.CampaignLauncher().runCampaign(
                        directoryUri, compaign_158.getJsonObject(), ctx,2,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_177:
                final CampaignBooks compaign_177 = (CampaignBooks) campaign;
                new com.garriza.campaign177.CampaignLauncher().runCampaign(
                        directoryUri, compaign_177.getJsonObject(), ctx,2,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_143:
                final CampaignBooks compaign_143 = (CampaignBooks) campaign;
                new com.garriza.campaign143.CampaignLauncher().runCampaign(
                        directoryUri, compaign_143.getJsonObject(), ctx,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_153:
                final CampaignBooks compaign_153 = (CampaignBooks) campaign;
                new com.example.campaign153.CampaignLauncher().runCampaign(
                        directoryUri, compaign_153.getJsonObject(), ctx,2,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_118:
                final CampaignBooks compaign_118 = (CampaignBooks) campaign;
                // These launchers also receive the campaign id and the tag's book id and trackable
                // name.
                new com.garriza.campaign118.CampaignLauncher().runCampaign(
                        directoryUri, compaign_118.getJsonObject(), ctx,2,campaign.getCampaign_id(),mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_185:
                final CampaignBooks compaign_18 = (CampaignBooks) campaign;
                new com.garriza.campaign185.CampaignLauncher().runCampaign(
                        directoryUri, compaign_18.getJsonObject(), ctx,2,campaign.getCampaign_id(),mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_120:
                final CampaignBooks compaign_120 = (CampaignBooks) campaign;
                new com.garriza.campaign120.CampaignLauncher().runCampaign(
                        directoryUri, compaign_120.getJsonObject(), ctx,2,campaign.getCampaign_id(),mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_144:
                final CampaignBooks compaign_144 = (CampaignBooks) campaign;
                new com.garriza.campaign144.CampaignLauncher().runCampaign(
                        directoryUri, compaign_144.getJsonObject(), ctx,mTag.getBookId(),mTag.getTrackableName(),mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
            case CampaignType.CAMPAIGN_137:
                final CampaignBooks compaign_137 = (CampaignBooks) campaign;
                new com.garriza.campaign137.CampaignLauncher().runCampaign(
                        directoryUri, compaign_137.getJsonObject(), ctx,mTag.getBookPublisherId(),helpBaseURI, appContentURI);
                break;
        }
    }

    /**
     * Hides, detaches and forgets the current overlay; with no overlay attached it does nothing.
     * layout must already have been set by initialize.
     */
    public static void clearData() {
        if (specialView != null) {
            specialView.setVisibility(View.INVISIBLE);
            layout.removeView(specialView);
            specialView = null;
        }
    }
}
