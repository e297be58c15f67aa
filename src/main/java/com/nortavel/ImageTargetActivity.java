/*
 * Loads the book's image database on a single-thread executor at creation, and begins scanning
 * once it is loaded and a preview exists. Each resume opens the camera and attaches a new preview;
 * each pause stops scanning, releases the camera and detaches the preview. While scanning, each
 * preview frame goes through cameraPreviewFrame to setOnFrameFeatureMatchnig, which queues match
 * on the executor and posts the result back to the UI thread. A miss re-arms the preview for one
 * more frame; a hit stops scanning and runs that page's campaign. Database loading, matching and
 * Mat releases all run on the one executor thread, so they happen strictly in queue order.
 */
package com.nortavel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.fragment.ImageTargetDialogNewFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.ui.fragment.OnSuggestionDialogFragmentInteractionListener;
import com.garriza.ui.fragment.QuestionImageTargetDialogFragment;
import com.garriza.ui.fragment.SuggestionImageTargetDialogFragment;
import com.garriza.ui.popup.NoMatchDialog;
import com.garriza.ui.popup.QuestionOfPgaeDownloadDialog;
import com.garriza.ui.popup.TakeAPictureDialog;
import com.garriza.util.MyUtils;
import com.nortavel.camera.CameraEventListener;
import com.nortavel.camera.TakePictureCameraPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.AKAZE;
import org.opencv.features2d.BFMatcher;

/**
 * The scan screen of one book (extras "book", "part"). While scanning, camera frames are matched
 * with AKAZE against the book's image database (trackablesnew.txt); a page seen clearly goes to
 * ImageTargetHelper, which plays or downloads it. No page within SCAN_TIME brings the no-match
 * dialog: a taken picture then gets page suggestions, or a page is chosen by answering a question.
 */
