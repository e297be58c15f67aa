/*
 * Shows the current tag's campaigns as a vertical list and the user's saved recordings for that
 * tag as a horizontal strip, with banner and interstitial ads around them. The tag is read from
 * DataHolder in onCreate, and every later step builds paths and database keys from it. Tapping a
 * campaign logs an analytics event and then either shows a loaded interstitial, whose close
 * callback launches the campaign through CampaignManager using the stored selectedPosition, or
 * launches it at once. Tapping a recording opens a dialog that plays audio with a seek bar driven
 * by a polling thread, or plays video; the delete icon removes the database row, the list item and
 * the file.
 */
package com.garriza.ui.fragment;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CustomProcessBarDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.RecordingData;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.adapter.MultiCampaignAdapter;
import com.garriza.ui.adapter.UserRecordingAdapter;
import com.garriza.ui.view.MyLinearLayoutManager;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements Runnable so that playSong can start a thread on this fragment that moves the audio
 * seek bar while a recording plays.
 */
public class MultiCampaignFragment extends Fragment implements Runnable, UserRecordingAdapter.RecyclerViewClickListener {
	
	public static final String TAG = MultiCampaignFragment.class.getName();
	private static final String TAG2 = "tag";
	
	private MySharedPreference mySharedPreference;
	
	private AdView bannerAddViewOne;
	private View adContainer;
	/**
	 * Loaded in onResume and shown from a campaign tap; its listener, not the tap handler,
	 * launches the campaign when an ad was shown.
	 */
	private InterstitialAd mInterstitialAd;

	private RecyclerView rvCampaigns, rvUserRecordCampaigns;
	private LinearLayout ll_List;
	
	/**
	 * Must be set from DataHolder before onViewCreated runs, because the campaign list, the
	 * recording query and every file path read it.
	 */
	private Tag tag;
	/**
	 * Written on each campaign tap and read later in the interstitial's onAdClosed, which has no
	 * access to the tapped position.
	 */
	private int selectedPosition;
	
	private CustomProcessBarDialog customProcessBarDialog;
	
	public MultiCampaignFragment() {
		
	}
	
