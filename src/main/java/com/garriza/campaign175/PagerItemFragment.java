/*
 * Shows one exercise as a page: a RecyclerView grid of cells with a header, an optional pager of
 * question views, and a banner ad. newInstance stores the exercise as a parcel in the arguments,
 * and onCreate reads it back. The host activity drives checking and resetting through
 * onCheckButtonClick and resetFragment, which both act on the grid adapter. The question pager's
 * arrows move one page away from selectedItem, which the pager's listener keeps current. The
 * banner is paused, resumed and destroyed along with the fragment, and an ad is requested on
 * resume only when the shared DataHolder allows ads for this publisher and campaign 175.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.garriza.campaign175.Model.Exercise;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PagerItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which the exercise parcel is stored.
     */
    private static final String EXERCISE = "fragment_index";

    private ViewPager mOptionsPager;
    private RecyclerViewHeader mRecyclerHeader;
    private RecyclerViewAdapter mAdapter;
    private OptionsPagerAdapter mOptionsAdapter;
    private RecyclerView recyclerView;
    private Exercise currentExercise;
    private Context context;
    private ImageView ivNext;
    private ImageView ivPrevious;
    private RelativeLayout llRecyclerView;
    private View adContainer;
    private AdView bannerAddViewOne;
    /**
     * Index shown in the question pager; this is separate from the host's exercise page index.
     */
    private int selectedItem = 0;

    /**
     * Building fragments through this method keeps the exercise in the arguments bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static Fragment newInstance(Exercise exercise) {
        Bundle bdl = new Bundle();
        bdl.putParcelable(EXERCISE, exercise);
        PagerItemFragment pageItem = new PagerItemFragment();
        pageItem.setArguments(bdl);
        return pageItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() holds the exercise only for instances built by newInstance.
        currentExercise = getArguments().getParcelable(EXERCISE);
        bannerAddViewOne = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item175, container, false);

        llRecyclerView = (RelativeLayout) rootView.findViewById(R.id.llRecyclerView);
        mOptionsPager = (ViewPager) rootView.findViewById(R.id.vp_options);
        ivNext = (ImageView) rootView.findViewById(R.id.iv_next);
        ivPrevious = (ImageView) rootView.findViewById(R.id.iv_previous);
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.recycler_view_header175);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        // The exercise sets the grid's column count; for example, 4 lays cells out in rows of
        // four.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), currentExercise.getColumns());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewAdapter(context, currentExercise);
        // Item spacing is half the scaled density, truncated to whole pixels: a density of 3.0
        // gives 1 px, and 1.5 gives 0 px.
        recyclerView.addItemDecoration(new SpaceItemDecorator((int) (context.getResources().getDisplayMetrics().scaledDensity * 0.5)));
        mRecyclerHeader.setHeaderData(currentExercise);
        // Header data is set before the header is attached, and both happen before the grid
        // adapter is set.
        mRecyclerHeader.attachTo(recyclerView);
        recyclerView.setAdapter(mAdapter);

        // With the flag at 1, the question pager is shown at its first question. Otherwise it is
        // hidden, and the grid container gets zero height with weight 1 so it fills the vertical
        // space that is left.
        if (DataHolder.getInstance().getIs_separate_question_text() == 1) {
            mOptionsAdapter = new OptionsPagerAdapter(context, currentExercise);
            mOptionsPager.setAdapter(new OptionsPagerAdapter(context, currentExercise));
            mOptionsPager.setCurrentItem(0);

        } else {
            mOptionsPager.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            llRecyclerView.setLayoutParams(layoutParams);
        }

        mOptionsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 questions, position 0 hides the previous arrow and position 2 hides the
                // next arrow.
                selectedItem = position;
                ivPrevious.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                ivNext.setVisibility(position == mOptionsAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Banner Ad
        adContainer = rootView.findViewById(R.id.adViewBanner_175Camp);
        Context c = getActivity();
        // Create a Ad and add it to the Ad-container.
        bannerAddViewOne = new AdView(c);
        bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);
        // set adMob Id
        AdMobAdUnitIds.getInstance().
                setAdUnitInformation(getActivity(), DataHolder.getInstance().getBookPublisherId(), 1, 175);
        String bannVal = AdMobAdUnitIds.getInstance().getAddUnitId();
        bannerAddViewOne.setAdUnitId(bannVal);
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        return rootView;
    }

    public void onCheckButtonClick(View view) {
        // The view argument is not used; checking is handled entirely by the grid adapter.
        mAdapter.onCheckButtonClick();
    }

    void resetFragment() {
        // Rebinds every grid cell so the statuses that the host cleared in the shared exercise
        // objects are displayed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        if (bannerAddViewOne != null) {
            // Releases the banner before the view hierarchy it lives in is torn down.
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (bannerAddViewOne != null) {
            // Pauses the banner before the fragment itself pauses.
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
        // An ad is requested only when AdMob is enabled, the publisher is not restricted and
        // campaign 175 is not restricted; otherwise the container stays as the layout sets it.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
                && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(175)) {
            AdRequest adRequest = new AdRequest.
                    Builder().
                    build();
            bannerAddViewOne.loadAd(adRequest);
        }
        // The listener shows the ad container once an ad loads and hides it when loading fails;
        // the other callbacks do nothing.
        bannerAddViewOne.setAdListener(new AdListener() {

            /**
             * Called when an ad is clicked and going to start a new Activity that will
             * leave the application (e.g. breaking out to the Browser or Maps
             * application).
             */
            @Override
            public void onAdLeftApplication() {
            }

            /**
             * Called when an ad request loaded an ad.
             */
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);

            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }

            /**
             * Called when an Activity is created in front of the app (e.g. an interstitial is
             * shown, or an ad is clicked and launches a new Activity).
             */
            @Override
            public void onAdOpened() {
            }

            /**
             * Called just before dismissing an Activity (interstitial or ad details) to go
             * back to the app.
             */
            @Override
            public void onAdClosed() {
            }

            /**
             * Called when an ad is clicked.
             */
            @Override
            public void onAdClicked() {
            }

        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Moves the question pager one page from selectedItem; onPageSelected hides the arrow at
        // either end.
        if (id == R.id.iv_next) {
            mOptionsPager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.iv_previous) {
            mOptionsPager.setCurrentItem(selectedItem - 1);
        }
    }
}