public class ImageTargetActivity extends BaseActivity implements CameraEventListener, FeatureMatchingListener,
        OnFragmentInteractionListener, OnSuggestionDialogFragmentInteractionListener, NoMatchDialog.OnClickListener,
        TakeAPictureDialog.OnClickListener, QuestionOfPgaeDownloadDialog.OnClickListener {

    /** A frame shows a page when at least this many of its features lie within DISTANCE_THRESHOLD_D50 of the page's. */
    private static final int MIN_GOOD_MATCHES = 15;
    /**
     * Scan timeout in milliseconds (15 s); the timer ticks each second, but only onFinish acts.
     */
    private static final int SCAN_TIME = 15000;
    private static final int REQUEST_TAKE_A_PICTURE = 1;
    /**
     * Order matters: match stores list i into DataHolder by index, so index 0 must be D5 and index
     * 9 must be D50.
     */
    private static final int[] THRESHOLDS = {DataHolder.DISTANCE_THRESHOLD_D5, DataHolder.DISTANCE_THRESHOLD_D10,
            DataHolder.DISTANCE_THRESHOLD_D15, DataHolder.DISTANCE_THRESHOLD_D20, DataHolder.DISTANCE_THRESHOLD_D25,
            DataHolder.DISTANCE_THRESHOLD_D30, DataHolder.DISTANCE_THRESHOLD_D35, DataHolder.DISTANCE_THRESHOLD_D40,
            DataHolder.DISTANCE_THRESHOLD_D45, DataHolder.DISTANCE_THRESHOLD_D50};

    private Camera camera;
    private TakePictureCameraPreview preview;
    private FrameLayout cameraPreview;
    private Button btnTapToScan;
    private ImageTargetHelper helper;
    private ScanDialogHandler scanDialogHandler;
    private Book book;
    /**
     * Replaced on the executor thread by loadImageDatabase. It is null when the JSON fails to
     * parse, and match then finds nothing.
     */
    private volatile ArrayList<ImageDatabase> imageDatabase;
    /**
     * Set through setmSwitchDatasetAsap; the next queued match reloads the database first and
     * clears the flag.
     */
    private volatile boolean mSwitchDatasetAsap;
    /**
     * scanning is true from startScan until stopScan. scanFlag blocks further hits after a page
     * was found, until the next resume. openHelpFlag blocks hits while it is set.
     */
    private boolean scanning, scanFlag, openHelpFlag;
    /**
     * One worker thread runs everything in order, so a frame's release task always runs after the
     * match task queued before it.
     */
    private final ExecutorService matchingExecutor = Executors.newSingleThreadExecutor();

    private final CountDownTimer scanningCountDownTimer = new CountDownTimer(SCAN_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Stopping first enables the tap button again and disarms the preview, so no frame is
            // grabbed while the dialog shows.
            stopScan();
            new NoMatchDialog(ImageTargetActivity.this, ImageTargetActivity.this).showDialog(book);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_target);
        // Loads the OpenCV native library; its boolean result is ignored.
        OpenCVLoader.initDebug();
        // handleScan shows the interstitial loaded here (and reads the ad settings loadAds keeps).
        CampaignManager.loadAds(this);
        // helper.onCreate may finish the activity. The views and the loading are then skipped, and
        // onResume returns early as well.
        helper = new ImageTargetHelper(this);
        helper.onCreate();
        if (isFinishing()) {
            return;
        }
        cameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
        btnTapToScan = (Button) findViewById(R.id.btn_tap_to_scan);
        btnTapToScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        scanDialogHandler = new ScanDialogHandler(this);
        scanDialogHandler.mLoadingDialogContainer = findViewById(R.id.pb_loading);
        helper.startLoadingAnimation((RelativeLayout) findViewById(R.id.rl_image_target));
        scanDialogHandler.sendEmptyMessage(ScanDialogHandler.SHOW_LOADING_DIALOG);
        // Loading is queued on the matching executor, so any frame queued after this point is
        // matched only after the database is in place.
        matchingExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadImageDatabase();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanDialogHandler.sendEmptyMessage(ScanDialogHandler.HIDE_LOADING_DIALOG);
                        helper.onInitARDone();
                        // preview is null when the activity was paused in the meantime; the scan
                        // is then not started here.
                        if (preview != null && !isFinishing()) {
                            startScan();
                        }
                    }
                });
            }
        });
    }

    /** The image database of the book the helper shows (it stores it as the last opened book). */
    private void loadImageDatabase() {
        // The first element of retrieveBook's array is the book; the book field is replaced on
        // every load or reload.
        book = (Book) MyUtils.retrieveBook(this)[0];
        JSONObject json = SDKUtils.readJsonObjectFromPath(new File(MyUtils.getBookDirFile(book.getId(), "trackablesnew.txt")));
        try {
            // A parse failure leaves the database null until a reload. Every match then returns
            // null, so a scan ends in the no-match dialog and a taken picture gets the
            // take-a-picture dialog.
            imageDatabase = JSONParser.parseJSON(json, book.getId());
        } catch (JSONException e) {
            imageDatabase = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (helper == null || isFinishing()) {
            return;
        }
        helper.onResume();
        // Each resume allows one new hit.
        scanFlag = false;
        // A fresh camera and preview are made on each resume and released in onPause, so neither
        // outlives a pause.
        camera = CustomCameraActivity.getCameraInstance();
        preview = new TakePictureCameraPreview(this, camera, this);
        cameraPreview.addView(preview);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (preview == null) {
            return;
        }
        // stopScan runs while preview is still set, so it also disarms the preview and cancels the
        // countdown.
        stopScan();
        helper.onPause();
        if (camera != null) {
            camera.stopPreview();
            // The callback is cleared before release so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        cameraPreview.removeView(preview);
        // A null preview tells onFrameMatched and the load callback that the activity is paused.
        preview = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown still runs the queued tasks; it only refuses new ones.
        matchingExecutor.shutdown();
    }

    /**
     * Each call restarts the countdown from SCAN_TIME and arms the preview to grab one frame.
     */
    public void startScan() {
        scanning = true;
        disableTapButton();
        scanningCountDownTimer.start();
        if (preview != null) {
            preview.enablePreviewRunning();
        }
    }

    public void stopScan() {
        scanning = false;
        stopScanningCountDownTimer();
        enableTapButton();
        if (preview != null) {
            preview.stopPreviewRunning();
        }
    }

    public void setScanFlag(boolean scanFlag) {
        this.scanFlag = scanFlag;
    }

    public void setOpenHelpFlag(boolean openHelpFlag) {
        this.openHelpFlag = openHelpFlag;
    }

    public void setmSwitchDatasetAsap(boolean mSwitchDatasetAsap) {
        this.mSwitchDatasetAsap = mSwitchDatasetAsap;
    }

    public void stopScanningCountDownTimer() {
        scanningCountDownTimer.cancel();
    }

    public void enableTapButton() {
        btnTapToScan.setEnabled(true);
    }

    public void disableTapButton() {
        btnTapToScan.setEnabled(false);
    }

    /* Camera */

    @Override
    public void cameraPreviewFrame(byte[] data) {
        // data is JPEG from TakePictureCameraPreview; the decoded bitmap is turned into an RGBA
        // Mat for AKAZE.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        final Mat frame = new Mat();
        Utils.bitmapToMat(bitmap, frame);
        // The bitmap is no longer needed once its pixels are copied into the Mat.
        bitmap.recycle();
        setOnFrameFeatureMatchnig(frame);
        // The release is queued behind the match task, and the single thread runs them in order,
        // so match never sees a released frame.
        matchingExecutor.execute(new Runnable() {
            @Override
            public void run() {
                frame.release();
            }
        });
    }

    @Override
    public void cameraPreviewStopped() {
    }

    @Override
    public void setOnFrameFeatureMatchnig(final Mat currentMat) {
        matchingExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The reload runs on this thread before matching, so no match sees a half-switched
                // database.
                if (mSwitchDatasetAsap) {
                    mSwitchDatasetAsap = false;
                    loadImageDatabase();
                }
                final String trackableName = match(currentMat);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFrameMatched(trackableName);
                    }
                });
            }
        });
    }

    private void onFrameMatched(String trackableName) {
        // A result is dropped if it arrives after stopScan, after a hit, while help is open, or
        // while paused; the preview is then not re-armed.
        if (!scanning || scanFlag || openHelpFlag || preview == null) {
            return;
        }
        if (trackableName == null) {
            // No page was found, so one more frame is grabbed; frames are matched one at a time
            // until the countdown ends.
            preview.enablePreviewRunning();
            return;
        }
        // scanFlag stays true until onResume, so a late result cannot start a second campaign.
        scanFlag = true;
        stopScan();
        helper.runCampaign(trackableName);
    }

    /**
     * Matches the frame's features with every page image's. A page with n matches closer than a
     * threshold joins DataHolder's list of that threshold with score n. Returns the trackable with
     * most matches within D50 if it has MIN_GOOD_MATCHES, else null.
     */
    private String match(Mat frame) {
        // The mask stays empty so the whole frame is searched; only the descriptors are used
        // afterwards.
        Mat descriptors = new Mat();
        Mat mask = new Mat();
        MatOfKeyPoint keyPoints = new MatOfKeyPoint();
        AKAZE.create().detectAndCompute(frame, mask, keyPoints, descriptors);
        mask.release();
        keyPoints.release();
        ArrayList<ArrayList<GoodMatchDetail>> lists = new ArrayList<>();
        for (int i = 0; i < THRESHOLDS.length; i++) {
            lists.add(new ArrayList<GoodMatchDetail>());
        }
        String best = null;
        // Starting at MIN_GOOD_MATCHES - 1 with a strict > means a page needs at least 15 matches:
        // 15 > 14 wins, 14 does not. On a tie, the page seen first is kept.
        int bestScore = MIN_GOOD_MATCHES - 1;
        // The volatile field is read once, so the loop uses one list even if a reload replaces it.
        ArrayList<ImageDatabase> database = imageDatabase;
        if (database != null && !descriptors.empty()) {
            // AKAZE gives binary descriptors, hence Hamming distance. With cross-check off, every
            // frame descriptor gets its nearest page descriptor.
            BFMatcher matcher = BFMatcher.create(Core.NORM_HAMMING, false);
            for (ImageDatabase image : database) {
                if (image.getDescriptor() == null) {
                    continue;
                }
                MatOfDMatch matches = new MatOfDMatch();
                // There is one DMatch per frame descriptor, so a page's score counts frame
                // features and is at most the frame's descriptor row count.
                matcher.match(descriptors, image.getDescriptor(), matches);
                image.setMatchArrayList(matches.toList());
                matches.release();
                // The same matches are counted again under each threshold; a page scoring 0 under
                // a threshold is left out of that list.
                for (int i = 0; i < THRESHOLDS.length; i++) {
                    int score = 0;
                    for (DMatch m : image.getMatchArrayList()) {
                        if (m.distance < THRESHOLDS[i]) {
                            score++;
                        }
                    }
                    if (score > 0) {
                        lists.get(i).add(new GoodMatchDetail(score, image.getTrackableName(), image.getParentTrackableName()));
                    }
                    // Only the D50 score competes for the returned page; the other lists only feed
                    // DataHolder.
                    if (THRESHOLDS[i] == DataHolder.DISTANCE_THRESHOLD_D50 && score > bestScore) {
                        bestScore = score;
                        best = image.getTrackableName();
                    }
                }
            }
        }
        descriptors.release();
        // Every call sets all ten lists, empty ones included.
        DataHolder holder = DataHolder.getInstance();
        holder.setGoodMatchDetails_D5(lists.get(0));
        holder.setGoodMatchDetails_D10(lists.get(1));
        holder.setGoodMatchDetails_D15(lists.get(2));
        holder.setGoodMatchDetails_D20(lists.get(3));
        holder.setGoodMatchDetails_D25(lists.get(4));
        holder.setGoodMatchDetails_D30(lists.get(5));
        holder.setGoodMatchDetails_D35(lists.get(6));
        holder.setGoodMatchDetails_D40(lists.get(7));
        holder.setGoodMatchDetails_D45(lists.get(8));
        holder.setGoodMatchDetails_D50(lists.get(9));
        return best;
    }

    /* Take a picture */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picture taken through takeAPicture and confirmed with RESULT_OK is handled.
        if (requestCode != REQUEST_TAKE_A_PICTURE || resultCode != RESULT_OK) {
            return;
        }
        // The picture is read from DataHolder on the UI thread and matched on the executor.
        // match's return value is ignored; only the lists it stores are used.
        final Mat picture = DataHolder.getInstance().getTakenAPictureMat();
        matchingExecutor.execute(new Runnable() {
            @Override
            public void run() {
                match(picture);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pages the picture resembles are suggested (the helper's "tap here");
                        // a picture of no page asks for another.
                        if (DataHolder.getInstance().getGoodMatchDetails_D50().isEmpty()) {
                            new TakeAPictureDialog(ImageTargetActivity.this, ImageTargetActivity.this).showDialog(book);
                        } else {
                            helper.onFragmentInteraction(ImageTargetDialogNewFragment.TAG, ImageTargetDialogNewFragment.ACTION_TAP_HERE);
                        }
                    }
                });
            }
        });
    }

    private void takeAPicture() {
        startActivityForResult(new Intent(this, CustomCameraActivity.class).putExtra(CustomCameraActivity.BOOK, book),
                REQUEST_TAKE_A_PICTURE);
    }

    /**
     * Both dialogs' take-a-picture buttons lead to the same camera request.
     */
    @Override
    public void setOnTakeAPictureClickListener() {
        takeAPicture();
    }

    @Override
    public void setOnTakeAPictureClickListener2() {
        takeAPicture();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onDismiss2() {
    }

    /**
     * Both dialogs' answer-a-question buttons pass their tag and action to the helper unchanged.
     */
    @Override
    public void setOnAnswerAQuestionClickListener(String tag, int action) {
        helper.onButtonPressedSuggestionFragmentInteraction(tag, action);
    }

    @Override
    public void setOnAnswerAQuestionClickListener2(String tag, int action) {
        helper.onButtonPressedSuggestionFragmentInteraction(tag, action);
    }

    /* Dialogs */

    @Override
    public void onFragmentInteraction(String tag, int action) {
        helper.onFragmentInteraction(tag, action);
    }

    @Override
    public void onButtonPressedSuggestionFragmentInteraction(String tag, int action) {
        helper.onButtonPressedSuggestionFragmentInteraction(tag, action);
    }

    /** A suggested page opens at once; a page chosen from the list is opened after its question. */
    @Override
    public void onSuggestionFragmentInteraction(final String trackableName, String tag, int action) {
        if (SuggestionImageTargetDialogFragment.TAG.equals(tag)) {
            helper.runCampaignForSuggestion(trackableName);
            return;
        }
        // The list fragment is dismissed before the page's question is fetched.
        helper.onButtonPressedSuggestionFragmentInteraction(tag, QuestionImageTargetDialogFragment.ACTION_DISMISS);
        new DataSource(this).getQuestionOfPageDownload(book.getPublisherId(), book.getId(), trackableName,
                new DataSource.JSONObjectApiCallback() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        // Status 1 means the page has a question. Any other status, including a
                        // missing one (optInt gives 0), opens the page directly.
                        if (o.optInt("status") == 1) {
                            new QuestionOfPgaeDownloadDialog(ImageTargetActivity.this, ImageTargetActivity.this).showDialog(trackableName,
                                    o.optString("title_text"), o.optString("question_text"), o.optString("hint_text"),
                                    o.optString("answer_text"), o.optString("error", "Wrong answer, Try again"));
                        } else {
                            helper.runCampaignForSuggestion(trackableName);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On failure nothing opens; the user is only asked to retry.
                        Toast.makeText(ImageTargetActivity.this, R.string.retry_message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The question of a chosen page was answered right. */
    @Override
    public void setOnClickListener(String trackableName) {
        helper.runCampaignForSuggestion(trackableName);
    }

    @Override
    public void setOnClickListener(MyTag myTagOnCurrentView) {
    }
}
