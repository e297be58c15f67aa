/*
 * Shows one chapter page built from a ChapterContent passed in through the fragment's arguments,
 * plus a banner ad under it. newFragment stores the content in a Bundle and the tap mode in a
 * static field that every instance shares; onCreate reads the content back. onCreateView calls
 * setupViews and then setContent, which hides or fills each section depending on which content
 * fields are non-empty. onResume loads the banner when the shared DataHolder flags allow it, and
 * onPause and onDestroyView pass those lifecycle steps on to the ad. Taps on the circle heading or
 * the image go to swipePager, and the replay buttons go to MainActivity.
 */
package com.garriza.campaign114;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CampUtils;
import com.garriza.campaign114.parser.StringParsing;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChapterFragment extends Fragment {

    /**
     * Bundle key under which newFragment stores the content and onCreate reads it back.
     */
    public static final String PAR_KEY = "exercise_content";
    private MainActivity mainActivity;
    private LinearLayout llCircleHeading;
    private LinearLayout llHeading;
    private LinearLayout llHeadingTitle;
    private FrameLayout lvHeadingTitle;
    private LinearLayout llTextHeading;
    private TextView tvContentText;
    private TextView tvCircleHeading;
    private TextView tvContentDesc;
    private LinearLayout llContentDesc;

    /**
     * Universal Image Loader options shared by all instances: stub, empty and error drawables,
     * memory and disk caching, EXIF orientation, and RGB_565 decoding at 2 bytes per pixel instead
     * of 4.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading( R.drawable.ic_stub ) //
            .showImageForEmptyUri( R.drawable.ic_empty ) //
            .showImageOnFail( R.drawable.ic_error ) //
            .cacheInMemory( true ) //
            .cacheOnDisc( true ) //
            .considerExifParams( true ) //
            .bitmapConfig( Bitmap.Config.RGB_565 ) //
            .build();
    private ImageView ibReplay;
    private ImageView ibHeading;
    public ChapterContent chapterContent;
    private AdView bannerAddViewOne;

    /**
     * Fades an image in the first time each URI finishes loading; see AnimateFirstDisplayListener.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private LinearLayout llQuestionView;

    private TextView tvHeading;
    private TextView tvHeadingTitle;
    private ImageView ivContent;
    /**
     * Static, so the most recent newFragment call sets it for every instance; swipePager compares
     * it with "swipe".
     */
    private static String on_tap;

    private View adContainer;

        /**
         * Returns null when the content is null, but on_tap is still overwritten in that case.
         * Otherwise the content travels in the arguments Bundle, so it survives the fragment being
         * recreated.
         */
        static ChapterFragment newFragment( ChapterContent exercise_content,String onTap) {
        on_tap = onTap;
        ChapterFragment fragment = null;
        if (exercise_content != null) {
                fragment = new ChapterFragment();
            Bundle args = new Bundle();
            args.putParcelable( PAR_KEY, exercise_content );
            fragment.setArguments( args );
        }
        return fragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // A fragment made without newFragment has no arguments, and this call would then fail on
        // null.
        chapterContent = getArguments().getParcelable( PAR_KEY );
        // Gives the fragment an AdView before any view exists; setupViews destroys it and puts a
        // new one in its place.
        bannerAddViewOne = new AdView( getActivity() );

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate( R.layout.camp114_fragment, container, false );
        // Must run before setContent, which uses the view fields that setupViews assigns.
        this.setupViews( view );
        setContent();

        return view;
    }


    private void setupViews( View view ) {
        llCircleHeading = (LinearLayout) view.findViewById( R.id.ll_Circle_Heading );
        llQuestionView = view.findViewById( R.id.llQuestionView );
        llTextHeading = view.findViewById( R.id.llTextHeading );

        // onClickListener is a field initializer, so it already exists when the constructor has
        // run, before this method is reached.
        llCircleHeading.setOnClickListener( onClickListener );
        llHeading = view.findViewById( R.id.ll_Heading );
        llHeadingTitle = view.findViewById( R.id.ll_Heading_Title );
        lvHeadingTitle = (FrameLayout) view.findViewById( R.id.llHeadingView );
        tvContentText = view.findViewById( R.id.tvContentText );
        ivContent = view.findViewById( R.id.ivContent );
        ivContent.setOnClickListener( onClickListener );
        llContentDesc = view.findViewById( R.id.ll_Content_Desc );
        ibReplay = (ImageView) view.findViewById( R.id.ibReplay );
        ibReplay.setOnClickListener( onClickListener );
        ibHeading = (ImageView) view.findViewById( R.id.ivHeadingTitle );
        ibHeading.setOnClickListener( onClickListener );

        // Cast to RelativeLayout below, so the layout must declare this id as a RelativeLayout.
        adContainer = view.findViewById(R.id.adViewBanner_114Camp);

        // Each new view destroys the previous banner first, so the fragment holds one AdView at a
        // time.
        if ( this.bannerAddViewOne != null ) {
            this.bannerAddViewOne.destroy();
        }
        this.bannerAddViewOne = new AdView( getActivity() );
        this.bannerAddViewOne.setAdSize( AdSize.SMART_BANNER );

        // The ad unit is worked out from the publisher id and campaign number 114 and then read
        // back through getAddUnitId, so this call must come first. The unit id is set here, before
        // onResume calls loadAd.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),
                DataHolder.getInstance().getBookPublisherId(), 1, 114);

        String addUnitId = AdMobAdUnitIds.getInstance().getAddUnitId();
        this.bannerAddViewOne.setAdUnitId( addUnitId);
        ((RelativeLayout) adContainer).addView( this.bannerAddViewOne );
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            int vId = v.getId();
            // Assigned on every click; swipePager uses this field instead of calling getActivity
            // again.
            mainActivity = (MainActivity) getActivity();

            if (vId == R.id.ll_Circle_Heading) {
                swipePager();

            } else if (vId == R.id.ivContent) {
                swipePager();

            } else if (vId == R.id.ibReplay) {
                // The two replay buttons hand the tapped view to MainActivity, which plays the
                // content audio or the heading audio.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replayAudio( v );
                }

            } else if (vId == R.id.ivHeadingTitle && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).replayHeadingAudio( v );

            }
        }


    };

    /**
     * Returns WRAP_CONTENT for a null or blank path. Otherwise it returns a centered square whose
     * side is the smaller of 60% of the screen width and 1.7 times the image width. Example: a
     * 1080 px screen gives 648, and a 300 px image gives 510; since 510 ≤ 648, the result is
     * 510×510. If no positive image width is decoded, the side stays at 648.
     */
    public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution( String imagePath ) {
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        if (imagePath != null && imagePath.trim().length() != 0) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize( size );
            int width = size.x;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating the pixels.
            options.inJustDecodeBounds = true;
            // The path is decoded without its 8-character scheme prefix
            BitmapFactory.decodeFile( imagePath.substring( 8 ), options );
            int imageWidth = options.outWidth;
            double widthAsPerResolution = (double) width * 0.60;
            int ivWidth = (int) widthAsPerResolution;
            double widthAsPerImageSize = (double) imageWidth * 1.7;
            int finalWidth = (int) widthAsPerImageSize;
            if (ivWidth >= finalWidth && finalWidth > 0) {
                ivWidth = finalWidth;
            }
            vParams = new LinearLayout.LayoutParams( ivWidth, ivWidth * 1 );
            vParams.gravity = Gravity.CENTER;
        }
        return vParams;
    }

    /**
     * Each section is shown only when its content field is non-empty, and every StringParsing
     * section uses a larger text size on tablets. The description section at the end is cleared
     * and parsed outside the chapterContent check.
     */
    public void setContent() {
        if (chapterContent != null) {
            // A missing audio URI hides the matching replay button.
            if (chapterContent.getContentTitle_mp3_uri() == null) {
                hideHeadingReplay();
            }
            if (chapterContent.getContent_mp3_uri() == null) {
                hideReplay();
            }
            // Runs after hideReplay, so the content replay button is shown again whenever a
            // heading, text or description is valid, even if there is no content audio.
            if (CampUtils.isStringValid( chapterContent.getHeading() ) || CampUtils.isStringValid( chapterContent.getContent_text() ) || CampUtils.isStringValid( chapterContent.getContent_desc() )) {
                ibReplay.setVisibility( View.VISIBLE );
            }

            if (chapterContent.getCircle_heading() != null && !chapterContent.getCircle_heading().equalsIgnoreCase( "" )) {

                // The container is emptied before parse so that repeated setContent calls don't
                // stack duplicate views.
                llCircleHeading.removeAllViews();
                StringParsing vParser = new StringParsing();
                if (isTablet( getActivity() )) {
                    vParser.setTextSize( 75 );
                } else {
                    vParser.setTextSize( 65 );
                }
                vParser.setTextColor( getActivity().getResources().getColor( R.color.white ) );
                vParser.setTextStyle( 1 );
                // The last argument differs by section: 1 for the circle heading, 2 for the
                // heading, 3 for the heading title and 4 for the description.
                vParser.parse( getActivity(), llCircleHeading, this.chapterContent.getCircle_heading(), 1 );


            } else {
                llCircleHeading.setVisibility( View.GONE );
                llQuestionView.setVisibility( View.GONE );

            }

            if (chapterContent.getHeading() != null && !chapterContent.getHeading().equalsIgnoreCase( "" )) {
                llTextHeading.setVisibility( View.VISIBLE );
                llHeading.setVisibility( View.VISIBLE );
                llHeading.removeAllViews();

                StringParsing vParser = new StringParsing();
                if (isTablet( getActivity() )) {
                    vParser.setTextSize( 35 );
                } else {
                    vParser.setTextSize( 26 );
                }
                vParser.setTextColor( getActivity().getResources().getColor( R.color.camp114_colorPrimary ) );
                vParser.parse( getActivity(), llHeading, this.chapterContent.getHeading(), 2 );

            } else {
                llHeading.setVisibility( View.GONE );
                llTextHeading.setVisibility( View.GONE );
            }

            // With no title, both the inner title layout and its FrameLayout are hidden.
            if (chapterContent.getHeadingTitle() != null && !chapterContent.getHeadingTitle().equalsIgnoreCase( "" )) {

                llHeadingTitle.removeAllViews();
                StringParsing vParser = new StringParsing();
                if (isTablet( getActivity() )) {
                    vParser.setTextSize( 35 );
                } else {
                    vParser.setTextSize( 22 );
                }
                vParser.setTextColor( getActivity().getResources().getColor( R.color.white ) );
                vParser.setTextStyle( 1 );
                vParser.parse( getActivity(), llHeadingTitle, this.chapterContent.getHeadingTitle(), 3 );


            } else {
                llHeadingTitle.setVisibility( View.GONE );
                lvHeadingTitle.setVisibility( View.GONE );
            }
            // The image is shown only when its URI contains "http" or "file" anywhere in the
            // string; any other non-empty URI hides it.
            if (chapterContent.getContent_img_uri() != null && !chapterContent.getContent_img_uri().equals( "" )) {
                if (this.chapterContent.getContent_img_uri().contains( "http" ) || this.chapterContent.getContent_img_uri().contains( "file" )) {
                    ivContent.setVisibility( View.VISIBLE );

                    // A full-fit value of 1 stretches the image with FIT_XY over the whole parent
                    // with no padding, and also clears the shared stretched flag in DataHolder.
                    if (this.chapterContent.getIsImageFullFit() == 1) {
                        LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                        ivContent.setScaleType( ImageView.ScaleType.FIT_XY );
                        ivContent.setLayoutParams( vParam );
                        ivContent.setPadding(0,0,0,0);
                        DataHolder.getInstance().setImageStrached( false );
                    } else {
                        // When text appears below the image, the image gets a fixed height of 750
                        // px on tablets or 550 px on phones; without text it fills the parent.
                        if (this.chapterContent.getContent_text() != null && !this.chapterContent.getContent_text().equals( "" )) {
                            if (isTablet( getActivity() )) {
                                LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 750);
                                ivContent.setLayoutParams( vParam );
                            } else {
                                LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 550);
                                ivContent.setLayoutParams( vParam );
                            }



                        } else {
                            LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                            ivContent.setLayoutParams( vParam );
                        }
                    }

                    // Both loaders target the same ImageView. The Picasso request scales the image
                    // to fit inside the view bounds and bypasses Picasso's memory cache.
                    ImageLoader.getInstance()
                            .displayImage( this.chapterContent.getContent_img_uri(), ivContent, options );
                    Picasso.with( getActivity() )
                            .load( chapterContent.getContent_img_uri() )
                            .fit().centerInside()
                            .memoryPolicy( MemoryPolicy.NO_CACHE )
                            .into( ivContent );
                } else {
                    ivContent.setVisibility( View.GONE );
                }
            } else {
                ivContent.setVisibility( View.GONE );
            }

            if (chapterContent.getContent_text() != null && !chapterContent.getContent_text().equals( "" )) {
                tvContentText.setVisibility( View.VISIBLE );
                // Html.fromHtml renders the HTML markup in the content text.
                tvContentText.setText( Html.fromHtml( chapterContent.getContent_text() ) );

                // A size of 0 means none was set, and the text falls back to 35 sp.
                if (chapterContent.getContentTextSize() == 0) {
                    tvContentText.setTextSize( 35 );
                } else {
                    tvContentText.setTextSize( chapterContent.getContentTextSize() );
                }
            } else {
                tvContentText.setVisibility( View.GONE );
            }

            // These checks also treat a single space as empty. A null circle heading or heading
            // hides its section.
            if (this.chapterContent.getCircle_heading() == null || this.chapterContent.getCircle_heading().equals( "" ) || this.chapterContent.getCircle_heading().equals( " " )) {
                llCircleHeading.setVisibility( View.GONE );
                llQuestionView.setVisibility( View.GONE );
            }
            if ("".equals( this.chapterContent.getCircle_heading() ) && !"".equals( this.chapterContent.getHeading() )) {
                llCircleHeading.setVisibility( View.GONE );
                llQuestionView.setVisibility( View.GONE );
            }
            if (this.chapterContent.getHeading() == null || this.chapterContent.getHeading().equals( "" ) || this.chapterContent.getHeading().equals( " " )) {
                llHeading.setVisibility( View.GONE );
                llTextHeading.setVisibility( View.GONE );
            }
            // The description container is hidden here but still cleared and refilled by the code
            // below.
            if (this.chapterContent.getContent_desc() == null || this.chapterContent.getContent_desc().equals( "" )) {
                llContentDesc.setVisibility( View.GONE );
            }

        }
        this.llContentDesc.removeAllViews();
        StringParsing vParser = new StringParsing();
        if (isTablet( getActivity() )) {
            vParser.setTextSize( 35 );
        } else {
            vParser.setTextSize( 30 );
        }
        vParser.setTextColor( getActivity().getResources().getColor( R.color.camp114_textColorPrimary ) );
        vParser.parse( getActivity(), llContentDesc, this.chapterContent.getContent_desc(), 4 );
    }


    @Override
    public void onResume() {
        super.onResume();
        this.bannerAddViewOne.resume();

        // The ad is loaded only when three checks pass: the shared AdMob flag equals 1, the
        // publisher is not restricted, and campaign 114 is not restricted. The publisher id comes
        // from this package's DataHolder, while the flags come from the common-resources
        // DataHolder.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) &&
                !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(114)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.bannerAddViewOne.loadAd( adRequest );
        }

        // Shows the ad container once an ad loads and hides it when loading fails; the other
        // callbacks do nothing.
        bannerAddViewOne.setAdListener( new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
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
        } );

    }


        /**
         * Saves nothing beyond the default state, because the content comes back through the
         * arguments Bundle.
         */
        @Override
        public void onSaveInstanceState( Bundle outState ) {
            super.onSaveInstanceState( outState );
        }

    @Override
    public void onPause() {
        // Pauses the banner before the fragment itself pauses.
        this.bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The banner is released with the view; a new view gets a new AdView from setupViews.
        this.bannerAddViewOne.destroy();
        super.onDestroyView();
    }
    /**
     * Animates a 500 ms fade-in only the first time each URI loads. The static synchronized list
     * is shared by every listener and every loader thread, and it keeps each URI once it has been
     * added.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage ) {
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
     * Swipes only when on_tap equals "swipe" in any letter case, and relies on mainActivity having
     * been set by the click handler.
     */
    public void swipePager()
    {
        if (on_tap.equalsIgnoreCase("swipe"))
        {
            mainActivity.swipePage();
        }
    }

    public void hideReplay()
    {
        ibReplay.setVisibility(View.GONE);
    }
    public void hideHeadingReplay()
    {
        ibHeading.setVisibility(View.GONE);
    }

    public void showReplay()
    {
        ibReplay.setVisibility(View.VISIBLE);
    }

    /**
     * A screen counts as a tablet when its size class is large or xlarge.
     */
    public boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, which also holds other layout
        // attributes; small and normal screens return false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
