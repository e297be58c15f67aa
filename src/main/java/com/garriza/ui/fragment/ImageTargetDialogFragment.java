/*
 * Shows a dialog for one book's image target that fetches its download data, lets the user start,
 * cancel or play the download, and can put a rewarded video ad in front of a new download. Every
 * outcome reaches the host activity as an action code through onButtonPressed and
 * OnFragmentInteractionListener, while the host pushes download state back through
 * setDownloadStatus, setProgress and refreshDownloadStatus. Ad state sits in static fields shared
 * by all instances so that the static ad listener can reach it. loadRewardedVideoAd must run
 * before a download tap is handled, because checkValidToShowVideoRewardAdOrNot reads
 * mySharedPreference and the ad section uses mRewardedVideoAd, and both are set only there. A
 * return from the ad is picked up in onResume through isUserOnSamePage and
 * isUserRewardedSuccessfull.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.example.commonResources.DataHolder;
import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.TagZip;
import com.garriza.rebook.R;
import com.garriza.util.PlayingMediaPlayerMain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class ImageTargetDialogFragment extends DialogFragment {

    public static final String TAG = "ImageTargetDialogFragment";

    /**
     * Action codes sent to the host listener. They run in sequence from 0 (download) to 5 (user
     * not rewarded), so each constant is the previous one plus one.
     */
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_PLAY = ACTION_DOWNLOAD + 1;
    public static final int ACTION_CANCEL = ACTION_PLAY + 1;
    public static final int ACTION_CLOSE = ACTION_CANCEL + 1;
    public static final int ACTION_USER_REWARDED = ACTION_CLOSE + 1;
    public static final int ACTION_USER_NOT_REWARDED = ACTION_USER_REWARDED + 1;

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String BOOK_ID = "book_id";
    private static final String TRACKABLE_NAME = "trackable_name";
    private static final String IS_FREE_BOOK = "isFreeBook";
    private static final String IS_FROM_MENU_LIST = "isfromMenuList";

    private TextView tvDetail;
    private Button btnDownload;
    private TextView tvProgress;
    private ProgressBar pbProgress;
    private TextView tvDownloading;
    private ContentLoadingProgressBar clpProgress;

    // error layout
    private View viewError;
    private TextView tvErrorMessage;
    private Button btnOk;
    private Button btnSecond;

    /**
     * Starts at DEFAULT and changes only through setDownloadStatus. It decides the download
     * button's label and which action a tap on it sends.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private TagZip tagZip;

    private long bookId;
    private String trackableName;
    /**
     * True until the first onResume, which flips it to false. Every later onResume is then treated
     * as a return to the dialog and restores the content view. onFailure sets it back to true, so
     * the next resume skips that restore and leaves the error visible.
     */
    private boolean isUserOnSamePage = true;
    private Boolean isFreeBook;
    private boolean isFromMenuList;
    /**
     * Elapsed-realtime time of the last accepted tap, used by the 500 ms tap filter.
     */
    private long lastClickTime;
    private ImageButton ibClose;
    /**
     * These fields are static because the static ad listener can only reach them this way. They
     * are shared by every instance. The views among them are set in onViewCreated and cleared in
     * onDestroyView; the ad load callbacks return early while they are null.
     */
    private static View viewContent;
    private PlayingMediaPlayerMain playingMediaPlayer;
    private static LinearLayout llShowRewardVideoView;
    private static Button btnPlayRewardedVideo;
    private static ContentLoadingProgressBar clpVideoLodingProgress;
    private static boolean isUserRewardedSuccessfull;
    private static RewardedVideoAd mRewardedVideoAd;
    private static MySharedPreference mySharedPreference;
    private static Activity activity;
    /**
     * Set when the ad section opens and read by the load-failure callback, which then starts the
     * download itself so the user is not left waiting on an ad that never loads.
     */
    private static boolean isUserClickedOnDownloadButton;
    /**
     * Set by newInstance and cast to int when the publisher is checked against the ad restriction
     * lists.
     */
    private static long bookPublisherId;

    /**
     * Registered on the ad instance in loadRewardedVideoAd. Loading swaps the spinner for the play
     * button, opening clears the reward flag, onRewarded sets it, and a load failure falls back to
     * the content view.
     */
    static RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("issue..","onRewardedVideoAdLoaded");
            if (clpVideoLodingProgress == null) return;
            clpVideoLodingProgress.setVisibility(View.INVISIBLE);
            btnPlayRewardedVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d("issue..","onRewardedVideoAdOpened");
            // Cleared on open so that only an onRewarded received during this showing counts when
            // onResume later reads the flag.
            isUserRewardedSuccessfull = false;
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("issue..","onRewardedVideoAdClosed");
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.d("issue..","onRewarded");
            // onResume, onViewCreated and getContent read this flag and start the download when it
            // is set.
            isUserRewardedSuccessfull = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.d("issue..","onRewardedVideoAdFailedToLoad");
            // no ad available: fall back to the content view and start the download if requested
            if (llShowRewardVideoView == null) return;
            llShowRewardVideoView.setVisibility(View.INVISIBLE);
            viewContent.setVisibility(View.VISIBLE);
            if (isUserClickedOnDownloadButton){
                onButtonPressed(ACTION_DOWNLOAD);
                // Cleared after use so that a later failed reload, for example one started by
                // reloadAdd, does not send ACTION_DOWNLOAD a second time.
                isUserClickedOnDownloadButton = false;
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d("issue..","onRewardedVideoCompleted");
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops taps that come within 500 ms of the last accepted one. For example, a tap at
            // 1000 ms is accepted, one at 1300 ms is ignored, and one at 1600 ms is accepted
            // because 1600 - 1000 = 600. Only accepted taps move lastClickTime.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                case R.id.btnDownload:
                    playingMediaPlayer.playSound(R.raw.click);
                    // DOWNLOADED sends play and DOWNLOADING sends cancel. Any other status that is
                    // not DEFAULT or CANCELLED sends nothing.
                    if (downloadStatus != DownloadHelper.DownloadStatus.DEFAULT && downloadStatus != DownloadHelper.DownloadStatus.CANCELLED) {
                        if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                            onButtonPressed(ACTION_PLAY);
                        } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                            onButtonPressed(ACTION_CANCEL);
                        }
                    } else {

                        // The ad section sets this flag; the ad load-failure callback reads it and
                        // starts the download itself.
                        isUserClickedOnDownloadButton = false;
                        checkValidToShowVideoRewardAdOrNot();
                    }
                    break;
                case R.id.btnFirst:
                case R.id.ibClose:
                    playingMediaPlayer.playSound(R.raw.click);
                    onButtonPressed(ACTION_CLOSE);
                    // The close action is sent before dismiss so that it goes out while mListener
                    // is still set, since onDetach clears it.
                    dismiss();
                    break;

                case R.id.btn_play_rewarded_video:
                    playingMediaPlayer.playSound(R.raw.click);
                    showRewardVideoAd();
                    break;
            }
        }
    };

    /**
     * Starts the download directly when the AdMob status is not 1, or when the publisher is on
     * either restriction list, and only from DEFAULT or CANCELLED. Otherwise it opens the
     * rewarded-ad section, and the download waits for a reward or for an ad load failure.
     */
    private void checkValidToShowVideoRewardAdOrNot() {
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            if (DataHolder.getInstance().isPublisherIdRestrictedForAds((int) bookPublisherId)) {
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                }
            } else {
                if (DataHolder.getInstance().isRestrictedIdsForRewardedAd((int) bookPublisherId)) {
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        onButtonPressed(ACTION_DOWNLOAD);
                    }
                } else {
                    showVideoRewardedSection();
                }
            }
        } else {
            if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                onButtonPressed(ACTION_DOWNLOAD);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, the view returns to the content panel. A pending reward starts
        // the download, but only from DEFAULT or CANCELLED; in any other status the flag stays
        // set.
        if (!isUserOnSamePage) {

            if (isUserRewardedSuccessfull){
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                    isUserRewardedSuccessfull = false;
                }
            }else {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
            }
        }else
            isUserOnSamePage =false;
        // Re-applies the status on every resume, so a change the host made while the dialog was
        // paused shows up.
        refreshDownloadStatus();
    }

    /**
     * The reward flag and publisher id go straight into static fields, so they affect every live
     * instance at once. The other values go through the arguments bundle, which the fragment
     * framework keeps across recreation.
     */
    public static ImageTargetDialogFragment newInstance(long bookId, String trackableName,
                                                        boolean isFreeBook, boolean isfromMenuList, boolean isUserRewardedSuccessfull,long bookPublisherId) {
        ImageTargetDialogFragment imageTargetDialogFragment = new ImageTargetDialogFragment();
        ImageTargetDialogFragment.isUserRewardedSuccessfull = isUserRewardedSuccessfull;
        ImageTargetDialogFragment.bookPublisherId = bookPublisherId;
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putString(TRACKABLE_NAME, trackableName);
        args.putBoolean(IS_FREE_BOOK, isFreeBook);
        args.putBoolean(IS_FROM_MENU_LIST, isfromMenuList);
        imageTargetDialogFragment.setArguments(args);
        return imageTargetDialogFragment;
    }

    /**
     * Binds the shared preference and the ad instance to the given activity and registers the
     * static listener. It requests an ad only when the AdMob status is 1.
     */
    public static void loadRewardedVideoAd(Activity activity) {
        mySharedPreference = new MySharedPreference(activity);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

        if (mySharedPreference.getValidAdMobStatus() == 1) {
            mRewardedVideoAd.loadAd(activity.getString(R.string.Android_BeforePageDownload_Rewarded),
                    new AdRequest.Builder().build());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: bookId 0, trackableName null,
        // isFreeBook null and isFromMenuList false.
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            trackableName = getArguments().getString(TRACKABLE_NAME);
            isFreeBook = getArguments().getBoolean(IS_FREE_BOOK);
            isFromMenuList = getArguments().getBoolean(IS_FROM_MENU_LIST);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_target, container, false);
    }

    /**
     * Points every view field, the static ones included, at this view and sets the starting state
     * with the error view, second button and video spinner hidden. From the menu list it skips the
     * fetch and shows content directly; otherwise getContent loads the tag data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ibClose = view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(onClickListener);

        viewContent = view.findViewById(R.id.llContent);

        tvDetail = view.findViewById(R.id.tvDetail);
        tvDetail.setText(R.string.download_content);

        btnDownload = view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(onClickListener);
        tvProgress = view.findViewById(R.id.tvProgress);
        pbProgress = view.findViewById(R.id.pbProgress);
        tvDownloading = view.findViewById(R.id.tvDownloading);

        clpProgress = view.findViewById(R.id.clpProgress);
        clpVideoLodingProgress = view.findViewById(R.id.clpVideoLodingProgress);
        clpVideoLodingProgress.setVisibility(View.INVISIBLE);

        // error layout
        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.INVISIBLE);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        btnOk = view.findViewById(R.id.btnFirst);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(onClickListener);
        btnSecond = view.findViewById(R.id.btnSecond);
        btnSecond.setVisibility(View.INVISIBLE);
        btnPlayRewardedVideo = view.findViewById(R.id.btn_play_rewarded_video);
        btnPlayRewardedVideo.setOnClickListener(onClickListener);
        llShowRewardVideoView = view.findViewById(R.id.llRewardedVideo);
        // Created before refreshDownloadStatus because the DOWNLOADED case plays a sound through
        // it.
        playingMediaPlayer = new PlayingMediaPlayerMain(getActivity());
        refreshDownloadStatus();

        if (isFromMenuList) {
            if (isUserRewardedSuccessfull){
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                    isUserRewardedSuccessfull = false;
                }
            }else {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
            }
        } else {
            getContent();
        }
    }

    /**
     * An exception thrown by the superclass here dismisses the dialog instead of propagating.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        try {
            super.onActivityCreated(arg0);
        } catch (Exception ex) {
            dismiss();
        }
    }

    /**
     * Static so that the static ad listener can send ACTION_DOWNLOAD. When no listener is
     * attached, the action is dropped.
     */
    static void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    private static OnFragmentInteractionListener mListener;

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching throws a
     * ClassCastException that names the activity. A context that is not an Activity leaves the
     * static fields unchanged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        // The statics are cleared only while they still point at this fragment's activity, so a
        // newer instance attached elsewhere keeps its listener.
        if (activity == getActivity()) {
            activity = null;
            mListener = null;
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // The shared views are cleared only if they still belong to this view, so destroying an
        // older instance does not null a newer one's views. Once they are cleared, the ad
        // callbacks return early.
        if (view != null && viewContent == view.findViewById(R.id.llContent)) {
            viewContent = null;
            llShowRewardVideoView = null;
            btnPlayRewardedVideo = null;
            clpVideoLodingProgress = null;
            isUserClickedOnDownloadButton = false;
        }
        super.onDestroyView();
    }

    /**
     * Maps downloadStatus to the detail text, the button label and background, and the visibility
     * of the progress views. Any exception, such as views not yet bound, dismisses the dialog.
     */
    public void refreshDownloadStatus() {
        try {
            switch (downloadStatus) {
                case DEFAULT:
                case CANCELLED:
                    tvDetail.setText(R.string.download_content);
                    btnDownload.setText(getResources().getString(R.string.download));
                    btnDownload.setBackgroundResource(R.drawable.btn_download);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.INVISIBLE);
                    tvDownloading.setVisibility(View.INVISIBLE);
                    break;
                case DOWNLOADING:
                    tvDetail.setText(R.string.downloading_content);

                    btnDownload.setText(getResources().getString(R.string.cancel));
                    btnDownload.setBackgroundResource(R.drawable.btn_cancel);

                    tvProgress.setVisibility(View.VISIBLE);
                    pbProgress.setVisibility(View.VISIBLE);
                    tvDownloading.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADED:
                    // Plays the appear sound on every refresh while downloaded, including each
                    // onResume.
                    playingMediaPlayer.playSound(R.raw.appear);
                    tvDetail.setText(R.string.downloaded_content);

                    btnDownload.setText(getResources().getString(R.string.play));
                    btnDownload.setBackgroundResource(R.drawable.btn_play);

                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.INVISIBLE);
                    tvDownloading.setVisibility(View.INVISIBLE);
                    break;
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Shows the value as a percentage and sets the bar to it; for example, 42 shows "42%" and sets
     * the bar to 42.
     */
    public void setProgress(int progress) {
        tvProgress.setText(progress + "%");
        pbProgress.setProgress(progress);
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * The spinner is shown and both the content and error panels are hidden until the callback
     * decides which one to reveal.
     */
    private void getContent() {
        clpProgress.show();
        viewContent.setVisibility(View.INVISIBLE);
        viewError.setVisibility(View.INVISIBLE);

        playingMediaPlayer.playSound(R.raw.appear);

        DataSource dataSource = new DataSource(getActivity());
        dataSource.getContent(bookId, trackableName, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response can arrive after the view is gone; it is then ignored.
                if (getView() == null) return;
                clpProgress.hide();
                // A response that is not a TagZip leaves only the hidden spinner, with neither
                // panel shown.
                if (!(object instanceof TagZip)) return;

                tagZip = (TagZip) object;
                if (tagZip.getIsComingSoon() == 0) {
                    // The URL counts only if it is non-null, non-empty and does not end in "na".
                    // For example, ".../book.zip" passes, while ".../na" falls through to the
                    // no-tag error.
                    if ((tagZip.getZipUrl() != null) && !tagZip.getZipUrl().endsWith("na") && !tagZip.getZipUrl().equals("")) {
                        if (isUserRewardedSuccessfull){
                            llShowRewardVideoView.setVisibility(View.GONE);
                            viewContent.setVisibility(View.VISIBLE);
                            if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                                onButtonPressed(ACTION_DOWNLOAD);
                                isUserRewardedSuccessfull = false;
                            }
                        }else {
                            llShowRewardVideoView.setVisibility(View.GONE);
                            viewContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Shared copied-book data is reset whenever the tag cannot be downloaded.
                        CopiedBookDataHolder.getInstance().resetData();
                        viewError.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_tag_message);
                    }
                } else {
                    CopiedBookDataHolder.getInstance().resetData();
                    viewError.setVisibility(View.VISIBLE);
                    // An empty coming-soon message falls back to the generic no-tag text.
                    if (tagZip.getComingSoonMsg().equals(""))
                        tvErrorMessage.setText(R.string.no_tag_message);
                    else
                        tvErrorMessage.setText(tagZip.getComingSoonMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                clpProgress.hide();
                viewError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.retry_message);
                isUserOnSamePage = true;
            }
        });
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getShowsDialog()) {
            // When the fragment is showing as a dialog, dismissing it also cancels the dialog.
            dialog.cancel();
        }
    }

    /**
     * Returns an empty string until getContent has stored a TagZip.
     */
    public String getZipUrl() {
        if (tagZip != null) {
            return tagZip.getZipUrl();
        }
        return "";
    }

    /**
     * Uses the same ad unit and the same status gate as loadRewardedVideoAd.
     */
    private static void reloadAdd() {
        if (mySharedPreference.getValidAdMobStatus() == 1)
            mRewardedVideoAd.loadAd(activity.getString(R.string.Android_BeforePageDownload_Rewarded), new AdRequest.Builder().build());
    }

    /**
     * Replaces the content with the ad panel and marks the download as requested. If an ad is
     * ready, the play button appears at once. Otherwise a spinner shows while the ad reloads, and
     * the listener later shows the button or, on failure, returns to content and starts the
     * download.
     */
    private void showVideoRewardedSection() {
        isUserClickedOnDownloadButton = true;
        viewContent.setVisibility(View.GONE);
        llShowRewardVideoView.setVisibility(View.VISIBLE);
        if (mRewardedVideoAd.isLoaded()) {
            clpVideoLodingProgress.setVisibility(View.INVISIBLE);
            btnPlayRewardedVideo.setVisibility(View.VISIBLE);
        } else {
            clpVideoLodingProgress.setVisibility(View.VISIBLE);
            btnPlayRewardedVideo.setVisibility(View.INVISIBLE);
            reloadAdd();
        }
    }

    /**
     * Shows the ad only when one is loaded. The reward outcome arrives through the listener and is
     * acted on in onResume.
     */
    private void showRewardVideoAd() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
}
