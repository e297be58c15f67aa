/*
 * Runs the non-camera side of an image-target scanning screen. It wires header, footer and
 * camera-help controls onto the activity's layout, loads the book's saved pages from a content
 * provider into a horizontal list, and acts when a page is recognized. A recognized name is mapped
 * through the book's mapping file; if that page's file is already on disk the campaign is built
 * and launched, otherwise a download dialog appears whose buttons drive a bound download service.
 * onCreate must run before startLoadingAnimation, and startLoadingAnimation before any call that
 * touches views. The static activity and scanned flag, plus trackableName, are shared by these
 * steps.
 */
package com.nortavel;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.SuggestionPageDownload;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.adapter.PageListAdapter;
import com.garriza.ui.fragment.ImageTargetDialogNewFragment;
import com.garriza.ui.fragment.PartsFragment;
import com.garriza.ui.fragment.QuestionImageTargetDialogFragment;
import com.garriza.ui.fragment.SuggestionImageTargetDialogFragment;
import com.garriza.ui.fragment.TimeoutFragment;
import com.garriza.ui.popup.NoMatchDialog;
import com.garriza.ui.popup.TakeAPictureDialog;
import com.garriza.ui.viewpagerindicator.MyCustomCameraHelpPagerAdapter;
import com.garriza.util.MyUtils;
import com.garriza.util.PlayingMediaPlayerMain;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as loader callback for the book's tag rows and as click listener for the page list; one
 * instance per scanning screen, created with that screen's activity.
 */
