/*
 * Full-screen dialog for one page of a book: it fetches the page's content record for a book id
 * and tracked target name, shows its thumbnail and name, and lets the user download, play or
 * cancel. It does not download anything itself; each choice goes to the hosting activity as an
 * action code through OnFragmentInteractionListener. The host feeds state back through
 * setDownloadStatus, setProgress and refreshDownloadStatus. Before a download starts, a rewarded
 * video ad may be shown, depending on a stored ad-status flag and the publisher id. The ad, its
 * listener and several views are static and shared by every instance, so loadRewardedVideoAd must
 * run before any ad path is used.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.garriza.sqlite.DBSource;
import com.garriza.util.PlayingMediaPlayerMain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Implements View.OnClickListener only for the tap-here button; every other button goes through
 * the debounced onClickListener field.
 */
public class ImageTargetDialogNewFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ImageTargetDialogNewFragment";
    /**
     * Action codes sent to the host together with TAG through onButtonPressed; the host decides
     * what each one does.
     */
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_CLOSE = 3;
    public static final int ACTION_USER_REWARDED = 4;
    public static final int ACTION_USER_NOT_REWARDED = 5;
    public static final int ACTION_TAP_HERE = 6;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String BOOK_ID = "book_id";
    private static final String TRACKABLE_NAME = "trackable_name";
    private static final String IS_FREE_BOOK = "isFreeBook";
    private static final String IS_FROM_MENU_LIST = "isfromMenuList";
    private static final String IS_TAP_HERE = "isTapHere";

    private long bookId;
    private String trackableName;
    private ImageButton ibClose;
    private Button btnDownload, btnOK, btnTapHere;
    private TextView tvDetail, tvProgress, tvDownloading;
    private ProgressBar pbProgress;
    /**
     * Starts as DEFAULT and is changed only through setDownloadStatus. It decides what the
     * download button sends and how refreshDownloadStatus draws the panel.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private ContentLoadingProgressBar clpProgress;


    private TagZip tagZip;

    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, used for the 500 ms debounce.
     */
    private long lastClickTime;
    private View viewError;
    private TextView tvErrorMessage;
    private Button btnOk, btnSecond;
    private Boolean isFreeBook;
    private boolean isFromMenuList;
    private boolean isTapHere;
    private TextView tv_page_Name;
    private ImageView imv_Page;
    private DisplayImageOptions options;
    /**
     * Starts true, so the first onResume after creation only flips it to false; later resumes,
     * such as returning from the ad screen, take the branch that restores the content view.
     */
    private boolean isUserOnSamePage = true;


    /**
     * These statics are shared by all instances because the static ad listener has no reference to
     * a fragment. onDestroyView clears the view references and onDetach clears activity and
     * mListener.
     */
    private static Activity activity;
    private static LinearLayout llShowRewardVideoView;
    private static ContentLoadingProgressBar clpVideoLodingProgress;
    private static OnFragmentInteractionListener mListener;
    private static View viewContentLoading;
    private static View viewContentTapHere;
    private static View viewContent, viewContentRoot;
    private static View viewContentError;
    private static RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by newInstance, cleared when an ad opens or a download is cancelled, and set by
     * onRewarded. onResume, onViewCreated and getContent read it to start the download without
     * showing the ad again.
     */
    private static boolean isUserRewardedSuccessfull;
    /**
     * Set when the user taps Download in an idle state. If the ad then fails to load, the listener
     * still starts the download and resets this flag.
     */
    private static boolean isUserClickedOnDownloadButton;
    private static Button btnPlayRewardedVideo;
    private PlayingMediaPlayerMain playingMediaPlayer;

    /**
     * Assigned only in loadRewardedVideoAd, so that call must come before
     * checkValidToShowVideoRewardAdOrNot or reloadAdd.
     */
    private static MySharedPreference mySharedPreference;

    private static long bookPublisherId;

    /**
     * Decides whether a download starts right away or waits for a rewarded ad. If the stored ad
     * status is not 1, or either DataHolder check matches the publisher id, it sends
     * ACTION_DOWNLOAD, but only while the status is DEFAULT or CANCELLED. Example: ad status 1 and
     * a publisher id matched by neither check leads to showVideoRewardedSection, and the download
     * waits for onRewarded and the next onResume.
     */
    private void checkValidToShowVideoRewardAdOrNot() {
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            // The long publisher id is narrowed to int for both DataHolder lookups.
            if (DataHolder.getInstance().isPublisherIdRestrictedForAds((int) bookPublisherId)) {
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT
                        || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                }
            } else {
                if (DataHolder.getInstance().isRestrictedIdsForRewardedAd((int) bookPublisherId)) {
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT
                            || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        onButtonPressed(ACTION_DOWNLOAD);
                    }
                } else {
                    showVideoRewardedSection();
                }
            }
        } else {
            if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT
                    || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                onButtonPressed(ACTION_DOWNLOAD);
            }
        }
    }

    /**
     * Stretches the dialog window to the full screen with a transparent background, so only the
     * inflated layout is drawn.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * On a later resume, such as coming back from the ad, this hides the reward panel and shows
     * the content again. If the user was rewarded and nothing is downloading yet, it asks the host
     * to download. Trace: the ad opens and clears the flag, onRewarded sets it, the user returns,
     * and this branch sends ACTION_DOWNLOAD.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isUserOnSamePage) {
            if (isUserRewardedSuccessfull) {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                viewContentRoot.setVisibility(View.VISIBLE);
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT
                        || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                }
            } else {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                viewContentRoot.setVisibility(View.VISIBLE);
            }
        } else {
            isUserOnSamePage = false;
        }
        // Runs on every resume, so the button matches any status the host set while the fragment
        // was paused.
        refreshDownloadStatus();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * comes from the arguments instead.
     */
    public ImageTargetDialogNewFragment() {
        // Required empty public constructor
    }

    /**
     * Book id, target name and the three booleans go into the arguments bundle. The reward flag
     * and publisher id go into static fields instead, so each call overwrites them for every
     * instance.
     */
    public static ImageTargetDialogNewFragment newInstance(long bookId, String trackable,
                                                           boolean isfree, boolean isfromMenuList, boolean isRewardedSuccessfull, long publisherId,
                                                           boolean isTapHere) {

        ImageTargetDialogNewFragment fragment = new ImageTargetDialogNewFragment();
        isUserRewardedSuccessfull = isRewardedSuccessfull;
        bookPublisherId = publisherId;

        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putString(TRACKABLE_NAME, trackable);
        args.putBoolean(IS_FREE_BOOK, isfree);
        args.putBoolean(IS_FROM_MENU_LIST, isfromMenuList);
        args.putBoolean(IS_TAP_HERE, isTapHere);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static listener that works only through the static view fields. Views may already be cleared
     * by onDestroyView, so the handlers null-check before touching them.
     */
    static RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("issue..", "onRewardedVideoAdLoaded");
            // If the dialog's views are gone, the loaded ad stays ready and
            // showVideoRewardedSection will see isLoaded() later.
            if (clpVideoLodingProgress == null || btnPlayRewardedVideo == null) return;
            clpVideoLodingProgress.setVisibility(View.INVISIBLE);
            btnPlayRewardedVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d("issue..", "onRewardedVideoAdOpened");
            // Cleared on open, so only a reward earned during this showing counts.
            isUserRewardedSuccessfull = false;
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("issue..", "onRewardedVideoAdClosed");
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.d("issue..", "onRewarded");
            isUserRewardedSuccessfull = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // When no ad is available, the content is shown again. If the user had already tapped
            // Download, the download starts without a reward.
            Log.d("issue..", "onRewardedVideoAdFailedToLoad");
            if (llShowRewardVideoView != null && viewContent != null && viewContentRoot != null) {
                llShowRewardVideoView.setVisibility(View.INVISIBLE);
                viewContent.setVisibility(View.VISIBLE);
                viewContentRoot.setVisibility(View.VISIBLE);
            }
            if (isUserClickedOnDownloadButton) {
                onButtonPressed(ACTION_DOWNLOAD);
                isUserClickedOnDownloadButton = false;
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d("issue..", "onRewardedVideoCompleted");
        }
    };

    /**
     * Must be called with an activity before the dialog uses any ad path. It creates the
     * preference wrapper, fetches the rewarded ad instance and attaches the shared listener, and
     * it starts a load only when the stored ad status is 1.
     */
    public static void loadRewardedVideoAd(Activity activity) {
        mySharedPreference = new MySharedPreference(activity);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            mRewardedVideoAd.loadAd(activity.getString(R.string
                            .Android_BeforePageDownload_Rewarded),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * With no arguments, the fields keep their defaults: bookId 0, trackableName null, isFreeBook
     * null and the booleans false. The no-title Holo light dialog style is applied before the
     * dialog is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            trackableName = getArguments().getString(TRACKABLE_NAME);
            isFreeBook = getArguments().getBoolean(IS_FREE_BOOK);
            isFromMenuList = getArguments().getBoolean(IS_FROM_MENU_LIST);
            isTapHere = getArguments().getBoolean(IS_TAP_HERE);
        }
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_download_page_new, container, false);
    }

    /**
     * Binds every view, storing the ones the static listener needs in static fields. It then picks
     * one of three starts. Opened from the menu list after a reward, it shows the content and
     * requests a download if idle. Opened from the menu list without a reward, it only shows the
     * content. Otherwise it fetches the page record with getContent.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ibClose = (ImageButton) view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(onClickListener);
        viewContent = view.findViewById(R.id.llContent);
        viewContentRoot = view.findViewById(R.id.ll_root_content);
        tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        tvDetail.setText(R.string.download_content);
        btnDownload = (Button) view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(onClickListener);
        btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(onClickListener);
        btnTapHere = (Button) view.findViewById(R.id.btn_tap_here);
        // Tap-here uses the fragment itself as listener, so it has no debounce and no click sound.
        btnTapHere.setOnClickListener(this);
        tvProgress = (TextView) view.findViewById(R.id.tvProgress);
        pbProgress = (ProgressBar) view.findViewById(R.id.pbProgress);
        tvDownloading = (TextView) view.findViewById(R.id.tvDownloading);
        tv_page_Name = (TextView) view.findViewById(R.id.tv_page_Name);
        tv_page_Name.setVisibility(View.GONE);
        imv_Page = (ImageView) view.findViewById(R.id.imv_Page);
        imv_Page.setVisibility(View.GONE);
        clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        viewContentLoading = view.findViewById(R.id.llContentLoading);
        viewContentTapHere = view.findViewById(R.id.ll_tap_here);

        clpVideoLodingProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpVideoLodingProgress);
        // The video spinner stays hidden until showVideoRewardedSection finds no loaded ad.
        clpVideoLodingProgress.setVisibility(View.INVISIBLE);

        viewError = view.findViewById(R.id.error);
        viewContentError = view.findViewById(R.id.llContentError);
        viewError.setVisibility(View.INVISIBLE);
        viewContentError.setVisibility(View.INVISIBLE);
        tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        btnOk = (Button) view.findViewById(R.id.btnFirst);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(onClickListener);
        btnSecond = (Button) view.findViewById(R.id.btnSecond);
        btnSecond.setVisibility(View.INVISIBLE);


        if (isTapHere) {
            viewContentTapHere.setVisibility(View.VISIBLE);
        } else {
            viewContentTapHere.setVisibility(View.GONE);
        }

        btnPlayRewardedVideo = (Button) view.findViewById(R.id.btn_play_rewarded_video);
        btnPlayRewardedVideo.setOnClickListener(onClickListener);
        llShowRewardVideoView = (LinearLayout) view.findViewById(R.id.llRewardedVideo);
        playingMediaPlayer = new PlayingMediaPlayerMain(getActivity());
        // Draws the button for whatever status the host set before the view existed.
        refreshDownloadStatus();

        // The menu-list paths skip getContent, so tagZip stays null and getZipUrl returns "".
        if (isFromMenuList && isUserRewardedSuccessfull) {
            llShowRewardVideoView.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
            viewContentRoot.setVisibility(View.VISIBLE);
            if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT
                    || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                onButtonPressed(ACTION_DOWNLOAD);
            }
        } else if (isFromMenuList) {
            llShowRewardVideoView.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
            viewContentRoot.setVisibility(View.VISIBLE);
        } else {
            getContent();
        }
    }

    /**
     * If the superclass call throws, the dialog is dismissed instead of crashing the host.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Shared handler for download, play-ad and close buttons. Taps within 500 ms of the last
     * accepted tap are dropped, and only accepted taps reset the timer. Example: taps at 1000,
     * 1300 and 1600 ms are kept, dropped (300 < 500) and kept (600 ms after 1000).
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignore repeated taps within half a second
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
            lastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()) {
                case R.id.btnDownload:
                    playingMediaPlayer.playSound(R.raw.click);
                    // The same button means download when idle, play when downloaded and cancel
                    // while downloading, so its action follows downloadStatus.
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT
                            || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        isUserClickedOnDownloadButton = true;
                        checkValidToShowVideoRewardAdOrNot();
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                        onButtonPressed(ACTION_PLAY);
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        // Cancelling clears the reward, so the next download goes through the ad
                        // check again.
                        isUserRewardedSuccessfull = false;
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;
                case R.id.btn_play_rewarded_video:
                    playingMediaPlayer.playSound(R.raw.click);
                    showRewardVideoAd();
                    break;
                // The error OK button, the close icon and the OK button all report ACTION_CLOSE
                // before dismissing.
                case R.id.btnFirst:
                case R.id.ibClose:
                case R.id.btn_OK:
                    playingMediaPlayer.playSound(R.raw.click);
                    onButtonPressed(ACTION_CLOSE);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static so the static ad listener can call it. It does nothing when no host is attached.
     */
    static void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    /**
     * Only an Activity context is stored. A host that does not implement
     * OnFragmentInteractionListener gets a ClassCastException with an explanatory message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }
    }

    /**
     * Clears the static views only if they still belong to this instance's layout, checked by
     * comparing llContent. A newer instance that already replaced them keeps its own.
     */
    @Override
    public void onDestroyView() {
        if (viewContent != null && getView() != null
                && getView().findViewById(R.id.llContent) == viewContent) {
            llShowRewardVideoView = null;
            clpVideoLodingProgress = null;
            viewContentLoading = null;
            viewContentTapHere = null;
            viewContent = null;
            viewContentRoot = null;
            viewContentError = null;
            btnPlayRewardedVideo = null;
        }
        super.onDestroyView();
    }

    /**
     * The host references are dropped only when this instance's onDestroyView cleared the views,
     * so a newer instance keeps its listener.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (viewContent == null) {
            activity = null;
            mListener = null;
        }
    }

    /**
     * Maps downloadStatus to the detail text, the button label and background, and the progress
     * views. Any exception, for example from views not yet bound, dismisses the dialog.
     */
    public void refreshDownloadStatus() {
        try {
            switch (downloadStatus) {
                case DOWNLOADING:
                    tvDetail.setText(R.string.downloading_content);
                    btnDownload.setText(getResources().getString(R.string.cancel));
                    btnDownload.setBackgroundResource(R.drawable.btn_cancel);
                    tvProgress.setVisibility(View.VISIBLE);
                    pbProgress.setVisibility(View.VISIBLE);
                    tvDownloading.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADED:
                    // The appear sound plays each time this runs in DOWNLOADED state, including on
                    // every resume.
                    playingMediaPlayer.playSound(R.raw.appear);
                    tvDetail.setText(R.string.downloaded_content);
                    btnDownload.setText(getResources().getString(R.string.play));
                    btnDownload.setBackgroundResource(R.drawable.btn_play);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.GONE);
                    tvDownloading.setVisibility(View.GONE);
                    break;
                case DEFAULT:
                case CANCELLED:
                    tvDetail.setText(R.string.download_content);
                    btnDownload.setText(getResources().getString(R.string.download));
                    btnDownload.setBackgroundResource(R.drawable.btn_download);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.GONE);
                    tvDownloading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Shows the value as text and on the bar. Example: 42 shows "42%". The views must already be
     * bound.
     */
    public void setProgress(int progress) {
        tvProgress.setText(progress + "%");
        pbProgress.setProgress(progress);
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Only stores the status; call refreshDownloadStatus afterwards to update the screen.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Shows the loading spinner, hides the content and error panels, and requests the page record.
     * The callbacks then swap in either the content panel or the retry panel.
     */
    private void getContent() {
        viewContentLoading.setVisibility(View.VISIBLE);
        clpProgress.show();
        viewContent.setVisibility(View.GONE);
        viewContentRoot.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewContentError.setVisibility(View.GONE);

        playingMediaPlayer.playSound(R.raw.appear);
        new DataSource(getActivity()).getContent(bookId, trackableName,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The response can arrive after the view is destroyed; then nothing is
                        // touched.
                        if (getView() == null) return;
                        clpProgress.hide();
                        viewContentLoading.setVisibility(View.INVISIBLE);
                        // A result that is not a TagZip leaves both the spinner and the content
                        // hidden.
                        if (!(object instanceof TagZip)) {
                            return;
                        }
                        tagZip = (TagZip) object;
                        // Only a record with a non-empty page id is written to the database.
                        if (tagZip
                                .getPage_id() != null && !tagZip
                                .getPage_id()
                                .equals("")) {
                            DBSource.updatePageDownloadStatus(activity, tagZip);
                        }

                        // isComingSoon equal to 0 means the page is available. Any other value
                        // takes the coming-soon branch below.
                        if (tagZip.getIsComingSoon() == 0) {
                            // A zip URL that is null, empty or ends with "na" is treated as having
                            // no downloadable content. The copied-book data is reset and Download
                            // is replaced by OK.
                            if (tagZip.getZipUrl() == null || tagZip.getZipUrl().endsWith("na") || tagZip.getZipUrl().equals("")) {
                                CopiedBookDataHolder.getInstance().resetData();
                                tvDetail.setText(R.string.no_tag_message);
                                btnDownload.setVisibility(View.GONE);
                                btnOK.setVisibility(View.VISIBLE);
                                // The thumbnail URL is built from the server URL, the book id, the
                                // target name and the record's thumbnail path. The image is shown
                                // only if Picasso loads it.
                                Picasso.with(activity)
                                        .load(DataSource.getServerUrl() + "rebookPortal/books/" + bookId + "/" + trackableName + "/content/" + tagZip.getThumb_image_url())
                                        .into(imv_Page, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                imv_Page.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onError() {
                                                imv_Page.setVisibility(View.GONE);
                                            }
                                        });

                                // A missing or empty page name hides the label but keeps its space
                                // (INVISIBLE).
                                if (tagZip.getPage_name() != null && !tagZip.getPage_name().equals("")) {
                                    tv_page_Name.setVisibility(View.VISIBLE);
                                    tv_page_Name.setText(tagZip.getPage_name());
                                } else {
                                    tv_page_Name.setVisibility(View.INVISIBLE);
                                }
                                viewContent.setVisibility(View.VISIBLE);
                                viewContentRoot.setVisibility(View.VISIBLE);
                            } else {
                                // Downloadable page: shows the thumbnail and name, then the
                                // Download button with the reward panel hidden.
                                Picasso.with(activity)
                                        .load(DataSource.getServerUrl() + "rebookPortal/books/" + bookId + "/" + trackableName + "/content/" + tagZip.getThumb_image_url())
                                        .into(imv_Page, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                imv_Page.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onError() {
                                                imv_Page.setVisibility(View.GONE);
                                            }
                                        });

                                if (tagZip.getPage_name() != null && !tagZip.getPage_name().equals("")) {
                                    tv_page_Name.setVisibility(View.VISIBLE);
                                    tv_page_Name.setText(tagZip.getPage_name());
                                } else {
                                    tv_page_Name.setVisibility(View.INVISIBLE);
                                }
                                // If a reward was already earned and nothing is downloading, the
                                // download is requested at once.
                                if (isUserRewardedSuccessfull) {
                                    llShowRewardVideoView.setVisibility(View.GONE);
                                    viewContent.setVisibility(View.VISIBLE);
                                    viewContentRoot.setVisibility(View.VISIBLE);
                                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT
                                            || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                                        onButtonPressed(ACTION_DOWNLOAD);
                                    }
                                } else {
                                    llShowRewardVideoView.setVisibility(View.GONE);
                                    viewContent.setVisibility(View.VISIBLE);
                                    viewContentRoot.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // Coming-soon page: uses the record's message, or the default no-tag
                            // text when that message is empty, and offers only OK.
                            CopiedBookDataHolder.getInstance().resetData();

                            if (tagZip.getComingSoonMsg().equals("")) {
                                tvDetail.setText(R.string.no_tag_message);
                            } else {
                                tvDetail.setText(tagZip.getComingSoonMsg());
                            }

                            btnDownload.setVisibility(View.GONE);
                            btnOK.setVisibility(View.VISIBLE);
                            Picasso.with(activity)
                                    .load(DataSource.getServerUrl() + "rebookPortal/books/" + bookId + "/" + trackableName + "/content/" + tagZip.getThumb_image_url())
                                    .into(imv_Page, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            imv_Page.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            imv_Page.setVisibility(View.GONE);
                                        }
                                    });
                            if (tagZip.getPage_name() != null && !tagZip.getPage_name().equals("")) {
                                tv_page_Name.setVisibility(View.VISIBLE);
                                tv_page_Name.setText(tagZip.getPage_name());
                            } else {
                                tv_page_Name.setVisibility(View.INVISIBLE);
                            }
                            viewContent.setVisibility(View.VISIBLE);
                            viewContentRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    // Shows the retry message in the error panel. Resetting isUserOnSamePage makes
                    // the next onResume only flip the flag instead of revealing the content panel.
                    @Override
                    public void onFailure(Throwable e) {
                        if (getView() == null) return;
                        clpProgress.hide();
                        viewContentLoading.setVisibility(View.INVISIBLE);
                        viewError.setVisibility(View.VISIBLE);
                        viewContentError.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.retry_message);
                        isUserOnSamePage = true;
                    }
                });
    }

    /**
     * When shown as a dialog, the dialog is also cancelled after dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getShowsDialog()) {
            dialog.cancel();
        }
    }

    /**
     * Returns "" until a record has been loaded; after that it returns the record's URL as stored.
     */
    public String getZipUrl() {
        if (tagZip != null) {
            return tagZip.getZipUrl();
        }
        return "";
    }

    /**
     * Needs mySharedPreference and mRewardedVideoAd from loadRewardedVideoAd, and activity from
     * onAttach. It requests a new ad only when the stored ad status is 1.
     */
    private static void reloadAdd() {
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            mRewardedVideoAd.loadAd(activity.getString(R.string
                            .Android_BeforePageDownload_Rewarded),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Replaces the content with the reward panel. If no ad is loaded yet, it shows a spinner and
     * requests one; onRewardedVideoAdLoaded later swaps the spinner for the play button.
     */
    private void showVideoRewardedSection() {
        viewContent.setVisibility(View.GONE);
        viewContentRoot.setVisibility(View.GONE);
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
     * Does nothing if the ad is not loaded yet.
     */
    private void showRewardVideoAd() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * Handles only the tap-here button and reports ACTION_TAP_HERE to the host.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tap_here:
                onButtonPressed(ACTION_TAP_HERE);
                break;
        }
    }

    /**
     * The display options are built once per instance: the stub drawable for loading, empty and
     * failed images, memory and disk caching, and RGB_565 bitmaps. A successfully loaded bitmap
     * fades in over 1000 ms.
     */
    private void loadImage(String imageUrl, final ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                }
            }
        });
    }
}
