/*
 * Shows one Exercise page: its HTML question text, a grid of answer cells from
 * RecyclerViewAdapter, a ViewPager of options with previous and next arrows, a check button, an
 * optional heading audio icon and a banner ad. The Exercise arrives as a Parcelable in the
 * fragment arguments from newInstance, is read in onCreate and drives every view built in
 * onCreateView. The check button sends its click to one of three adapter methods, chosen by the
 * learn or test mode held in DataHolderResult. The banner is built in onCreateView, requested in
 * onResume when the ad rules allow it, and paused, resumed and destroyed along with the fragment
 * lifecycle.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PagerItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the Exercise; newInstance writes it and onCreate reads it, so both must use
     * this same key.
     */
    private static final String EXERCISE = "fragment_index";

    private ViewPager mOptionsPager;
    private Button btnCheck;

    private ImageView ivNext, imvQuestionHeadingAudio;
    private ImageView ivPrevious;
    private RecyclerViewAdapter mAdapter;
    private Exercise currentExercise;
    private OptionsPagerAdapter mOptionsAdapter;

    private AdView bannerAddViewOne;
    private View adContainer;
    private FrameLayout fl_footer;

    /**
     * Index of the option page last selected, kept by onPageSelected; the arrows step from it, and
     * it starts at 0 to match the pager's first page.
     */
    private int selectedItem = 0;

    public PagerItemFragment() {
    }

    /**
     * Storing the exercise in the arguments rather than a field lets it survive when the framework
     * recreates the fragment.
     */
    public static Fragment newInstance(Exercise exercise) {

        Bundle args = new Bundle();
        args.putParcelable(EXERCISE, exercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only filled when the fragment is made through newInstance.
        currentExercise = getArguments().getParcelable(EXERCISE);
        bannerAddViewOne = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // keep the references of views of each ViewPager
        Context mContext = getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item185, container, false);

        TextView tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
        tvQuestion.setVisibility(View.VISIBLE);
        tvQuestion.setText(Html.fromHtml(currentExercise.getAboutExercise()));

        tvQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOptionsPager is assigned further down in onCreateView, before any tap can reach
                // this listener.
                mOptionsPager.setCurrentItem(0);
            }
        });

        RelativeLayout rvOptionVp = rootView.findViewById(R.id.rv_option_vp);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView1);
        mOptionsPager = (ViewPager) rootView.findViewById(R.id.vp_options);

        ivNext = (ImageView) rootView.findViewById(R.id.iv_next);
        ivPrevious = (ImageView) rootView.findViewById(R.id.iv_previous);
        btnCheck = (Button) rootView.findViewById(R.id.btCheck);

        fl_footer = rootView.findViewById(R.id.fl_footer);

        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        btnCheck.setOnClickListener(this);

        imvQuestionHeadingAudio = rootView.findViewById(R.id.imv_Question_Heading_Audio);

        // The heading audio icon is shown only when the exercise has a heading audio uri.
        if (currentExercise.getQuestion_heading_audio_uri() == null) {
            imvQuestionHeadingAudio.setVisibility(View.GONE);
        } else {
            imvQuestionHeadingAudio.setVisibility(View.VISIBLE);
        }


        imvQuestionHeadingAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play the question heading audio
                PlayingAudio.getInstance().resetMediaPlayer();
                // PlayingAudio is reset before PlayingAudio2 plays the heading uri; the completion
                // callback does nothing.
                PlayingAudio2.getInstance().playMediaPlayer(currentExercise.getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
//not used
                    }
                });

            }
        });

        adContainer = rootView.findViewById(R.id.adViewBanner_185Camp);
        FragmentActivity activity = getActivity();
        bannerAddViewOne = new AdView(activity);
        bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);
        // The ad unit id is read back from the shared AdMobAdUnitIds instance, so
        // setAdUnitInformation must run before getAddUnitId.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getBookPublisherId(), 1, 185);
        String addUnitId = AdMobAdUnitIds.getInstance().getAddUnitId();
        bannerAddViewOne.setAdUnitId(addUnitId);


        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        //--------------------Grid Layout-------------
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), currentExercise.getColumns()));

        double totalDpi = mContext.getResources().getDisplayMetrics().scaledDensity;

        // Each cell gets an equal share of the screen width minus the gaps between columns, each
        // gap being half the scaled density, matching the SpaceItemDecorator below; with width
        // 1080, 4 columns and density 3 this gives 1080/4 - 3*0.5*3 = 270 - 4.5 = 265.5, cast to
        // 265.
        int cellWidth = (int) (getScreenDimension() / currentExercise.getColumns() - (totalDpi * 0.5 * (currentExercise.getColumns() - 1)));
        double dpiSize = mContext.getResources().getDisplayMetrics().scaledDensity;
        mAdapter = new RecyclerViewAdapter(mContext, currentExercise, cellWidth);

        mOptionsAdapter = new OptionsPagerAdapter(mContext, currentExercise);
        mRecyclerView.addItemDecoration(new SpaceItemDecorator((int) (dpiSize * 0.5)));
        mRecyclerView.setItemAnimator(null);

        // When the first question has empty text and no image, the footer and option area are
        // hidden and the scroll view takes all remaining height through weight 1, centred
        // horizontally; this needs at least one question and a non-null question text.
        if (currentExercise.getQuestions().get(0).getQuestionText().equals("") && currentExercise.getQuestions().get(0).getImageUri() == null) {
            fl_footer.setVisibility(View.GONE);
            rvOptionVp.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.weight = 1;
            horizontalScrollView.setLayoutParams(layoutParams);
        }

        mRecyclerView.setAdapter(mAdapter);

        //touch listener
        FragmentActivity activity1 = getActivity();
        // Tapping a grid cell shows the cursor in that cell's tvLetter field; long presses are
        // ignored.
        RecyclerTouchListener.ClickListener touchListener = new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                EditText editText = view.findViewById(R.id.tvLetter);
                editText.setCursorVisible(true);
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        };
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity1, mRecyclerView, touchListener));

        //ViewPager Setup
        mOptionsPager.setAdapter(new OptionsPagerAdapter(mContext, currentExercise));
        mOptionsPager.setCurrentItem(0);
        mOptionsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //resetting helpMode timer
                ((MainActivity) getActivity()).resetHelpVideoCountDownTimer();

                selectedItem = position;
                // With three pages, page 0 hides previous, page 2 hides next and page 1 shows
                // both; with a single page the first branch runs, so next stays visible.
                if (position == 0) {
                    ivPrevious.setVisibility(View.INVISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                } else if (position == mOptionsAdapter.getCount() - 1) {
                    ivNext.setVisibility(View.INVISIBLE);
                    ivPrevious.setVisibility(View.VISIBLE);
                } else {
                    ivPrevious.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        changeExerciseMode();        // Changing mode To Learn or Test

        return rootView;
    }

    /**
     * Handles the two arrows and the check button, all registered with this fragment as listener
     * in onCreateView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_next) {
            // The arrows step one page from selectedItem, and onPageSelected hides each arrow at
            // its end of the pager.
            mOptionsPager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.iv_previous) {
            mOptionsPager.setCurrentItem(selectedItem - 1);
        } else if (id == R.id.btCheck) {
            // In test mode the result is given per question when getIsQuestionsBasisResult is 1
            // and per cell otherwise; in learn mode the adapter only checks the answers.
            if (DataHolderResult.getInstance().isTestMode()) {
                if (DataHolder.getInstance().getIsQuestionsBasisResult() == 1) {
                    mAdapter.onQuestionResultButtonClick();
                }
                else {
                    mAdapter.onCellResultButtonClick();
                }
            } else {
                mAdapter.onCheckButtonClick();
            }
        }
    }

    /**
     * Sends the options pager back to its first page; the null check covers calls made before
     * onCreateView has run.
     */
    public void resetAdapter() {
        if (mOptionsPager != null)
            mOptionsPager.setCurrentItem(0);
    }

    /**
     * If neither test nor learn mode is set, the button keeps the text from its layout.
     */
    public void changeExerciseMode() {
        if (DataHolderResult.getInstance().isTestMode()) {
            btnCheck.setText(R.string.answer);
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            btnCheck.setText(R.string.check);
        }

    }

    /**
     * Returns the default display's width in pixels, which onCreateView divides among the grid
     * columns.
     */
    public int getScreenDimension() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        return width;
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed before the fragment view goes away.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and in onResume it is resumed after
        // super.onResume.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAddViewOne != null) {
            bannerAddViewOne.resume();
        }

        // An ad is requested only when AdMob is enabled, the book's publisher is not restricted
        // and campaign 185 is not restricted; otherwise no request is made and the container keeps
        // its current visibility.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(185)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }
        // A new listener is set on every resume, replacing the one set before.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container is shown only once an ad has loaded.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The container is hidden when loading fails, so no empty ad space remains.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }
}
