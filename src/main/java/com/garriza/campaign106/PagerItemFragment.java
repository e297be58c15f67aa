/*
 * Shows one multiple-choice exercise page. The Exercise given to newInstance is read back in
 * onCreate. onCreateView shows the row of two, three or four option views that matches the
 * exercise's option count, fills it with option text, restores the styling of any earlier answer
 * and loads the question image. Tapping an option stores its text as the user answer and locks the
 * exercise. In learn mode it then colours the option green or red and plays audio; in test mode it
 * only marks the choice. A banner ad is made in onCreateView, loaded in onResume when the shared
 * flags allow it, and paused and destroyed with the fragment.
 */
package com.garriza.campaign106;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.EmojiPopDialog;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign106.model.Exercise;
import com.garriza.campaign106.parser.StringParsing;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PagerItemFragment extends Fragment implements View.OnClickListener {
	private LinearLayout lloptions_two;
	private LinearLayout lloptions_three;
	private LinearLayout lloptions_four;
	private ImageView ivQuestion;
	private LinearLayout llHeading;
	private EmojiPopDialog emojiPopDialog;
	private TextView tvOption2_1;
	private TextView tvOption2_2;
	private TextView tvOption1;
	private TextView tvOption3;
	private TextView tvOption2;
	private TextView tvOption4_1;
	private TextView tvOption4_2;
	private TextView tvOption4_3;
	private TextView tvOption4_4;
	private BitmapFactory.Options bmOptions;

	/**
	 * The exercise shown on this page; clicks write the user answer and the allow-update flag back
	 * into it.
	 */
	private Exercise currentQuestion;
	/**
	 * Decides which option row every helper works on; a count other than 2, 3 or 4 matches no
	 * switch case, so no row is shown, filled or styled.
	 */
	private int no_of_options;

	/**
	 * Bundle key under which newInstance stores the exercise and onCreate reads it back.
	 */
	private static final String EXERCISE = "fragment_index";

	/**
	 * AdMob add Reference Start
	 */
	private AdView bannerAddViewOne;
	private View adContainer;
	/**
	 * AdMob add Reference End
	 */
	private ImageView ibQuestionHeadingAudio;
	
	/**
	 * Puts the exercise into the fragment arguments so it can be read again when the framework
	 * recreates the fragment. A fragment built any other way has null arguments, and onCreate then
	 * throws a NullPointerException.
	 */
	public static Fragment newInstance(Exercise e) {
		Bundle args = new Bundle();
		args.putParcelable(EXERCISE, e);
		PagerItemFragment fragment = new PagerItemFragment();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentQuestion = getArguments().getParcelable(EXERCISE);
		no_of_options = currentQuestion.getOptions().length;
		// An AdView exists from here on, so onCreateView can always call destroy on it before it
		// builds the banner it actually shows.
		bannerAddViewOne = new AdView(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.pager_item106, container, false);

		lloptions_two = (LinearLayout) rootView
				.findViewById(R.id.lloptions_two);
		lloptions_three = (LinearLayout) rootView
				.findViewById(R.id.lloptions_three);
		lloptions_four = (LinearLayout) rootView
				.findViewById(R.id.lloptions_four);
		ivQuestion = (ImageView) rootView.findViewById(R.id.ivQuestion);
		llHeading = (LinearLayout) rootView.findViewById(R.id.ll_Heading);

		tvOption2_1 = (TextView) rootView.findViewById(R.id.tvOption2_1);
		tvOption2_2 = (TextView) rootView.findViewById(R.id.tvOption2_2);
		tvOption2_1.setOnClickListener(onOptionClickListener);
		tvOption2_2.setOnClickListener(onOptionClickListener);

		tvOption1 = (TextView) rootView.findViewById(R.id.tvOption1);
		tvOption3 = (TextView) rootView.findViewById(R.id.tvOption3);
		tvOption2 = (TextView) rootView.findViewById(R.id.tvOption2);
		tvOption1.setOnClickListener(onOptionClickListener);
		tvOption2.setOnClickListener(onOptionClickListener);
		tvOption3.setOnClickListener(onOptionClickListener);

		tvOption4_1 = (TextView) rootView.findViewById(R.id.tvOption4_1);
		tvOption4_2 = (TextView) rootView.findViewById(R.id.tvOption4_2);
		tvOption4_3 = (TextView) rootView.findViewById(R.id.tvOption4_3);
		tvOption4_4 = (TextView) rootView.findViewById(R.id.tvOption4_4);
		tvOption4_1.setOnClickListener(onOptionClickListener);
		tvOption4_2.setOnClickListener(onOptionClickListener);
		tvOption4_3.setOnClickListener(onOptionClickListener);
		tvOption4_4.setOnClickListener(onOptionClickListener);
		ibQuestionHeadingAudio = (ImageView) rootView.findViewById(R.id.ib_Question_Heading_Audio);
		ibQuestionHeadingAudio.setOnClickListener(this);
		// The heading audio button is shown only when heading audio is stored in the shared
		// DataHolder.
		if(DataHolder.getInstance().getHeading_audio()==null){
			ibQuestionHeadingAudio.setVisibility(View.GONE);
		}else{
			ibQuestionHeadingAudio.setVisibility(View.VISIBLE);
		}
		

		/**
		 * AdMob Add Start
		 */
		adContainer = rootView
				.findViewById(R.id.adViewBanner_106Camp);	
		// Each new view gets its own AdView. The one destroyed here is either the placeholder from
		// onCreate or the banner already destroyed in onDestroyView.
		bannerAddViewOne.destroy();
		bannerAddViewOne = new AdView(getActivity());
		bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);
		// This call computes the ad unit id into the shared AdMobAdUnitIds instance, and the next
		// line reads it back, so the two calls must stay in this order.
		AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getBookPublisherId(), 1,106);
		String addUnitId = AdMobAdUnitIds.getInstance().getAddUnitId();
		bannerAddViewOne.setAdUnitId(addUnitId);
		((RelativeLayout) adContainer).addView(bannerAddViewOne);
		/**
		 * AdMob Add End
		 */
		if (DataHolder.getInstance().getExerciseHeading() != null) {
			// The heading views are cleared before parsing, so rebuilding the view does not add a
			// second copy of the heading.
			llHeading.removeAllViews();
			StringParsing parsing = new StringParsing();
			parsing.setTextSize(20);
			parsing.setTextColor(getActivity().getResources().getColor(
					R.color.white_color));
			parsing.parse(getActivity(), llHeading,
					DataHolder.getInstance().getExerciseHeading());
		}
		// The option texts must be filled before setResourceBackground runs, because it matches
		// the stored answer against the text each option view shows.
		refreshOptions();
		setResourceBackground();
		// The image is requested only for a non-null, non-empty URI; otherwise ivQuestion keeps
		// what the layout gives it.
		if (currentQuestion.getQuestionImageUri() != null
				&& !currentQuestion.getQuestionImageUri().equals("")) {
			ImageLoader.getInstance().displayImage(
					currentQuestion.getQuestionImageUri(), ivQuestion,
					options, animateFirstListener);
		}
		// The learn-mode branch of the option click handler calls this dialog, so it must exist
		// before any option can be tapped.
		emojiPopDialog = new EmojiPopDialog(getActivity());
		return rootView;
	}

	/**
	 * Handles taps on all nine option views. Only the views in the visible row can receive taps,
	 * because resetOptionsView hides the other rows.
	 */
	View.OnClickListener onOptionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvOption2_1 || id == R.id.tvOption2_2
					|| id == R.id.tvOption1 || id == R.id.tvOption2
					|| id == R.id.tvOption3 || id == R.id.tvOption4_1
					|| id == R.id.tvOption4_2 || id == R.id.tvOption4_3
					|| id == R.id.tvOption4_4) {
				// Earlier highlights are cleared first, so only the tapped option stays marked.
				resetBackgrounds();
				TextView textView = (TextView) v;
				String tvOption = textView.getText().toString();
				// The answer is stored as the displayed text, not as an index.
				// setResourceBackground and showAnswer later find the chosen option by comparing
				// text.
				currentQuestion.setUserAnswer(tvOption);
				textView.setTextColor(getResources().getColor(
						R.color.white_color));
				// With this flag cleared, showAnswer keeps the blue test-mode mark when the page
				// is shown again, instead of revealing right or wrong.
				currentQuestion.setAllowUpdate(false);
				PlayingAudio2.getInstance().resetMediaPlayer();
				// If neither learn mode nor test mode is set, the answer is still stored and the
				// text turns white, but no colour or sound is given.
				if (DataHolderResult.getInstance().isLearnMode()) {
					if (isItTheAns(tvOption)) {
						textView.setBackgroundResource(R.drawable.green);
						PlayingAudio.getInstance()
								.playMediaPlayer(
										getActivity(),
										R.raw.correct_answer_audio);
						emojiPopDialog.showPop(1);
					} else {
						textView.setBackgroundResource(R.drawable.red);
						PlayingAudio.getInstance()
								.playMediaPlayer(
										getActivity(),
										R.raw.incorrect_audio);
						emojiPopDialog.showPop(2);
					}
				} else if (DataHolderResult.getInstance().isTestMode()) {
					textView.setBackgroundResource(R.drawable.camp106_blue_circle);
					
					PlayingAudio.getInstance()
					.playMediaPlayer(
							getActivity(),
							R.raw.audio_on_test);
				}
			}
		}
	};

	/**
	 * Restores the look of a stored answer. The answer is passed through StringParsing.removeTag
	 * and compared with each visible option's text, and every option that matches goes through
	 * showAnswer. It runs from onCreateView and again from onResume, so a page that is revisited
	 * shows its earlier choice.
	 */
	public void setResourceBackground() {
		if (currentQuestion.getUserAnswer() != null) {
			String answer = StringParsing.removeTag(currentQuestion
					.getUserAnswer());
			switch (no_of_options) {
			case 2:
				if (answer.equals(tvOption2_1.getText().toString())) {
					showAnswer(tvOption2_1);
				}
				if (answer.equals(tvOption2_2.getText().toString())) {
					showAnswer(tvOption2_2);
				}
				break;
			case 3:
				if (answer.equals(tvOption1.getText().toString())) {
					showAnswer(tvOption1);
				}
				if (answer.equals(tvOption2.getText().toString())) {
					showAnswer(tvOption2);
				}
				if (answer.equals(tvOption3.getText().toString())) {
					showAnswer(tvOption3);
				}
				break;
			case 4:
				if (answer.equals(tvOption4_1.getText().toString())) {
					showAnswer(tvOption4_1);
				}
				if (answer.equals(tvOption4_2.getText().toString())) {
					showAnswer(tvOption4_2);
				}
				if (answer.equals(tvOption4_3.getText().toString())) {
					showAnswer(tvOption4_3);
				}
				if (answer.equals(tvOption4_4.getText().toString())) {
					showAnswer(tvOption4_4);
				}
				break;
			}
		}
	}

	/**
	 * In test mode, once a click has locked the answer, the option is only marked blue. In every
	 * other case it turns green if its text equals the tag-free right answer and red if it does
	 * not.
	 */
	private void showAnswer(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.white_color));
		if (DataHolderResult.getInstance().isTestMode()
				&& !currentQuestion.isAllowUpdate()) {
			textView.setBackgroundResource(R.drawable.camp106_blue_circle);
			return;
		}
		if (isItTheAns(textView.getText().toString())) {
			textView.setBackgroundResource(R.drawable.green);
		} else {
			textView.setBackgroundResource(R.drawable.red);
		}
	}

	/**
	 * The order is row visibility first, then default backgrounds and colours, then option text.
	 */
	private void refreshOptions() {
		resetOptionsView();
		resetBackgrounds();
		resetText();
	}

	/**
	 * Puts option i into the i-th view of the active row through StringParsing.setFontFamily. With
	 * three options, for example, options[2] goes to tvOption3.
	 */
	private void resetText() {

		switch (no_of_options) {
		case 2:
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[0], tvOption2_1);
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[1], tvOption2_2);
			break;
		case 3:
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[0], tvOption1);
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[1], tvOption2);
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[2], tvOption3);
			break;
		case 4:
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[0], tvOption4_1);
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[1], tvOption4_2);
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[2], tvOption4_3);
			StringParsing.setFontFamily(getActivity(),
					currentQuestion.getOptions()[3], tvOption4_4);
			break;
		}

	}

	/**
	 * Exactly one of the three option rows is made visible, and the other two are hidden.
	 */
	private void resetOptionsView() {

		switch (no_of_options) {
		case 2:
			lloptions_three.setVisibility(View.GONE);
			lloptions_four.setVisibility(View.GONE);
			lloptions_two.setVisibility(View.VISIBLE);
			break;
		case 3:
			lloptions_two.setVisibility(View.GONE);
			lloptions_four.setVisibility(View.GONE);
			lloptions_three.setVisibility(View.VISIBLE);
			break;
		case 4:
			lloptions_two.setVisibility(View.GONE);
			lloptions_three.setVisibility(View.GONE);
			lloptions_four.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Gives every option in the active row the white background and the fixed default text colour.
	 * It runs on each option tap and from refreshOptions.
	 */
	public void resetBackgrounds() {
		switch (no_of_options) {
		case 2:
			tvOption2_1.setBackgroundResource(R.drawable.white);
			tvOption2_2.setBackgroundResource(R.drawable.white);
			tvOption2_1.setTextColor(Color.parseColor("#176284"));
			tvOption2_2.setTextColor(Color.parseColor("#176284"));
			break;
		case 3:
			tvOption1.setBackgroundResource(R.drawable.white);
			tvOption2.setBackgroundResource(R.drawable.white);
			tvOption3.setBackgroundResource(R.drawable.white);
			tvOption1.setTextColor(Color.parseColor("#176284"));
			tvOption2.setTextColor(Color.parseColor("#176284"));
			tvOption3.setTextColor(Color.parseColor("#176284"));
			break;
		case 4:
			tvOption4_1.setBackgroundResource(R.drawable.white);
			tvOption4_2.setBackgroundResource(R.drawable.white);
			tvOption4_3.setBackgroundResource(R.drawable.white);
			tvOption4_4.setBackgroundResource(R.drawable.white);
			tvOption4_1.setTextColor(Color.parseColor("#176284"));
			tvOption4_2.setTextColor(Color.parseColor("#176284"));
			tvOption4_3.setTextColor(Color.parseColor("#176284"));
			tvOption4_4.setTextColor(Color.parseColor("#176284"));
			break;
		}

	}

	/**
	 * The right answer is passed through removeTag before the comparison. Callers pass strings
	 * from toString(), and String.equals compares them character by character.
	 */
	private boolean isItTheAns(CharSequence str) {
		String rightAnswer = StringParsing.removeTag(currentQuestion
				.getRightAnswer());
		
		if (rightAnswer.equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The list of shown URIs is static, so it is shared by every page. Each image URI therefore
	 * fades in for 500 ms only the first time it is displayed in the process, and later displays
	 * show it at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap neither animates nor is recorded, so a later successful load of the
			// same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * The launcher icon is shown while loading, for an empty URI and on failure. Images are cached
	 * in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * setResourceBackground runs again here so the page's highlight is restored when the page
	 * becomes active again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		setResourceBackground();
		bannerAddViewOne.resume();
		/**
		 * AdMob Add Start
		 */

		if (com.example.commonResources.DataHolder.getInstance()
				.getIsValidForAdMob() == 1
				&& com.example.commonResources.DataHolder.getInstance()
						.isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) == false && com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(106)==false) {
			// An ad is requested only when the shared AdMob flag equals 1 and neither the
			// publisher nor this campaign is restricted; otherwise no request is made and the
			// container keeps its current visibility.
			AdRequest addRequestOne = new AdRequest.Builder().build();
			bannerAddViewOne.loadAd(addRequestOne);

		}

		// The ad container is shown once an ad loads and hidden when a load fails.
		bannerAddViewOne.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClicked() {

			}
		});

		/**
		 * AdMob End Add End
		 */

	}

	/**
	 * The heading audio button hands playback to the host activity. The cast requires that host to
	 * be MainActivity; any other host throws a ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_Question_Heading_Audio) {
			((MainActivity)getActivity()).playAudio();
		}
		
	}

	@Override
	public void onPause() {
		// The banner is paused before the superclass call, while the fragment is still fully
		// active.
		bannerAddViewOne.pause();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pauses the shared media player, so audio started from this page does not go on after the
		// page stops.
		PlayingAudio.getInstance().pauseMediaPlayer();
	}
	
	@Override
	public void onDestroyView() {
		// The banner is destroyed together with the view; the next onCreateView builds a new one.
		bannerAddViewOne.destroy();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlayingAudio.getInstance().pauseMediaPlayer();
	}
}