public class ImageTargetHelper implements
		LoaderManager.LoaderCallbacks<Cursor>, PageListAdapter.OnClickListener {

	/**
	 * Log tag passed to FileLog.
	 */
	public static final String TAG = ImageTargetHelper.class.getName();

	/**
	 * Static, so the last constructed helper sets it for every instance; many calls cast it to
	 * ImageTargetActivity, so those paths need the context to be that type.
	 */
	private static BaseActivity activity;

	/**
	 * Read from the "book" intent extra in onCreate, or set directly by
	 * resetCameraScreenWithSiblingBook.
	 */
	private Book book;

	/**
	 * Index into book.getParts() used by getDatasetPath; read from the "part" intent extra,
	 * default 0.
	 */
	private int part;

	private ImageButton btnClose;

	private Button imgCameraHelp, btnNext, btnPrevious,btnSwitchBook;

	public ViewPager vpCameraHelp;

	private MyCustomCameraHelpPagerAdapter myCustomCameraHelpPagerAdapter;

	/**
	 * Id used when the page list is reloaded; onCreate uses id 0, and onCreateLoader ignores the
	 * id, so both ids run the same query.
	 */
	private static final int ITEMLIST_LOADER = 2;
	private LinearLayout ll_page_list;
	private RecyclerView rv_page_list;
	private ImageView imvShowGif;
	private RelativeLayout mUILayout;
	/**
	 * Owned here and handed to PageListAdapter; onLoadFinished clears and refills it from the
	 * cursor.
	 */
	private ArrayList<MyTag> myTags;
	private PageListAdapter pageListAdapter;

	private View viewHeader, viewFooter;

	public MyCustomAlertDialog alert;
	/**
	 * Checked by the countdown timer's onFinish; while true the help button neither blinks nor
	 * plays its sound.
	 */
	private boolean isDialogVisible = false;

	/**
	 * Fades from opaque to clear; onCreate sets it to 400 ms, infinite repeat and reverse mode,
	 * which makes the help button blink.
	 */
	private Animation animation = new AlphaAnimation(1.0f, 0.0f);
	/**
	 * Once true, onCreate keeps the book passed in instead of reading the intent, and restarts the
	 * loader rather than reusing it.
	 */
	private boolean siblingBookScanStatus;

	/**
	 * Index of the help page on screen; Next and Previous move from it, and it goes back to 0
	 * whenever help closes.
	 */
	private int selectedItem = 0;

	/**
	 * Sound played by startLoadingAnimation each time the screen's controls are set up.
	 */
	private int audioOnCameraOpening=R.raw.c17;

	/* Service */

	private boolean isServiceBound;

	/**
	 * Null until the first connection; cancelDownload treats null as nothing to cancel.
	 */
	private DownloadService downloadService;

	/* Dialog */

	private ImageTargetDialogNewFragment imageTargetDialogFragment;

	/**
	 * Passed to the download dialog's factory; nothing shown here sets it to true.
	 */
	private boolean isFromMenuList = false;

	/**
	 * Set by checkDownloadStatus purely from whether the page's .txt file exists.
	 */
	private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;

	private Tag campaignTag;

	/**
	 * Page name after mapping; used to build file paths and parsed with Integer.parseInt for
	 * analytics, so those calls need it numeric.
	 */
	private String trackableName;

	private DBAnalyticsEventManager dbAnalyticsEventManager;

	private PlayingMediaPlayerMain playingMediaPlayer;

	/* Service */

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service's binder must be a DownloadService.MyBinder or this cast throws.
			DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
			downloadService = myBinder.getService();
			isServiceBound = true;
			myBinder.setListener(new DownloadService.MyBoundServiceListener() {
				@Override
				public void onFinishedDownloading() {
					doStopService();

					FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
					Bundle bundle = new Bundle();
					bundle.putString("publisher_id", book.getPublisherId()+"");
					bundle.putString("publisher_name",book.getPublisher_Name());
					mFirebaseAnalytics.logEvent("page_download", bundle);

					if (!imageTargetDialogFragment.isAdded()) {
						return;
					}
					imageTargetDialogFragment.setProgress(100);
					imageTargetDialogFragment
							.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
					imageTargetDialogFragment.refreshDownloadStatus();
					/** Paid Page */
                    boolean setPaidPageCustomImage=false;
					// Only copied books, those with a nonzero parent copied book id, get the
					// thumbnail swap.
					if (book.getParentCopiedBookId() != 0) {

					        // Runs when the raw scanned name differs from the mapped page; the
					        // thumbnail named after the scanned name, inside this page's content
					        // folder, becomes this page's thumbnail.
					        if(!com.garriza.manager.DataHolder.getInstance().getScannedTarckableName().equals(trackableName)) {
                                String source = MyUtils
                                        .getTagDirFile(book.getId(), trackableName, "content"
                                                + "/" + com.garriza.manager.DataHolder.getInstance().getScannedTarckableName() + "_small" + "." + "png");
                                if(source!=null) {
                                    String excesstimageDest = MyUtils
                                            .getTagDirFile(book.getId(), trackableName, "content"
                                                    + "/" + trackableName + "_small" + "." + "png");
                                    String oldImageDest = MyUtils
                                            .getTagDirFile(book.getId(), trackableName, "content"
                                                    + "/" + trackableName + "_small_old" + "." + "png");
                                    // oldImage and fcurrentPageImage name the same path. Example:
                                    // page "12", scanned "40": content/12_small.png is renamed to
                                    // 12_small_old.png if no such backup exists yet, then
                                    // 40_small.png is renamed to 12_small.png.
                                    File oldImage = new File(excesstimageDest);
                                    File fpaidPageImage = new File(source);
                                    File fcurrentPageImage = new File(excesstimageDest);
                                    if (fpaidPageImage.exists()) {
                                        if (!new File(oldImageDest).exists())
                                            oldImage.renameTo(new File(oldImageDest));
                                        fpaidPageImage.renameTo(fcurrentPageImage);
                                    }
                                    setPaidPageCustomImage=true;
                                }
                            }
                           // Same swap, keyed by the ref child id instead, when that id is nonzero
                           // and differs from the page name; it runs after the first block, so
                           // both can apply on one download.
                           if(CopiedBookDataHolder.getInstance().getRef_child_id() !=0 &&
                                    !String.valueOf(CopiedBookDataHolder.getInstance().getRef_child_id()).equals(trackableName)) {
                               String source = MyUtils
                                       .getTagDirFile(book.getId(), trackableName, "content"
                                               + "/" + CopiedBookDataHolder.getInstance().getRef_child_id() + "_small" + "." + "png");
                               if(source!=null) {
                                   String excesstimageDest = MyUtils
                                           .getTagDirFile(book.getId(), trackableName, "content"
                                                   + "/" + trackableName + "_small" + "." + "png");
                                   String oldImageDest = MyUtils
                                           .getTagDirFile(book.getId(), trackableName, "content"
                                                   + "/" + trackableName + "_small_old" + "." + "png");
                                   File oldImage = new File(excesstimageDest);
                                   File fpaidPageImage = new File(source);
                                   File fcurrentPageImage = new File(excesstimageDest);
                                   if (fpaidPageImage.exists()) {
                                       if (!new File(oldImageDest).exists())
                                           oldImage.renameTo(new File(oldImageDest));
                                       fpaidPageImage.renameTo(fcurrentPageImage);
                                   }
                                   setPaidPageCustomImage=true;
                               }
                            }

					}
					/** Paid Page End */

                    String filePath = MyUtils.getTagDirFile(book.getId(), trackableName, trackableName + ".txt");
					if(filePath==null){
					    return;
                    }
					currentFile = new File(filePath);
					// Parsed copy stored in the fields so the copied-book block can read the
					// original ids from it.
					jsonObject = MyUtils.readFileFromPath(currentFile);


                    // Replace Book_ID and Name in json
                    if (CopiedBookDataHolder.getInstance().getIsParentBook() == 1) {
                        Log.d("errorMyPageeee", "isParentBook  == " + CopiedBookDataHolder.getInstance().getIsParentBook());
                        // Lines are joined with no separators, and the result is base64-decoded
                        // into JSON text before the ids are swapped.
                        StringBuilder text = new StringBuilder();

                        try {
                            BufferedReader br = new BufferedReader(new FileReader(currentFile));
                            String line;

                            while ((line = br.readLine()) != null) {
                                text.append(line);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String decrypt = text + "";
                        String jsonText = AndroidUtilities.base64toString(decrypt);
                        try {
                            // getString throws when any of the three keys is missing; then no swap
                            // happens but the decoded text is still written to the file.
                            String originalbookId = jsonObject.getString("book_id");
                            String originalpageId = jsonObject.getString("id");
                            String originalBookName = jsonObject.getString("book_name");
                            if (AndroidUtilities.isStringValid(originalbookId) && AndroidUtilities.isStringValid(originalpageId) && AndroidUtilities.isStringValid(originalBookName)) {
                                // Each swap covers the whole document, not only the field values;
                                // the ids are swapped only where they stand as whole numbers, not as
                                // digits of longer numbers. Each swap is skipped when the copy value
                                // is not a valid string.
                                if (AndroidUtilities.isStringValid(CopiedBookDataHolder.getInstance().getCopyBookId() + ""))
                                    jsonText = jsonText.replaceAll("(?<!\\d)" + Pattern.quote(originalbookId) + "(?!\\d)", CopiedBookDataHolder.getInstance().getCopyBookId() + "");
                                if (AndroidUtilities.isStringValid(CopiedBookDataHolder.getInstance().getCopyPageId() + ""))
                                    jsonText = jsonText.replaceAll("(?<!\\d)" + Pattern.quote(originalpageId) + "(?!\\d)", CopiedBookDataHolder.getInstance().getCopyPageId() + "");
                                // The book name is replaced literally, not as a regex, so every
                                // occurrence anywhere in the text changes.
                                if (AndroidUtilities.isStringValid(CopiedBookDataHolder.getInstance().getCopyBookName()))
                                    jsonText = jsonText.replace(originalBookName, CopiedBookDataHolder.getInstance().getCopyBookName());

                            }
                        }catch (JSONException e) {
                            e.getStackTrace();
                        }

                        // Overwrites the page file with the swapped text; write and close errors
                        // are swallowed.
                        BufferedWriter writer = null;
                        try {
                            writer = new BufferedWriter(new FileWriter(
                                    filePath));
                            writer.write(jsonText);
                        } catch (IOException e) {
                        } finally {
                            try {
                                if (null != writer) {
                                    writer.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                        // MyUtils.encryptJsonFile is applied to the rewritten file before it is
                        // read back.
                        MyUtils.encryptJsonFile(filePath);

                        // Re-read so jsonObject holds the swapped ids rather than the originals.
                        currentFile = new File(filePath);
                        jsonObject = MyUtils.readFileFromPath(currentFile);
                        Log.d("errorMyPageeee", "isParentBook jsonObject " + jsonObject);
                        // Cleared so the next download is not treated as a copied parent book
                        // again.
                        CopiedBookDataHolder.getInstance().resetData();
                    }

					// Stops when the file is absent or nothing was parsed.
					if (!currentFile.exists() || jsonObject == null) {
						FileLog.e(TAG,
								"json File Not exist or file data is invalid");
						return;
					}
                    // If the "name_<ref child id>" key is absent, the JSONException is logged and
                    // "name" keeps its old value.
                    if(setPaidPageCustomImage==true){
                        try {
                            String name = jsonObject.getString("name_"+ CopiedBookDataHolder.getInstance().getRef_child_id());
                            jsonObject.put("name",name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

					// A non-null tag is saved with flag 1 when the book's ar_nonar is 2, and with
					// 0 otherwise.
					campaignTag = CampaignManager.initialize(activity, mUILayout,
							jsonObject);
					if (campaignTag != null) {
						if(book!=null && book.getAr_nonar() == 2) {
							CampaignManager.saveMyTag(campaignTag, 1);
						} else {
							CampaignManager.saveMyTag(campaignTag, 0);
						}
					}
				}

				@Override
				public void onFailure() {
					doStopService();
					if (!imageTargetDialogFragment.isAdded()) {
						return;
					}
					imageTargetDialogFragment.setProgress(0);
					imageTargetDialogFragment
							.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
					imageTargetDialogFragment.refreshDownloadStatus();
				}

				@Override
				public void onProgress(int i) {
					if (imageTargetDialogFragment != null
							&& imageTargetDialogFragment.isAdded())
						imageTargetDialogFragment.setProgress(i);
				}

				@Override
				public void onCancelled() {
					doStopService();
					if (!imageTargetDialogFragment.isAdded()) {
						return;
					}
					imageTargetDialogFragment.setProgress(0);
					imageTargetDialogFragment
							.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
					imageTargetDialogFragment.refreshDownloadStatus();
				}
			});
			// Syncs the dialog with a service that may already be running: mid-download shows
			// DOWNLOADING, an idle service is stopped. imageTargetDialogFragment must be non-null
			// here.
			if (downloadService != null && downloadService.isDownloading()) {
				imageTargetDialogFragment
						.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
			} else if (downloadService != null
					&& !downloadService.isDownloading()) {
				doStopService();
			}
			if (imageTargetDialogFragment.isAdded()) {
				imageTargetDialogFragment.refreshDownloadStatus();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isServiceBound = false;
		}

	};

	/**
	 * One listener for the help, navigation and switch-book buttons; the MainActivity intent is
	 * built up front and used by the three navigation cases.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
			switch (v.getId()) {
			// Opens the catalog with sibling books visible for this book id, then finishes this
			// screen.
			case R.id.btnSwitchBook: {
				Intent intentCatalog = new Intent(activity.getApplicationContext(),
						CatalogActivity.class);
				intentCatalog.putExtra("is_sibling_visible", 1);
				intentCatalog.putExtra("book_id", book.getId());
				activity.overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_in_right);
				activity.startActivity(intentCatalog);
				activity.finish();
				break;
			}
			case R.id.btn_next:
				vpCameraHelp.setCurrentItem(selectedItem + 1);
				break;
			case R.id.btn_previous:
				vpCameraHelp.setCurrentItem(selectedItem - 1);
				break;
			// Opening help pauses audio, stops the blink and timer, and tells the activity to stop
			// scanning, disable its tap button and mark help as open; setting the adapter again
			// starts the pager at its first page.
			case R.id.img_camera_help:
				PlayingAudio.getInstance().pauseMediaPlayer();
				animation.cancel();
				animation.reset();
				imgCameraHelp.setVisibility(View.INVISIBLE);
				countDownTimer.cancel();
				((ImageTargetActivity) activity).setScanFlag(false);
				((ImageTargetActivity) activity).disableTapButton();
				((ImageTargetActivity) activity).setOpenHelpFlag(true);
				((ImageTargetActivity) activity).stopScanningCountDownTimer();
				vpCameraHelp.setVisibility(View.VISIBLE);
				btnNext.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.VISIBLE);
				vpCameraHelp.setAdapter(myCustomCameraHelpPagerAdapter);
				break;
			// Closing help restores the help button and re-enables the activity's tap button; the
			// timer is not restarted.
			case R.id.img_close:
				vpCameraHelp.setVisibility(View.INVISIBLE);
				btnNext.setVisibility(View.INVISIBLE);
				btnPrevious.setVisibility(View.INVISIBLE);
				btnClose.setVisibility(View.INVISIBLE);
				imgCameraHelp.setVisibility(View.VISIBLE);
				selectedItem = 0;
				((ImageTargetActivity) activity).enableTapButton();
				((ImageTargetActivity) activity).setOpenHelpFlag(false);
				break;
			// The three navigation cases differ only in the "position" extra (3, 4, 2); SINGLE_TOP
			// with CLEAR_TOP brings back an existing MainActivity instead of stacking a new one.
			case R.id.rlMyBooks:
				intent.putExtra("position", 3);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				break;
			case R.id.rlMyTags:
				intent.putExtra("position", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				break;
			case R.id.rlSearch:
				intent.putExtra("position", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private static boolean scanned = false;

	File currentFile;
	JSONObject jsonObject;
	private SuggestionImageTargetDialogFragment suggestionImageTargetDialogFragment;
	private QuestionImageTargetDialogFragment questionImageTargetDialogFragment;

	/**
	 * The context must be a BaseActivity or the cast throws; it also replaces the static activity
	 * for all instances.
	 */
	ImageTargetHelper(Context context) {
		activity = (BaseActivity)context;
		dbAnalyticsEventManager = new DBAnalyticsEventManager(context);
		playingMediaPlayer = new PlayingMediaPlayerMain(activity);
	}

	/**
	 * Goes through the shared PlayingAudio player, the same one the help button and download
	 * dialog pause.
	 */
	private void playAudio(int id) {
		PlayingAudio.getInstance().playMediaPlayer(activity, id);
	}


	/**
	 * Switches the screen to a sibling book: sets the flag so onCreate keeps this book and
	 * restarts the loader, rebuilds the controls on the existing layout, and after a 200 ms pause
	 * on a background thread asks the activity to switch its dataset.
	 */
	public void resetCameraScreenWithSiblingBook(Book book) {
		siblingBookScanStatus = true;
		this.book = book;
		onCreate();
		startLoadingAnimation(mUILayout);
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(200);
					((ImageTargetActivity) activity).setmSwitchDatasetAsap(true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sets up per-screen state: loads the rewarded ad, makes a new tag list, configures the blink,
	 * creates the alert and starts the 30 s help timer, then resolves the book and starts the tag
	 * loader.
	 */
	public void onCreate() {
		ImageTargetDialogNewFragment.loadRewardedVideoAd(activity);
		myTags = new ArrayList<>();
		animation.setDuration(400);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		alert = new MyCustomAlertDialog(activity);
		countDownTimer.start();

		// On a sibling switch the book was already set, so the intent's original book must not
		// replace it.
		if (!siblingBookScanStatus)
			book = activity.getIntent().getParcelableExtra("book");

		part = activity.getIntent().getIntExtra("part",
				0);
		// With no book the activity finishes before the book is stored or the loader started; the
		// timer is already running.
		if (book == null) {
			activity.finish();
			return;
		}
		MyUtils.storeBook(activity, book, part);

		// initLoader would reuse an existing loader with the previous book's results;
		// restartLoader forces a new query for the new book id.
		if (siblingBookScanStatus)
			activity.getLoaderManager().restartLoader(0, null, this);
		else
			activity.getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Same view changes as the help button, without notifying the activity about scanning or the
	 * tap button.
	 */
	private void showHelpOnCameraLaunch() {
		animation.cancel();
		animation.reset();
		imgCameraHelp.setVisibility(View.INVISIBLE);
		countDownTimer.cancel();

		vpCameraHelp.setVisibility(View.VISIBLE);
		btnNext.setVisibility(View.VISIBLE);
		btnClose.setVisibility(View.VISIBLE);
		vpCameraHelp.setAdapter(myCustomCameraHelpPagerAdapter);
	}

	public void onPause() {
		countDownTimer.cancel();
		PlayingAudio.getInstance().pauseMediaPlayer();
	}

	/**
	 * The flag is static, so setting it here affects every instance.
	 */
	public void setRunCampaingFlag(boolean b) {
		scanned = b;
	}

	public boolean isRunCampaignFlag() {
		return scanned;
	}

	/**
	 * Clears scanned so the next recognition runs, then re-checks downloaded files for known pages
	 * and reloads the list if it is already on screen.
	 */
	public void onResume() {
		scanned = false;
		if (myTags != null && myTags.size() > 0) {
			synchronizeWithFileSystem(myTags);
			if (pageListAdapter != null) {
				activity.getLoaderManager().restartLoader(
						ITEMLIST_LOADER, null, this);
			}
		}
	}

	/**
	 * Binds every control in the given layout and builds the help pager; needs a non-null book
	 * from onCreate, since it reads its name, thumbnail and sibling books.
	 */
	public void startLoadingAnimation(RelativeLayout mUILayout) {
		this.mUILayout = mUILayout;
		playAudio(audioOnCameraOpening);

		viewHeader = mUILayout.findViewById(R.id.header);
		viewFooter = mUILayout.findViewById(R.id.footer);

		((RelativeLayout) mUILayout.findViewById(R.id.rlSearch))
				.setOnClickListener(onClickListener);
		RelativeLayout rlMyTags = (RelativeLayout) mUILayout
				.findViewById(R.id.rlMyTags);
		rlMyTags.setVisibility(View.VISIBLE);
		rlMyTags.setOnClickListener(onClickListener);
		((RelativeLayout) mUILayout.findViewById(R.id.rlMyBooks))
				.setOnClickListener(onClickListener);
		btnSwitchBook = (Button) mUILayout.findViewById(R.id.btnSwitchBook);
		btnSwitchBook.setOnClickListener(onClickListener);

		MyUtils.loadImage((ImageView) mUILayout.findViewById(R.id.ivThumb),
				book.getThumbImageUri());
		imvShowGif = (ImageView) mUILayout.findViewById(R.id.imv_Show_Gif);
		imvShowGif.setVisibility(View.GONE);
		rv_page_list = (RecyclerView) mUILayout
				.findViewById(R.id.rv_page_list);
		ll_page_list = (LinearLayout) mUILayout.findViewById(R.id.ll_page_list);
		pageListAdapter = new PageListAdapter(activity, myTags, book,this);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				activity, LinearLayoutManager.HORIZONTAL, false);
		rv_page_list.setLayoutManager(mLayoutManager);
		rv_page_list.setAdapter(pageListAdapter);


		// Empty at first; onLoadFinished shows the list once rows arrive.
		if(myTags!=null && myTags.size()>0){
			ll_page_list.setVisibility(View.VISIBLE);
		}else{
			ll_page_list.setVisibility(View.GONE);
		}

		imgCameraHelp = (Button) viewHeader.findViewById(R.id.img_camera_help);
		imgCameraHelp.setOnClickListener(onClickListener);
		imgCameraHelp.setVisibility(View.VISIBLE);

		vpCameraHelp = (ViewPager) mUILayout.findViewById(R.id.vp_camera_help);

		btnNext = (Button) mUILayout.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(onClickListener);
		btnPrevious = (Button) mUILayout.findViewById(R.id.btn_previous);
		btnPrevious.setOnClickListener(onClickListener);
		btnClose = (ImageButton) mUILayout.findViewById(R.id.img_close);
		btnClose.setOnClickListener(onClickListener);
		loadSiblingBooks(book);
		updateBookPart();

		// Five help pages; the last has a blank image and an empty message and only serves to
		// close help when swiped to.
		int imvImage[] = {R.drawable.book_help,
				R.drawable.light_help, R.drawable.camera_help,
				R.drawable.scan_camera_help, R.drawable.blankscreen};
		String msg[] = new String[]{
				activity.getResources().getString(
						R.string.msg_one_part_one)
						+ " "
						+ book.getName()
						+ " "
						+ activity.getResources().getString(
						R.string.msg_one_part_two),
				activity.getResources().getString(R.string.msg_two),
				activity.getResources().getString(R.string.msg_three),
				activity.getResources().getString(R.string.msg_four), ""};

		myCustomCameraHelpPagerAdapter = new MyCustomCameraHelpPagerAdapter(activity,
				book.getThumbImageUri(), imvImage, msg);

		vpCameraHelp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectedItem = position;
				if (position == 0) {
					btnPrevious.setVisibility(View.INVISIBLE);
				} else {
					btnPrevious.setVisibility(View.VISIBLE);
				}

				// Next is hidden on the last real page (3) and the blank page (4), so help closes
				// only by swiping to the blank page or pressing close.
				if (position == 3 || position == 4) {
					btnNext.setVisibility(View.INVISIBLE);
				} else {
					btnNext.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				// position is the leftmost visible page, so it equals the last index only once the
				// blank page fills the screen; then help closes and selectedItem goes back to 0.
				if (position == myCustomCameraHelpPagerAdapter.getCount() - 1) {
					vpCameraHelp.setVisibility(View.INVISIBLE);
					btnNext.setVisibility(View.INVISIBLE);
					btnPrevious.setVisibility(View.INVISIBLE);
					btnClose.setVisibility(View.INVISIBLE);
					imgCameraHelp.setVisibility(View.VISIBLE);
					selectedItem = 0;
					((ImageTargetActivity) activity).enableTapButton();
					((ImageTargetActivity) activity).setOpenHelpFlag(false);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * The header and footer are shown only once the activity reports its AR setup is done.
	 */
	public void onInitARDone() {
		viewHeader.setVisibility(View.VISIBLE);
		viewFooter.setVisibility(View.VISIBLE);
	}

	/* Service */

	private void doStartService() {
		Intent intent = new Intent(activity, DownloadService.class);
		activity.startService(intent);
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		isServiceBound = true;
	}

	private void doBindService() {
		Intent intent = new Intent(activity, DownloadService.class);
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		isServiceBound = true;
	}

	private void doUnbindService() {
		if (isServiceBound) {
			// Detach our existing connection.
			activity.unbindService(serviceConnection);
			isServiceBound = false;
		}
	}

	/**
	 * Unbinds if bound, then stops the service whether or not it was bound.
	 */
	private void doStopService() {
		if (isServiceBound) {
			// Detach our existing connection.
			activity.unbindService(serviceConnection);
			isServiceBound = false;
		}
		Intent intent = new Intent(activity, DownloadService.class);
		activity.stopService(intent);
	}

	/* Alert */

	void addAlertInstance(MyCustomAlertDialog alert) {
		this.alert = alert;
	}

	/* Run Campaign */

	synchronized void runCampaign(String trackableName) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		Bundle bundle = new Bundle();
		bundle.putString("publisher_id", book.getPublisherId()+"");
		bundle.putString("publisher_name",book.getPublisher_Name());
		mFirebaseAnalytics.logEvent("scan_page", bundle);
		com.garriza.manager.DataHolder.getInstance().setScannedTarckableName(trackableName);
		if (scanned) {
			return;
		} else {
			scanned = true;
		}
		// Must be set before checkDownloadStatus, which builds the page path from it.
		this.trackableName = getMappedTrackable(trackableName);
		checkDownloadStatus();
		if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
			playingMediaPlayer.playSound( R.raw.appear);
			startPlay();
		} else {
			showDownloadDialog(false);
		}
	}

	/**
	 * Same flow as runCampaign without the scanned gate or scan analytics; used when a page is
	 * picked from the list.
	 */
	synchronized void runCampaignForSuggestion(String trackableName) {
		com.garriza.manager.DataHolder.getInstance().setScannedTarckableName(trackableName);
		this.trackableName = getMappedTrackable(trackableName);
		checkDownloadStatus();
		if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
			playingMediaPlayer.playSound( R.raw.appear);
			startPlay();
		} else {
			showDownloadDialog(false);
		}
	}

	// Looks up the page for a scanned trackable in the book's mapping file; falls back to the given name.
	private String getMappedTrackable(String trackableName) {
		if (trackableName == null) {
			throw new IllegalStateException(
					"can't find mapping with trackableName = null");
		}

		File file = new File(MyUtils.getBookDirFile(book.getId(), book.getId()
				+ ".txt"));
		if (!file.exists()) {
			return trackableName;
		}
		String mappedTrackableName = trackableName;
		StringBuilder text = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line);
			}
			JSONObject jsonObject = new JSONObject(text + "");
			mappedTrackableName = jsonObject.getString(trackableName);
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mappedTrackableName;
	}

	/**
	 * Only existence is checked; an empty or damaged file still counts as DOWNLOADED.
	 */
	private void checkDownloadStatus() {
		File tagFile = new File(MyUtils.getTagDirFile(book.getId(),
				trackableName, trackableName + ".txt"));
		if (tagFile.exists()) {
			downloadStatus = DownloadHelper.DownloadStatus.DOWNLOADED;
		} else {
			downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
		}
	}

	/* Dialog */

	private void showDownloadDialog(final boolean isSuggestionFlag) {

		dbAnalyticsEventManager.saveAnalyticsEvents(
				1004, 31, "", (int) book.getId(),
				Integer.parseInt(trackableName));

		// Posted with runOnUiThread so the help views, timer and blink are reset on the main
		// thread whichever thread calls this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vpCameraHelp.setVisibility(View.INVISIBLE);
				btnNext.setVisibility(View.INVISIBLE);
				btnPrevious.setVisibility(View.INVISIBLE);
				btnClose.setVisibility(View.INVISIBLE);
				imgCameraHelp.setVisibility(View.VISIBLE);
				countDownTimer.cancel();
				animation.cancel();
				animation.reset();
				PlayingAudio.getInstance().pauseMediaPlayer();

			}
		});
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = activity
				.getSupportFragmentManager()
				.findFragmentByTag("ImageTargetDialogNewFragment");
		// A dialog already shown under the same tag is dismissed first so it does not stay under
		// the new one.
		if (prev != null) {
			imageTargetDialogFragment = (ImageTargetDialogNewFragment) prev;
			imageTargetDialogFragment.dismiss();
		}
		transaction.addToBackStack(null);
		imageTargetDialogFragment = ImageTargetDialogNewFragment.newInstance(
				book.getId(), trackableName, false, isFromMenuList, false, book.getPublisherId(), isSuggestionFlag);
		imageTargetDialogFragment.show(activity.getSupportFragmentManager(),
				"ImageTargetDialogNewFragment");
		// Not cancelable, so the dialog ends only through its buttons, which arrive via
		// onFragmentInteraction.
		imageTargetDialogFragment.setCancelable(false);
	}

	/* Run Campaign */

	private void startDownload() {
		final String tagDirPath = MyUtils.getTagDirPath(book.getId(),
				trackableName);
		if (tagDirPath != null
				&& imageTargetDialogFragment != null
				&& !imageTargetDialogFragment
				.getZipUrl().equals("")) {
			Intent intent = new Intent(activity, DownloadService.class);
			intent.putExtra("url", imageTargetDialogFragment.getZipUrl());
			intent.putExtra("path", tagDirPath);
			intent.putExtra("fileName", trackableName + ".zip");
			activity.startService(intent);
			//Bind To Service
			activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			imageTargetDialogFragment
					.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
			imageTargetDialogFragment.refreshDownloadStatus();
		} else {
			FileLog.e(TAG, "Error creating directories");
		}
	}

	/**
	 * Builds the campaign from the page's JSON file and opens the matching screen; expects the
	 * file to exist and trackableName to be numeric for the analytics call.
	 */
	private void startPlay() {
		dbAnalyticsEventManager.saveAnalyticsEvents(
				1004, 30,
				"", (int) book.getId(), Integer.parseInt(trackableName));
		String tagDirFile = MyUtils.getTagDirFile(book.getId(), trackableName, trackableName + ".txt");
		if(tagDirFile==null){
		    return;
        }
		File file = new File(tagDirFile);
		JSONObject jsonObject = MyUtils.readFileFromPath(file);
		// Stops only when the file is missing and nothing was parsed together; an existing but
		// unreadable file still goes to CampaignManager.initialize.
		if (!file.exists() && jsonObject == null) {
			FileLog.e(TAG,
					"json File Not exist or file data is invalid");
			return;
		}
		campaignTag = CampaignManager.initialize(activity, mUILayout,
				jsonObject);
		// A null tag clears scanned so the next recognition retries, and the page's .txt file is
		// passed to MyUtils.deleteDirectory.
		if (campaignTag == null) {
			scanned = false;
			MyUtils.deleteDirectory(file);
			return;
		}
		if (campaignTag != null) {
			campaignTag.setBookPublisherId((int) book.getPublisherId());
			campaignTag.setBookPublisherName(book.getPublisher_Name());

			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
			Bundle bundle = new Bundle();
			bundle.putString("publisher_id", campaignTag.getBookPublisherId()+"");
			bundle.putString("publisher_name",campaignTag.getBookPublisherName());
			mFirebaseAnalytics.logEvent("page_play", bundle);

			// Routing: no menus goes to CampaignManager.handleScan; menu_type 1 opens exercises; 0
			// opens exercises only when the first menu has exercises; every other type opens the
			// menu list. Example: type 0 whose first menu has 3 exercises opens
			// MenuListExerciseActivity.
			if (!campaignTag.getMenuModels().isEmpty()) {
				if (campaignTag.getMenu_type() == 0) {
					if ((campaignTag.getMenuModels().get(0))
							.getExerciseArrayList().size() != 0) {
						runMenuExerciseActivityUsingHolder(campaignTag);
					} else {
						runMenuListActivityUsingHolder(campaignTag);
					}
				} else if (campaignTag.getMenu_type() == 1) {
					runMenuExerciseActivityUsingHolder(campaignTag);
				} else if (campaignTag.getMenu_type() == 2) {
					runMenuListActivityUsingHolder(campaignTag);
				} else if (campaignTag.getMenu_type() == 3) {
					runMenuListActivityUsingHolder(campaignTag);
				} else {
					runMenuListActivityUsingHolder(campaignTag);
				}
			} else {
				CampaignManager.handleScan(campaignTag);
			}
		}
	}

	/**
	 * Non-cancelable yes/no prompt; yes opens a mail compose screen through sendMail.
	 */
	private void showAlertDialog(){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
		builder1.setTitle("Something went wrong !");
		builder1.setMessage("Do you want to report the issue?");
		builder1.setCancelable(false);
		builder1.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						sendMail();
						dialog.cancel();
					}
				});
		builder1.setNegativeButton(
				"No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * The intent names one mail app's compose activity explicitly; startActivity throws
	 * ActivityNotFoundException if that app is not installed.
	 */
	private void sendMail(){
		Uri uri= Uri.parse("mailto:youremail@gmail.com?subject="
				+ Uri.encode("Bug report !") + "&body="
				+ Uri.encode("some text here"));

		Intent intent= new Intent(Intent.ACTION_SENDTO);
		intent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		intent.setData(uri);
		activity.startActivity(intent);
	}

	/**
	 * The tag reaches the next screen through the DataHolder singleton rather than intent extras.
	 */
	private void runMenuListActivityUsingHolder(Tag tag) {
		com.garriza.manager.DataHolder.getInstance().setTag(tag);
		Intent intent = new Intent(activity, MenuListOneActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Uses the first menu's exercises and the book name as the titles.
	 */
	private void runMenuExerciseActivityUsingHolder(Tag tag) {
		ArrayList<Exercise> arrayList = tag.getMenuModels().get(0)
				.getExerciseArrayList();
		com.garriza.manager.DataHolder.getInstance().setTag(tag);
		com.garriza.manager.DataHolder.getInstance().setExerciseList(arrayList);
		com.garriza.manager.DataHolder.getInstance().setMenuTitles(tag.getBookName());
		Intent intentExercise = new Intent(activity,
				MenuListExerciseActivity.class);

		activity.startActivity(intentExercise);
	}

	/**
	 * Returns with no change when there is no service or setCancelled(true) returns false; only an
	 * accepted cancel marks the dialog CANCELLED.
	 */
	private void cancelDownload() {
		if ((downloadService != null) ? !downloadService.setCancelled(true) : true) {
			return;
		}
		imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
		imageTargetDialogFragment.refreshDownloadStatus();
	}

	/**
	 * Shares the "ImageTargetDialogNewFragment" tag, so whichever dialog holds that tag, including
	 * the download dialog, is removed first.
	 */
	private void showPartsDialog() {

		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = activity
				.getSupportFragmentManager()
				.findFragmentByTag("ImageTargetDialogNewFragment");
		if (prev != null) {
			transaction.remove(prev);
		}
		transaction.addToBackStack(null);
		PartsFragment f = PartsFragment.newInstance(book);
		f.show(transaction, "ImageTargetDialogNewFragment");
	}

	/**
	 * Same replace-by-tag pattern as showPartsDialog, showing the timeout dialog instead.
	 */
	private void showTimeoutDialog() {
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = activity
				.getSupportFragmentManager()
				.findFragmentByTag("ImageTargetDialogNewFragment");
		if (prev != null) {
			transaction.remove(prev);
		}
		transaction.addToBackStack(null);
		TimeoutFragment f = TimeoutFragment.newInstance(book);
		f.show(transaction, "ImageTargetDialogNewFragment");
	}

	/* IO */

	public String getDatasetPath() {
		if (book.getParts() == null || book.getParts().size() == 0) {
			return MyUtils.getBookDirFile(book.getId(), book.getXmlName());
		}
		return MyUtils.getBookDirFile(book.getId(), book.getParts().get(part)
				.getXmlName());
	}

	/**
	 * The switch-book button shows only when the book has at least one sibling.
	 */
	public void loadSiblingBooks(Book book) {
		if (book != null && book.getSiblingBooks() != null
				&& book.getSiblingBooks().size() != 0) {
			btnSwitchBook.setVisibility(View.VISIBLE);
		} else {
			btnSwitchBook.setVisibility(View.GONE);
		}
	}

	public void updateBookPart() {
		TextView tv = ((TextView) mUILayout.findViewById(R.id.bookNameText));
		String bookName = book.getName();
		if (bookName == null) {
			tv.setText("");

		} else {
			tv.setText(bookName);
		}
	}

	/**
	 * Routes the download dialog's buttons. Play builds the campaign before dismissing; Tap here
	 * starts the suggestion search; Close cancels any download, clears scanned here and in the
	 * activity so scanning resumes, and reloads the list to pick up new downloads.
	 */
	public void onFragmentInteraction(String tag, int action) {
		switch (tag) {
		case "ImageTargetDialogNewFragment": {
			switch (action) {
			case ImageTargetDialogNewFragment.ACTION_DOWNLOAD:
				startDownload();
				break;

			case ImageTargetDialogNewFragment.ACTION_PLAY:
				startPlay();
				imageTargetDialogFragment.dismiss();
				break;

            case ImageTargetDialogNewFragment.ACTION_TAP_HERE:
                if (imageTargetDialogFragment != null)
                    imageTargetDialogFragment.dismiss();
                SuggestionAsyncTask suggestionAsyncTask = new SuggestionAsyncTask();
                suggestionAsyncTask.execute();
                break;

			case ImageTargetDialogNewFragment.ACTION_CLOSE:
				cancelDownload();
				imgCameraHelp.setVisibility(View.VISIBLE);
				scanned=false;
				((ImageTargetActivity)activity).setScanFlag(false);
				if(pageListAdapter!=null){
					activity.getLoaderManager().restartLoader(
							ITEMLIST_LOADER, null, this);
				}
				break;

			case ImageTargetDialogNewFragment.ACTION_CANCEL:
				cancelDownload();
				break;
			}
			break;
		}
		}
	}

	/**
	 * Routes buttons from the suggestion, question, no-match and take-a-picture dialogs; the
	 * suggestion case uses QuestionImageTargetDialogFragment's action constants.
	 */
	public void onButtonPressedSuggestionFragmentInteraction(String tag, int action) {
        switch (tag) {
            case "SuggestionImageTargetDialogFragment":
				switch (action) {
					case QuestionImageTargetDialogFragment.ACTION_CLOSE:
						suggestionImageTargetDialogFragment.dismiss();
						// Close clears scanned here and in the activity so a new page can be
						// recognized; Dismiss only closes the dialog.
						scanned = false;
						((ImageTargetActivity) activity).setScanFlag(false);
						break;
					case QuestionImageTargetDialogFragment.ACTION_TAP_HERE:
						suggestionImageTargetDialogFragment.dismiss();
						// Tap here swaps the suggestion dialog for a non-cancelable question
						// dialog.
						questionImageTargetDialogFragment = QuestionImageTargetDialogFragment.newInstance();
						questionImageTargetDialogFragment.show(activity.getSupportFragmentManager(), "QuestionImageTargetDialogFragment");
						questionImageTargetDialogFragment.setCancelable(false);
						break;
					case QuestionImageTargetDialogFragment.ACTION_DISMISS:
						suggestionImageTargetDialogFragment.dismiss();
						break;
				}
                break;

            case "QuestionImageTargetDialogFragment":
				switch (action) {
					case QuestionImageTargetDialogFragment.ACTION_CLOSE:
						questionImageTargetDialogFragment.dismiss();
						scanned = false;
						((ImageTargetActivity) activity).setScanFlag(false);
						break;
					case QuestionImageTargetDialogFragment.ACTION_DISMISS:
						questionImageTargetDialogFragment.dismiss();
						break;
				}
                break;

            case "NoMatchDialog":
				switch (action) {
					// Both verify actions open a fresh question dialog, replacing the field's
					// previous instance.
					case NoMatchDialog.ACTION_VERIFY_ANSWER:
						questionImageTargetDialogFragment = QuestionImageTargetDialogFragment.newInstance();
						questionImageTargetDialogFragment.show(activity.getSupportFragmentManager(), "QuestionImageTargetDialogFragment");
						questionImageTargetDialogFragment.setCancelable(false);
						break;
				}
                break;
			case "TakeAPictureDialog":
				switch (action) {
					case TakeAPictureDialog.ACTION_VERIFY_ANSWER:
						questionImageTargetDialogFragment = QuestionImageTargetDialogFragment.newInstance();
						questionImageTargetDialogFragment.show(activity.getSupportFragmentManager(), "QuestionImageTargetDialogFragment");
						questionImageTargetDialogFragment.setCancelable(false);
						break;
				}
				break;
		}
	}

	/**
	 * Closes the help pager without touching the activity's tap button or help flag.
	 */
	public void hideViewPagerElements() {
		vpCameraHelp.setVisibility(View.INVISIBLE);
		btnNext.setVisibility(View.INVISIBLE);
		btnPrevious.setVisibility(View.INVISIBLE);
		btnClose.setVisibility(View.INVISIBLE);
		imgCameraHelp.setVisibility(View.VISIBLE);
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (activity == null) {
			return null;
		}
		return new CursorLoader(activity, MyContract.Tags.CONTENT_URI,
				MyContract.Tags.PROJECTION_ALL,
				MyContract.Tags.BOOK_ID + " = ? ", new String[]{book.getId()
				+ ""}, "_id");

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (pageListAdapter != null) {
			if (data != null && data.moveToFirst()) {
				myTags.clear();
				while (!data.isAfterLast()) {

					MyTag myTag = new MyTag();

					myTag.setId(data.getLong(0));
					myTag.setBookId(data.getLong(1));
					myTag.setTrackableName(data.getString(2));
					myTag.setName(data.getString(3));
					// trim() needs a non-null book name in that column.
					myTag.setBookName(data.getString(4).trim());
					myTag.setThumbImageUrl(data.getString(5));
					myTag.setBarcode(data.getString(6));
					myTag.setTagDate(data.getLong(7));
					myTag.setJson(data.getString(8));
					myTag.setLikeStatus(data.getInt(9));
					myTag.setTagStatus(data.getInt(10));
					myTag.setIsNotDownload(data.getInt(11));
                    myTag.setIs_page_download_status(data.getInt(12));
					myTags.add(myTag);
					data.moveToNext();
				}
				if(myTags.size()>0) {
					pageListAdapter.reloadData(myTags);
                    ll_page_list.setVisibility(View.VISIBLE);
				}else{
					ll_page_list.setVisibility(View.GONE);
				}

			}
		}
		// Runs on every load, even before the adapter exists.
		synchronizeWithFileSystem(myTags);
	}

	/**
	 * Flags pages marked downloaded whose .txt file is gone, changing the given MyTag objects in
	 * place, then sends the changed ones in one DBService.actionUpdateTags call, even when none
	 * changed.
	 */
	private void synchronizeWithFileSystem(List<MyTag> myTags) {
		ArrayList<MyTag> syncedMyTags = new ArrayList<>();
		for (int i = 0; i < myTags.size(); i++) {
			MyTag tag = myTags.get(i);
			if (tag.getIsNotDownload() == 0) {
				String tagDirFile = MyUtils.getTagDirFile(tag.getBookId(), tag.getTrackableName(), tag.getTrackableName() + ".txt");
				// Pages whose path cannot be resolved are skipped and keep their status.
				if(tagDirFile==null){
					continue;
				}
				File file = new File(tagDirFile);
				if (!file.exists()) {
					// Example: a missing file in an ar_nonar 1 book gives tagStatus 0,
					// isNotDownload 1, download status 0; ar_nonar 2 sets tagStatus 1 instead and
					// also calls MyUtils.deleteFreeBookPage.
					if(book.getAr_nonar() == 2){
						tag.setIsNotDownload(1);
						tag.setTagStatus(1);
						tag.setIs_page_download_status(0);
						MyUtils.deleteFreeBookPage(tag);
					} else if(book.getAr_nonar() == 1) {
						tag.setTagStatus(0);
						tag.setIsNotDownload(1);
						tag.setIs_page_download_status(0);
					} else {
						tag.setTagStatus(0);
						tag.setIsNotDownload(1);
						tag.setIs_page_download_status(0);
					}
					syncedMyTags.add(tag);
				}
			}
		}
		DBService.actionUpdateTags(activity, syncedMyTags);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		FileLog.i(TAG, "onLoaderReset");
	}


	/**
	 * The second argument carries the adapter's flag, not a list position; play and download both
	 * stop scanning and run the page through runCampaignForSuggestion.
	 */
	@Override
	public void onClick(String data, int position) {
		switch (position) {
		case PageListAdapter.FLAG_PLAY:
        case PageListAdapter.FLAG_DOWNLOAD:
				((ImageTargetActivity) activity).stopScan();
				runCampaignForSuggestion(data);
			break;

			case PageListAdapter.FLAG_SCAN:
				((ImageTargetActivity)activity).startScan();
			break;
			}
	}
    /**
     * Maps a parent page number to how many of the chosen top matches point to it; rebuilt on each
     * computeFrameForSuggestion.
     */
    private HashMap<Integer,Integer> hashmap = new HashMap<Integer,Integer>();
    /**
     * Highest count from hashmap; read by getPageSuggestionsList to put that page first.
     */
    Map.Entry<Integer, Integer> maxEntry =  null;

    /**
     * Takes up to three best matches from each of nine match lists, D50 first down to D10, counts
     * their parent page numbers, and returns the distinct numbers comma-separated in first-seen
     * order. Example: parents 12,12,7,12,9 give "12,7,9," and maxEntry 12; with all lists empty it
     * returns "" and maxEntry stays null.
     */
    public String computeFrameForSuggestion() {
        // This unqualified DataHolder resolves within this package, not the com.garriza.manager one
        // used elsewhere.
        ArrayList<GoodMatchDetail> list_D10 = DataHolder.getInstance().getGoodMatchDetails_D10();
        ArrayList<GoodMatchDetail> list_D15 = DataHolder.getInstance().getGoodMatchDetails_D15();
        ArrayList<GoodMatchDetail> list_D20 = DataHolder.getInstance().getGoodMatchDetails_D20();
        ArrayList<GoodMatchDetail> list_D25 = DataHolder.getInstance().getGoodMatchDetails_D25();
        ArrayList<GoodMatchDetail> list_D30 = DataHolder.getInstance().getGoodMatchDetails_D30();
        ArrayList<GoodMatchDetail> list_D35 = DataHolder.getInstance().getGoodMatchDetails_D35();
        ArrayList<GoodMatchDetail> list_D40 = DataHolder.getInstance().getGoodMatchDetails_D40();
        ArrayList<GoodMatchDetail> list_D45 = DataHolder.getInstance().getGoodMatchDetails_D45();
        ArrayList<GoodMatchDetail> list_D50 = DataHolder.getInstance().getGoodMatchDetails_D50();
        ArrayList<GoodMatchDetail> listPrimary = new ArrayList<>();
        hashmap.clear();
        maxEntry = null;
        if (list_D50 != null && list_D50.size()>0){
            if(list_D50.size()>1){
                // Sorts the shared list in place, highest good-match score first.
                Collections.sort(list_D50, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            // Up to three top entries are taken; a list of one or two gives only those.
            listPrimary.add(list_D50.get(0));
            if(list_D50.size()>1)
            listPrimary.add(list_D50.get(1));
            if(list_D50.size()>2)
            listPrimary.add(list_D50.get(2));
        }

        if (list_D45 != null && list_D45.size()>0){
            if(list_D45.size()>1){
                Collections.sort(list_D45, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D45.get(0));
            if(list_D45.size()>1)
            listPrimary.add(list_D45.get(1));
            if(list_D45.size()>2)
            listPrimary.add(list_D45.get(2));
        }

        if (list_D40 != null && list_D40.size()>0){
            if(list_D40.size()>1){
                Collections.sort(list_D40, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D40.get(0));
            if(list_D40.size()>1)
                listPrimary.add(list_D40.get(1));
            if(list_D40.size()>2)
                listPrimary.add(list_D40.get(2));
        }

        if (list_D35 != null && list_D35.size()>0) {
            if(list_D35.size()>1){
                Collections.sort(list_D35, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D35.get(0));
            if(list_D35.size()>1)
                listPrimary.add(list_D35.get(1));
            if(list_D35.size()>2)
                listPrimary.add(list_D35.get(2));
        }

        if (list_D30 != null && list_D30.size()>0){
            if(list_D30.size()>1){
                Collections.sort(list_D30, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D30.get(0));
            if(list_D30.size()>1)
                listPrimary.add(list_D30.get(1));
            if(list_D30.size()>2)
                listPrimary.add(list_D30.get(2));
        }

        if (list_D25 != null && list_D25.size()>0){
            if(list_D25.size()>1){
                Collections.sort(list_D25, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D25.get(0));
            if(list_D25.size()>1)
                listPrimary.add(list_D25.get(1));
            if(list_D25.size()>2)
                listPrimary.add(list_D25.get(2));
        }

        if (list_D20 != null && list_D20.size()>0){
            if(list_D20.size()>1){
                Collections.sort(list_D20, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D20.get(0));
            if(list_D20.size()>1)
                listPrimary.add(list_D20.get(1));
            if(list_D20.size()>2)
                listPrimary.add(list_D20.get(2));
        }

        if (list_D15 != null && list_D15.size()>0){
            if(list_D15.size()>1){
                Collections.sort(list_D15, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D15.get(0));
            if(list_D15.size()>1)
                listPrimary.add(list_D15.get(1));
            if(list_D15.size()>2)
                listPrimary.add(list_D15.get(2));
        }

        if (list_D10 != null && list_D10.size()>0){
            if(list_D10.size()>1){
                Collections.sort(list_D10, new Comparator<GoodMatchDetail>() {
                    @Override
                    public int compare(GoodMatchDetail o1, GoodMatchDetail o2) {
                        return o2.getGood_match_score() - o1.getGood_match_score();
                    }
                });
            }
            listPrimary.add(list_D10.get(0));
            if(list_D10.size()>1)
                listPrimary.add(list_D10.get(1));
            if(list_D10.size()>2)
                listPrimary.add(list_D10.get(2));

        }



            String str = "";
            if(listPrimary.size()>0) {
                for(int i=0; i<listPrimary.size(); i++){
                // Parent names must be numeric, or parseInt throws.
                int f = Integer.parseInt(listPrimary.get(i).getParentTrackableName());
                if (hashmap.containsKey(f)) {
                    hashmap.put(f, hashmap.get(f) + 1);
                } else {
                    hashmap.put(f, 1);
                    // Appended only on first sight, so each page appears once, with a trailing
                    // comma.
                    str = str + f + ",";
                }
            }
        }

        for (Map.Entry<Integer, Integer> entry : hashmap.entrySet())
        {
            // Strictly greater, so a tie keeps whichever entry HashMap iteration reaches first,
            // which is not insertion order.
            if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0)
            {
                maxEntry = entry;
            }
        }
        return str;
    }

    /**
     * Asks the server for page suggestions, passing the comma list as trackableName, behind a
     * blocking progress dialog. Each returned page gets a thumbnail URL built from the server URL,
     * book id, page name and thumb file; the list goes into DataHolder and a non-cancelable
     * suggestion dialog opens.
     */
    private void getPageSuggestionsList(long bookId, String trackableName) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Processing, please wait.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new DataSource(activity).getPageSuggestionsList(bookId, trackableName, new DataSource.JSONArrayApiCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Any exception while building the list, such as a non-numeric trackable_name,
                // ends in onFailure, which only closes the progress dialog, so no suggestion
                // dialog appears.
                try {

                    if(response!=null && response.length()>0) {
                        ArrayList<SuggestionPageDownload> suggestionPageDownloadArrayList = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            String trackable_name = "";
                            String page_name = "";
                            String thumb_image_url = "";
                            JSONObject object = response.getJSONObject(i);
                            if (isValid(object, "trackable_name")) {
                                trackable_name = object.getString("trackable_name");
                            }
                            if (isValid(object, "page_name")) {
                                page_name = object.getString("page_name");
                            }
                            if (isValid(object, "thumb_image_url")) {
                                thumb_image_url = object.getString("thumb_image_url");
                            }
                            // Example: maxEntry key 12 and a row "12": it goes to the front
                            // flagged true; every other row is appended flagged false, keeping
                            // server order.
                            if(maxEntry.getKey()==Integer.parseInt(trackable_name)){
                                SuggestionPageDownload suggestionPageDownload = new SuggestionPageDownload(trackable_name, page_name, true, DataSource.getServerUrl() + "rebookPortal/books/" + book.getId() + "/" + trackable_name + "/content/" + thumb_image_url);
                                suggestionPageDownloadArrayList.add(0, suggestionPageDownload);
                            } else{
                                SuggestionPageDownload suggestionPageDownload = new SuggestionPageDownload(trackable_name, page_name, false, DataSource.getServerUrl() + "rebookPortal/books/" + book.getId() + "/" + trackable_name + "/content/" + thumb_image_url);
                                suggestionPageDownloadArrayList.add(suggestionPageDownload);
                            }
                        }
                        com.garriza.manager.DataHolder.getInstance().setSuggestionPageDownloads(suggestionPageDownloadArrayList);
                        suggestionImageTargetDialogFragment = SuggestionImageTargetDialogFragment.newInstance(book.getIs_page_questions());
                        suggestionImageTargetDialogFragment.show(activity.getSupportFragmentManager(), "SuggestionImageTargetDialogFragment");
                        suggestionImageTargetDialogFragment.setCancelable(false);
                    }  else {
                        onFailure(null);
                    }
                } catch(Exception e) {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * True only when the key is present and not JSON null.
     */
    private static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

	/**
	 * myTags is created in onCreate, so this needs onCreate to have run first.
	 */
	public boolean checkAvailabilityOfPageList() {
        return myTags.size() > 0;
    }

    /**
     * After 30 s, unless a dialog is marked visible, the help button starts blinking and a hint
     * sound plays; the one-second ticks do nothing. Started in onCreate, cancelled on pause, when
     * help opens and when the download dialog appears.
     */
    CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (!isDialogVisible) {
                imgCameraHelp.startAnimation(animation);
                playAudio( R.raw.camerahelpsound);
            }
        }
    };

    /**
     * Shows a progress dialog, ranks match frames off the main thread with
     * computeFrameForSuggestion, then fetches suggestions for the result.
     */
    private class SuggestionAsyncTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog = new ProgressDialog(activity);
        public SuggestionAsyncTask() {
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Processing, please wait.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... voids) {
            return computeFrameForSuggestion();
        }
        @Override
        protected void onPostExecute(String bestFrame) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            getPageSuggestionsList(book.getId(), bestFrame);
        }
    }
}