	public static MultiCampaignFragment newInstance(Tag tag) {
		return new MultiCampaignFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mySharedPreference = new MySharedPreference(getActivity());
		
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.google_addMob_addUnit));
		
		bannerAddViewOne = new AdView(getActivity());
		bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);
		bannerAddViewOne.setAdUnitId(getResources().getString(R.string.Android_MultiCampListScreen__Banner));
		
		// The tag field is only replaced when DataHolder has one, so a null holder value leaves
		// the field unchanged.
		if(DataHolder.getInstance().getTag() != null) {
			tag = DataHolder.getInstance().getTag();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_multicampaign, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ll_List = (LinearLayout) view.findViewById(R.id.ll_List);
		customProcessBarDialog = new CustomProcessBarDialog(getActivity());
		adContainer = (RelativeLayout) view.findViewById(R.id.adViewBannerMultiCampList);
		((RelativeLayout) adContainer).addView(bannerAddViewOne);

		// This list is the one handed to UserRecordingAdapter below; click, delete and save
		// handlers index the same instance by adapter position.
		recordingDataArrayList = new ArrayList<>();

		rvCampaigns = (RecyclerView) view.findViewById(R.id.rvCampaigns);
		rvUserRecordCampaigns = (RecyclerView) view.findViewById(R.id.rvUserRecordCampaigns);

		MultiCampaignAdapter multiCampaignAdapter = new MultiCampaignAdapter(getActivity(), this, tag.getCampaigns());
		rvCampaigns.setAdapter(multiCampaignAdapter);
		recordingDataArrayList = getRecordingData();
		userRecordingAdapter = new UserRecordingAdapter(getActivity(), recordingDataArrayList, this);
		rvUserRecordCampaigns.setAdapter(userRecordingAdapter);

		LinearLayoutManager linearLayout = new MyLinearLayoutManager(getActivity());
		rvCampaigns.setLayoutManager(linearLayout);

		linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		rvUserRecordCampaigns.setLayoutManager(linearLayout);
		rvCampaigns.addOnItemTouchListener(new MyRecyclerItemClickListener(getActivity(), rvCampaigns,
				new MyRecyclerItemClickListener.MyClickListener() {
					@Override
					public void onClick(View view, int position) {
						// Stored before any ad is shown so that onAdClosed can launch the same
						// campaign once the interstitial is dismissed.
						selectedPosition = position;
						customProcessBarDialog.showPop();
						PlayingAudio.getInstance().playMediaPlayer(getContext(), R.raw.button_click, new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								PlayingAudio.getInstance().releaseMediaPlayer();
							}
						});
						// The publisher id and name are copied onto the tag from its book so that
						// the analytics event, and the ad restriction check in onResume, can use
						// them; if no book is found, the tag keeps its earlier values.
						DBSource dbSource = new DBSource();
						Book book = dbSource.getBook(getActivity(), tag.getBookId());
						if (book!=null){
							tag.setBookPublisherId((int) book.getPublisherId());
							tag.setBookPublisherName(book.getPublisher_Name());
						}

						FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
						Bundle params = new Bundle();
						params.putString("publisher_id", tag.getBookPublisherId()+"");
						params.putString("publisher_name", tag.getBookPublisherName());
						mFirebaseAnalytics.logEvent("activity_play", params);

						// When an interstitial is ready the campaign is started after it closes
						if(mInterstitialAd.isLoaded()){
							mInterstitialAd.show();
						}else{
							// With no loaded interstitial, the progress dialog is closed here and
							// the tapped campaign starts immediately, using the tag folder plus
							// the help and content roots.
							customProcessBarDialog.dismissPopUp();
							CampaignManager.doAction(getActivity(), MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()),
									tag.getCampaigns().get(position), tag, MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
						}
					}

					@Override
					public void onLongClick(View view, int position) {
					}
				}));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The same preference flag gates both ad types; the interstitial is also skipped for
		// publishers that DataHolder restricts.
		if(mySharedPreference.getValidAdMobStatus() == 1)
			bannerAddViewOne.loadAd(new AdRequest.Builder()
					.build());

		if(mySharedPreference.getValidAdMobStatus() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(tag.getBookPublisherId())){
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}

		// The listener is set on every resume; only onAdOpened and onAdClosed act, one closing the
		// progress dialog opened by the tap and the other starting the campaign stored in
		// selectedPosition.
		mInterstitialAd.setAdListener(new AdListener(){

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdOpened() {
				customProcessBarDialog.dismissPopUp();


			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {
				CampaignManager.doAction(getActivity(), MyUtils.getTagDirPath(tag.getBookId(),tag.getTrackableName()),
						tag.getCampaigns().get(selectedPosition), tag, MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
			}

			@Override
			public void onAdClicked() {

			}});

		bannerAddViewOne.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The container is shown only when a banner has actually loaded and is hidden on
				// failure, so an empty ad area takes no space.
				adContainer.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdFailedToLoad(int i) {
				adContainer.setVisibility(View.GONE);

			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdClicked() {
			}
		});
	}

	private ArrayList<RecordingData> getRecordingData() {
		// Returns the recordings stored under the trimmed trackable name and book id, or an empty
		// list when the query returns null, so the adapter always receives a list.
		return DBSource.getRecordingList(getActivity(),tag.getTrackableName().trim(), String.valueOf(tag.getBookId()).trim()) == null?
				new ArrayList<RecordingData>():
				DBSource.getRecordingList(getActivity(),tag.getTrackableName().trim(),String.valueOf(tag.getBookId()).trim());
	}

	private void showPopUpForPlayingAudio(final String path) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_alert_dialog_play_audio_recorded, null);
		// Stored in fields because run, playSong and clearMediaPlayer drive these views from
		// outside the dialog.
		seekbarAudioRecordPlay = (SeekBar) view.findViewById(R.id.seekbar_AudioRecordPlay);
		fab = (FloatingActionButton) view.findViewById(R.id.button);
		final TextView tvSeekBarHint = (TextView) view.findViewById(R.id.tv_SeekBarHint);

		// Closing the dialog releases the player, so the next playSong call creates a new
		// MediaPlayer.
		builder1.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				clearMediaPlayer();
			}
		});
		builder1.setView(view);
		AlertDialog dialog = builder1.create();

		// The dialog cannot be dismissed by back or an outside touch; only the Close button ends
		// it, which makes sure playback is released.
		dialog = builder1.show();
		dialog.setCancelable(false);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playSong(path);
			}
		});

		seekbarAudioRecordPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tvSeekBarHint.setVisibility(View.VISIBLE);
				// Progress is in milliseconds because setMax receives the duration; for example,
				// 4500 rounds up to 5 and shows "0:05", and 12000 shows "0:12".
				int myProgress = (int) Math.ceil(progress / 1000f);
				if (myProgress < 10)
					tvSeekBarHint.setText("0:0" + myProgress);
				else
					tvSeekBarHint.setText("0:" + myProgress);

				// Keep the time label centred above the seek bar thumb
				double percent = progress / (double) seekBar.getMax();
				int offset = seekBar.getThumbOffset();
				int seekWidth = seekBar.getWidth();
				// Example: width 500, thumb offset 20, max 10000 and progress 5000 give percent
				// 0.5 and val 230; with a 40-pixel label, x is seekX + 20 + 230 - 10 - 10, which
				// is seekX + 230.
				int val = (int) Math.round(percent * (seekWidth - 2 * offset));
				int labelWidth = tvSeekBarHint.getWidth();
				tvSeekBarHint.setX(offset + seekBar.getX() + val
						- Math.round(percent * offset)
						- Math.round(percent * labelWidth / 2));

				// A positive progress with a player that has stopped means playback has ended, so
				// the UI is reset; the setProgress(0) call re-enters this method with progress 0
				// and does not repeat the reset.
				if (progress > 0 && (mediaPlayer != null && !mediaPlayer.isPlaying())) {
					clearMediaPlayer();
					fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_media_play));
					seekbarAudioRecordPlay.setProgress(0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				tvSeekBarHint.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					// Seeking is applied only while audio plays; otherwise the drag only moves the
					// thumb and label.
					mediaPlayer.seekTo(seekBar.getProgress());
				}
			}
		});
	}

	SeekBar seekbarAudioRecordPlay;
	/**
	 * Released and set to null by clearMediaPlayer, then recreated lazily by playSong.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * One-shot flag: set when a tap stops playback so that the same call does not start it again,
	 * and cleared at the end of every call.
	 */
	boolean wasPlaying = false;
	FloatingActionButton fab;

	@Override
	public void run() {
		// Runs on a background thread started by playSong, right after start().
		int currentPosition = mediaPlayer.getCurrentPosition();
		int total = mediaPlayer.getDuration();

		// Polls once a second until playback stops, the player is cleared or the end is reached;
		// an interrupt or any exception from the player ends the loop silently.
		while (mediaPlayer != null && mediaPlayer.isPlaying() && currentPosition < total) {
			try {
				Thread.sleep(1000);
				currentPosition = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				return;
			}
			seekbarAudioRecordPlay.setProgress(currentPosition);
		}
	}

	public void playSong(String path) {
		try {
			// A tap while playing stops playback instead of restarting it
			if(mediaPlayer!=null && mediaPlayer.isPlaying()){
				clearMediaPlayer();
				seekbarAudioRecordPlay.setProgress(0);
				wasPlaying = true;
				fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_media_play));
			}
			// Reached either on a first tap or after a completed playback left the player idle; a
			// fresh player is needed when clearMediaPlayer has nulled it.
			if (!wasPlaying) {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}

				fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_media_pause));
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.setVolume(1f, 1f);
				mediaPlayer.setLooping(false);

				// The seek bar range becomes the duration in milliseconds, which the label code
				// and seekTo both rely on.
				seekbarAudioRecordPlay.setMax(mediaPlayer.getDuration());

				mediaPlayer.start();
				new Thread(this).start();
			}
			wasPlaying = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		bannerAddViewOne.destroy();
		super.onDestroy();
		// Releases any audio player still held when the fragment goes away, after the banner is
		// destroyed.
		clearMediaPlayer();
	}

	private void clearMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			// Nulling the field is what run, onProgressChanged and playSong check to tell that no
			// player exists.
			mediaPlayer = null;
		}
	}

	public void saveRecording(RecordingData recordingData) {
		// Adds the new recording through the adapter, passing one past the current list size as
		// the position.
		userRecordingAdapter.addItem(recordingDataArrayList.size() + 1, recordingData);
	}

	@Override
	public void recyclerViewListClicked(View v, int position) {
		switch (v.getId()) {
			case R.id.img_Recording_Type:
			case R.id.tvTitle:
				RecordingData recordingData = recordingDataArrayList.get(position);
				// The file type decides the extension: "MP3" recordings are stored as .3gpp and
				// "MP4" as .mp4, both inside the tag's folder; any other type does nothing.
				if (recordingData.getFileType().equals("MP3")) {
					String path = "file:///"+
							MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()) + recordingData.getFileName() + ".3gpp";
					showPopUpForPlayingAudio(path);
				} else if (recordingData.getFileType().equals("MP4")) {
					String path = "file:///"+
							MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()) + recordingData.getFileName() + ".mp4";
					showPopUpForPlayingVideo(path);
				}
				break;
			case R.id.img_Recording_Delete:
				showDialogPopForDeletingRecoding(position);
				break;
		}
	}

	private void showPopUpForPlayingVideo(String path) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_alert_dialog_play_video_recorded, null);
		VideoView videoView = (VideoView) view.findViewById(R.id.video_view);

		// Playback starts before the dialog is shown; the Close button only dismisses the dialog.
		videoView.setVideoPath(path);
		videoView.requestFocus();
		videoView.start();

		builder1.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		builder1.setView(view);
		AlertDialog dialog = builder1.create();

		dialog = builder1.show();
		dialog.setCancelable(false);
	}

	private void showDialogPopForDeletingRecoding(final int position) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		alertDialog.setMessage("Are you sure you want to delete Recording?");
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position was captured when the dialog opened, and all three values are read
				// before the list entry is removed.
				String recodredFileName = recordingDataArrayList.get(position).getFileName();
				String fileID = String.valueOf(recordingDataArrayList.get(position).getFileID());
				// Video ("MP4") recordings are stored with a .mp4 extension, all others with .3gpp.
				String fileExtension = recordingDataArrayList.get(position).getFileType().equals("MP4") ? ".mp4" : ".3gpp";
				// The database row is deleted first; the list item and file are removed only if
				// that succeeds, otherwise the user sees a failure toast and nothing else changes.
				if (DBSource.deleteRecordingData(getActivity(), fileID)) {
					userRecordingAdapter.deleteItem(position, recordingDataArrayList.get(position));
					deleteFile(MyUtils.getTagDirPath(tag.getBookId(),
							tag.getTrackableName()) + recodredFileName + fileExtension);
					Toast.makeText(getActivity(), recodredFileName + " has been deleted successfully", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "Failed to delete recording", Toast.LENGTH_LONG).show();
				}
			}
		});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.show();
	}

	public boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Returns true only when the file existed and was removed; a missing file or a failed
		// delete returns false, and the callers shown here ignore the result.
		if (file.exists()) {
			if (file.delete()) {
				System.out.println("file Deleted :" + filePath);
				return true;
			} else {
				System.out.println("file not Deleted :" + filePath);

			}
		}
		return false;
	}

	ArrayList<RecordingData> recordingDataArrayList;
	UserRecordingAdapter userRecordingAdapter;

}
