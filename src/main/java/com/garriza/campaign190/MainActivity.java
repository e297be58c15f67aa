/*
 * Shows a campaign's exercises one per page in a ViewPager, reading the campaign from the
 * "camp_data" intent extra. onCreate builds the screen, and setCustomPagerAdapter attaches the
 * adapter and the page listener. From then on the listener keeps selectedItem, the shared
 * DataHolder position, the arrow buttons and the playing audio in step with the visible page. The
 * arrow buttons only request a page change; selectedItem changes when the listener reports the new
 * page. Exercise audio goes through the shared PlayingAudio instance, which is paused on every way
 * out of the screen.
 */
package com.garriza.campaign190;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign190.model.CampData;
import com.garriza.campaign190.model.Exercise;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	public static final String TAG = "MainActivity";

	static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	public CampData campData;
	private ArrayList<Exercise> exerciseData;

	private String campaignName;
	private ViewPager pager;
	private ExercisePagerAdapter pagerAdapter;
	private int selectedItem = 0;
	private ImageButton leftSwipe, rightSwipe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		campData = getIntent().getParcelableExtra("camp_data");
		// Without the extra, no layout is set and the user sees only an error dialog; its OK
		// button closes the activity.
		if (campData == null) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					this);
			alertDialog.setTitle("Error");

			alertDialog.setMessage("Something went wrong");
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					});
			alertDialog.show();
		} else {
			if (campData != null) {
				setContentView(R.layout.activity_main190);

				campaignName = campData.getCampaignName();
				exerciseData = campData.getExercises();
				showActionBar();
				rightSwipe = (ImageButton) findViewById(R.id.ibRight);
				rightSwipe.setOnClickListener(this);

				leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
				leftSwipe.setOnClickListener(this);

				// Must come after the button lookups above, because setCustomPagerAdapter changes
				// rightSwipe's visibility.
				setCustomPagerAdapter();
				// ViewPager does not call onPageSelected for the initial page, so the first page's
				// audio is started here. This needs at least one exercise.
				if (!"".equals(exerciseData.get(0).getExercise_audio_uri())) {
					// A null URI also reaches this call, and playMediaFile then does nothing.
					playMediaFile(exerciseData.get(0).getExercise_audio_uri());
				}
			}
		}
	}

	/**
	 * This method hides the keyboards when view pager page changed
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ibLeft) {

			// ViewPager clamps an out-of-range target at either end; the page listener also hides
			// the arrows at the first and last pages.
			pager.setCurrentItem(selectedItem - 1);
		} else if (view.getId() == R.id.ibRight) {

			pager.setCurrentItem(selectedItem + 1);
		}
	}

	/**
	 * This method create view pager
	 */
	public void setCustomPagerAdapter() {
		// With one exercise the first page is also the last, so the right arrow is removed (GONE)
		// from the start.
		if (selectedItem == exerciseData.size() - 1) {
			rightSwipe.setVisibility(View.GONE);
		} else {
			rightSwipe.setVisibility(View.VISIBLE);
		}
		pager = (ViewPager) findViewById(R.id.viewPager);

		pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(),
				exerciseData);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(PageChangeListener);
		pager.setOffscreenPageLimit(-1);

	}

	/**
	 * This listener notifies every time pager page changed
	 */
	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		// This method will be invoked when a new page becomes selected.
		@Override
		public void onPageSelected(int position) {
			// Stored so the arrow buttons can step from the current page, and copied into the
			// DataHolder singleton.
			selectedItem = position;
			DataHolder.getInstance().setSelectedPosition(position);
			hideKeyboard();
			// The arrows use INVISIBLE here, which keeps their layout space, while
			// setCustomPagerAdapter hides the right arrow with GONE.
			if (position == 0) {
				leftSwipe.setVisibility(View.INVISIBLE);
			} else {
				leftSwipe.setVisibility(View.VISIBLE);
			}
			if (position == exerciseData.size() - 1) {
				rightSwipe.setVisibility(View.INVISIBLE);
			} else {
				rightSwipe.setVisibility(View.VISIBLE);
			}
			// Starts the new page's audio; playMediaFile skips null or empty URIs.
			playMediaFile(exerciseData.get(position).getExercise_audio_uri());

		}

		// Called when the scroll state changes:
		// SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		// This method will be invoked when the current page is scrolled
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Audio is paused here and in onStop, onDestroy and onBackPressed, so it does not keep
		// playing after the screen is left.
		PlayingAudio.getInstance().pauseMediaPlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlayingAudio.getInstance().pauseMediaPlayer();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayingAudio.getInstance().pauseMediaPlayer();
		// The null check covers the error path, where onCreate never assigned exerciseData.
		if (exerciseData != null) {
			exerciseData.clear();
			exerciseData = null;
		}

	}

	@Override
	public void onBackPressed() {
		PlayingAudio.getInstance().pauseMediaPlayer();
		super.onBackPressed();
	}

	/**
	 * This method shows Activity Action Bar
	 */
	public void showActionBar() {

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(campData.getCampaignName());
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.camp190_actionbar_color)));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		if (item.getItemId() == android.R.id.home) {
			// Up is routed through onBackPressed so the audio is paused before the activity goes
			// back.
			onBackPressed();
			return true;
		}
		return false;
	}

	/**
	 * It plays the audio of exercise
	 * 
	 * @param exercise_audio_uri
	 *            exercise audio path
	 */
	public void playMediaFile(String exercise_audio_uri) {
		// The completion listener does nothing; PagerItemFragment calls this method too, for its
		// replay button.
		if (exercise_audio_uri != null && !exercise_audio_uri.equals("")) {
			PlayingAudio.getInstance().playMediaPlayer(exercise_audio_uri,
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {

						}
					});
		}
	}

}
