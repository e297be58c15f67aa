/*
 * Shows a campaign's PDF in a horizontally paged viewer, with a page counter and an AdMob banner.
 * onCreate reads a CampData parcelable from the "camp_data" extra. If it is missing, an error
 * dialog closes the screen. Otherwise it sets the orientation, opens the local PDF found from
 * DataHolder's base path and PDF url, and creates the banner. The banner exists only in that
 * branch, so the lifecycle methods check it for null before use. The page counter is updated
 * through onPageChanged, which the viewer calls because openPdf registers this activity as its
 * listener.
 */
package com.garriza.campaign110;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.AdMobAdUnitIds;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class PDFViewerActivity extends AppCompatActivity implements OnPageChangeListener {
    private PDFView pdfView;
    private TextView tvPageNumber;
    private ArrayList<Exercise> exercises;
    private CampData campData;
    /**
     * Stays null unless onCreate received camp data; onResume, onPause and onDestroy rely on that
     * null to skip every ad call.
     */
    private AdView bannerAddViewOne;

    /**
     * Layout view that hosts the banner; the ad listener makes it visible after a load and gone
     * after a failure.
     */
    private View adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        pdfView = findViewById(R.id.pdfView);
        tvPageNumber = findViewById(R.id.tv_PageNumber);
        adContainer = findViewById(R.id.adViewBanner_110Camp);

        Intent intent = getIntent();
        // Null when the extra is absent, which selects the error-dialog branch below.
        campData = intent.getParcelableExtra("camp_data");
        String basePath = DataHolder.getInstance().getBaseUri();


        // Runs before the null check, so the action bar is always set up, but it only gets the
        // campaign title when camp data arrived.
        showActionBar();
        // if camp data is null show error dialog and dismiss it.
        if (campData == null) {
            showAlertDialog();
        } else if (campData != null) {
            exercises = campData.getExercises();

            // A value of 1 forces landscape and 0 forces portrait, and either value is also stored
            // in DataHolder; any other value leaves the requested orientation and the stored value
            // unchanged.
            if (campData.getOrientaion() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                DataHolder.getInstance().setOrientation(1);
            } else if (campData.getOrientaion() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                DataHolder.getInstance().setOrientation(0);

            }

            // Plain string concatenation of the base path and the url that Parser stored, so a
            // base of "/files/" and a url of "a/b.pdf" give "/files/a/b.pdf"; if no such file
            // exists, nothing is loaded and no page callbacks arrive.
            String pdf_path = basePath + DataHolder.getInstance().getPdf_url();
            if (new File(pdf_path).exists()) {
                openPdf(pdf_path);
            }
            bannerAddViewOne = new AdView(PDFViewerActivity.this);

            bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);

            // The shared AdMobAdUnitIds singleton must be configured first, with this activity,
            // the book's publisher id and the two fixed arguments, because the getter on the next
            // line reads the unit id that this call sets.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(PDFViewerActivity.this, DataHolder.getInstance().getBookPublisherId(), 1, 110);
            String addUnitId = AdMobAdUnitIds.getInstance().getAddUnitId();
            bannerAddViewOne.setAdUnitId(addUnitId);
            // The cast requires the banner container in the layout to be a RelativeLayout.
            RelativeLayout bannerAddViewLayoutOne = (RelativeLayout) adContainer;
            bannerAddViewLayoutOne.addView(bannerAddViewOne);


        }

    }


    private void openPdf(String pdf_path) {

        pdfView.fromUri(Uri.parse("file://" + pdf_path))
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(true)
                .pageSnap(true)//pages fit to screen
                .autoSpacing(true)
                .pageFling(true)
                .onPageChange(this)
                .enableAnnotationRendering(true)//show animnnotations in pdfs
                .fitEachPage(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .password(campData.getPdf_password())
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .spacing(20)// in dp
                .autoSpacing(true)
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(true)
                .load();
    }


    /**
     * Setup action bar for this screen
     */
    private void showActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (campData != null) {
            actionBar.setTitle(campData.getCampaignName());
        }
        // Colors the bar from the app's actionbar_background color resource.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every selected item, including the up arrow enabled in showActionBar, acts as the back
        // button.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The viewer reports zero-based pages, so page 0 of 12 is shown as "1/12".
        tvPageNumber.setText((page + 1) + "/" + pageCount);
    }


    private void showAlertDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(getString(R.string.dialog_error_message));
        dialog.setTitle(getString(R.string.dialog_error_title));
        // The single OK button cancels the dialog and finishes the activity, because without camp
        // data there is nothing to show.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                });
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // no banner exists when the activity was opened without camp data
        if (bannerAddViewOne == null) {
            return;
        }
        // The banner is resumed on every resume, even when the ad check below stops a new request.
        bannerAddViewOne.resume();
        // load ads only if AdMob is enabled and the publisher isn't restricted
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
                && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {

            bannerAddViewOne.loadAd(new AdRequest.Builder().build());

        }

        // A new listener replaces the old one on each resume. Only load success and failure change
        // anything, by showing or hiding the container. The other callbacks are left empty.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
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

    @Override
    protected void onPause() {
        if (bannerAddViewOne != null) {
            // The banner is paused before the superclass call and only if it was created.
            bannerAddViewOne.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bannerAddViewOne != null) {
            // Releases the banner before the activity is destroyed; it is null when the screen
            // opened without camp data.
            bannerAddViewOne.destroy();
        }
        super.onDestroy();
    }
}
