/*
 * Shows an FAQ or About Us web page, chosen by the "from" extra, together with a banner ad.
 * onCreate reads the extras, wires the views and calls getUrls, which fetches static data holding
 * both URLs. On success, loadUrl configures the WebView and loads the URL matching "from"; on
 * failure, an error view offers retry or wifi settings. Swipe-to-refresh repeats the same fetch.
 * onResume requests the banner when the stored AdMob status allows it, and onDestroy releases the
 * banner.
 */
package com.garriza.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.StaticData;
import com.garriza.rebook.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class WebviewOfflineActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Intent extra keys; FROM must be "faq" or "aboutus" (any case) for a page and an ad unit to
     * be chosen.
     */
    public static final String FROM = "from";

    public static final String TITLE = "title";
    public static final String FILENAME = "filename";
    private TextView errorTextView;
    private ProgressBar progressBar;
    private WebView mAboutWebText;
    private View viewError;
    /**
     * Points at the live instance of this screen; onDestroy clears it only while it still refers
     * to that instance, so a newer instance is not dropped.
     */
    public static Activity activity;

    public Button button_one;
    public Button button_two;
    public StringBuffer buffer;

    private SwipeRefreshLayout swipeRefreshLayout;
    private String About_US_Url,Faq_Url;

    private StaticData staticData;

    private static final String TAG = "WebviewOfflineActivity";

    private View adContainer;

    private AdView bannerAddViewOne;
    private DataSource dataSource;
    private String from;
    /**
     * Static; it is created in onCreate and read in onResume, which the lifecycle always runs
     * after onCreate.
     */
    private static MySharedPreference mySharedPreference;



    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);

        dataSource = new DataSource(this);

        activity=this;

        Bundle bundle = this.getIntent().getExtras();
        String title = this.getIntent().getStringExtra(TITLE);
        from=this.getIntent().getStringExtra(FROM);
        bundle.getString(FILENAME);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mAboutWebText = (WebView) findViewById(R.id.about_html_text);
        errorTextView = (TextView) findViewById(R.id.tvErrorMessage);
        button_one = (Button) findViewById(R.id.btnFirst);
        button_two = (Button) findViewById(R.id.btnSecond);

        button_one.setOnClickListener(this);
        button_two.setOnClickListener(this);

        errorTextView.setText(R.string.retry_message);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        viewError =  findViewById(R.id.network_error);
        // The error view stays hidden until a fetch fails.
        viewError.setVisibility(View.GONE);


        setupActionBar(title);

        getUrls();



        // Pulling to refresh repeats the fetch and stops the swipe spinner at once; the progress
        // bar shows the load instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUrls();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        WebviewOfflineActivity.mySharedPreference = new MySharedPreference(this);

        adContainer = findViewById(R.id.adViewBannerWebViewOfflineActivity);
        bannerAddViewOne = new AdView(this);
        bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);

        // The ad unit is chosen from the same "from" value as the page; for any other value no
        // unit id is set.
        if(from.equalsIgnoreCase("faq")){
            bannerAddViewOne.setAdUnitId(getResources().getString(R.string.Android_FAQ_Screen_Banner));
        }else if(from.equalsIgnoreCase("aboutus")){
            bannerAddViewOne.setAdUnitId(getResources().getString(R.string.Android_AboutUsScreen_Banner));
        }

        ((RelativeLayout)adContainer).addView(bannerAddViewOne);


    }

    private void getUrls() {
        // The progress bar shows and the WebView hides while the URLs are fetched; the callbacks
        // restore them.
        progressBar.setVisibility(View.VISIBLE);
        mAboutWebText.setVisibility(View.INVISIBLE);
        dataSource.getStaticData(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {

                // Both URLs are stored again on every success, so refresh and retry pick up
                // changed addresses.
                staticData=(StaticData)object;

                About_US_Url=staticData.getAbout_us_url();
                Faq_Url=staticData.getFaq_rul();

                viewError.setVisibility(View.INVISIBLE);
                mAboutWebText.setVisibility(View.VISIBLE);
                loadUrl();

            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the WebView stays hidden and the error view with its retry and
                // settings buttons appears.
                progressBar.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.VISIBLE);

            }
        });
    }

    private void loadUrl() {

        // The cache is cleared before each load, so the page is requested anew rather than served
        // from a previous visit.
        mAboutWebText.clearCache(true);
        mAboutWebText.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        mAboutWebText.getSettings().setAllowFileAccess(true);
        mAboutWebText.getSettings().setAppCacheEnabled(false);
        mAboutWebText.getSettings().setJavaScriptEnabled(true);
        mAboutWebText.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // This is the nested WebViewClient below, not the platform class, because the nested class
        // shadows that name here.
        mAboutWebText.setWebViewClient(new WebViewClient());



        // Loads the URL that matches "from"; any other value leaves the WebView blank.
        if(from.equalsIgnoreCase("faq")){
            mAboutWebText.loadUrl(Faq_Url);
        }else if (from.equalsIgnoreCase("aboutus")){
            mAboutWebText.loadUrl(About_US_Url);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button in the action bar behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }





        /**
         * Keeps link navigation inside this WebView and hides the progress bar once a page
         * finishes.
         */
        public class WebViewClient extends android.webkit.WebViewClient {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            /**
             * Every link loads in this same WebView instead of an external browser; returning true
             * tells the WebView the navigation was handled here.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Tell the webview to load the url
                view.loadUrl(url);
            return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar hides only when a page has finished loading, not when the URL
                // fetch succeeds.
                progressBar.setVisibility(View.INVISIBLE);

            }
    }

    @Override
    public void onResume(){

        super.onResume();


        // A banner is requested on each resume, but only when the stored AdMob status equals 1.
        AdRequest adRequest = new AdRequest.Builder().build();

        if (WebviewOfflineActivity.mySharedPreference.getValidAdMobStatus() == 1) {
            bannerAddViewOne.loadAd(adRequest);
        }

        // Shows the ad container when an ad loads and removes it from the layout when loading
        // fails.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(){
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {

            }
        }); // The AdListener

    }


    @Override
    public void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        // The banner is destroyed before super.onDestroy so that its resources are released with
        // the screen.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.btnFirst:
                // Retry hides the error view and repeats the full fetch; the second button opens
                // the wifi settings instead.
                viewError.setVisibility(View.INVISIBLE);
                getUrls();
                break;

            case R.id.btnSecond:
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(i);
                break;
        }


    }
}
