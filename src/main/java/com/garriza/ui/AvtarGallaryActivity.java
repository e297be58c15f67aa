/*
 * Lets the user pick an avatar image from a grid and hands the choice back to the calling screen.
 * The "avtar_gender" extra decides whether the male or the female grid is shown. Tapping a cell
 * puts that image's name under "avtar_image_name", sets RESULT_OK and finishes. A banner ad is
 * built in onCreate, loaded in onResume only when the stored AdMob status is 1, and destroyed in
 * onDestroy. The number of grid columns comes from the screen width.
 */
package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.AvtarAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AvtarGallaryActivity extends AppCompatActivity implements View.OnClickListener{

    AvtarAdapter avtarAdapterMale;
    AvtarAdapter avtarAdapterFemale;

    
    private ImageButton ibBack;

    private ImageView imvBack;

    private GridView gvMaleAvatar;
    private GridView gvFemaleAvatar;

    /**
     * Starts empty, so an intent without the extra takes neither gender branch; getStringExtra can
     * still set it to null.
     */
    private  String gender = "";

    private AdView bannerAddViewOne;
    private View adContainer;

    /**
     * Static, but a fresh instance replaces it on every onCreate; onResume reads it and relies on
     * onCreate having run first.
     */
    private static MySharedPreference mySharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avtar_gallary);

        ibBack = findViewById(R.id.ib_Back);
        gvMaleAvatar = findViewById(R.id.gv_Male_Avatar);
        gvFemaleAvatar = findViewById(R.id.gv_Female_Avatar);
        imvBack = findViewById(R.id.imv_Back);

        // The ad view is created in code rather than inflated, then attached to the layout's
        // container, which is why the container is cast to RelativeLayout below.
        bannerAddViewOne = new AdView(this);
        mySharedPreference = new MySharedPreference(this);
        adContainer = findViewById(R.id.adViewBannerUserProfileAvatarActivity);
        bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);
        bannerAddViewOne.setAdUnitId(getResources().getString(R.string.Android_UserProfileChangeAvatarScreen__Banner));
        ((RelativeLayout)adContainer).addView(bannerAddViewOne);

        ibBack.setOnClickListener(this);

        Intent intent = getIntent();

        if (intent != null) {

            gender = intent.getStringExtra("avtar_gender");

        }

        // Comparing from the literal side keeps a null gender from throwing; any value other than
        // "Male" or "Female" leaves both grids at the visibility set in the layout.
        if ("Male".equals(gender)){
            gvMaleAvatar.setVisibility(View.VISIBLE);
            gvFemaleAvatar.setVisibility(View.GONE);
        }else if ("Female".equals(gender)){
            gvMaleAvatar.setVisibility(View.GONE);
            gvFemaleAvatar.setVisibility(View.VISIBLE);
        }

        // String Array Contain Image Names
        final String []imageNameMaleAvatar = {"boy2", "boy3","boy4","boy5","boy6","boy7"};
        final String []imageNameFemaleAvatar = {"girl2", "girl3","girl4","girl5","girl6","girl7"};

        //Number of Coloumns to Avatar GridView
        gvMaleAvatar.setNumColumns(getGridViewColumn());
        // Each adapter gets the same array that its click listener indexes, so a grid position
        // maps straight to an image name.
        avtarAdapterMale = new AvtarAdapter(this, imageNameMaleAvatar);
        gvMaleAvatar.setAdapter(avtarAdapterMale);
        gvFemaleAvatar.setNumColumns(getGridViewColumn());
        avtarAdapterFemale = new AvtarAdapter(this, imageNameFemaleAvatar);
        gvFemaleAvatar.setAdapter(avtarAdapterFemale);

        // Single Click Listener on GridView item for Male
        gvMaleAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes the array directly, so position 2 gives "boy4".
                String selectedImage = imageNameMaleAvatar[position];

                Intent intent = new Intent();
                intent.putExtra("avtar_image_name", selectedImage);
                // The result is set before finish() so the caller receives it; leaving through
                // back sets no result, which Android reports to the caller as RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Single Click Listener on GridView item for Female
        gvFemaleAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedImage = imageNameFemaleAvatar[position];
                Intent intent = new Intent();
                intent.putExtra("avtar_image_name", selectedImage);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Only a status of exactly 1 sends a request; otherwise no ad loads and the container
        // keeps its current visibility.
        if ( mySharedPreference.getValidAdMobStatus() ==1  ){

            bannerAddViewOne.loadAd(adRequest);

        }
        // The listener is attached again on each resume; a successful load shows the container.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                adContainer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
            // A failed load sets the container to GONE, so the empty banner takes no layout space.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adContainer.setVisibility(View.GONE);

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
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_Back:
                // The on-screen back button uses the system back path, so it also finishes without
                // setting a result.
                onBackPressed();
                break;
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy(){
        if (bannerAddViewOne != null) {
            // The ad view is destroyed before super.onDestroy so its resources are released while
            // the activity still exists.
            bannerAddViewOne.destroy();
        }
        super.onDestroy();
    }

    /**
     * Divides the screen width in density-independent pixels by 130 and truncates the result, so
     * each column gets at least 130 dp. For example, 1080 px at density 3.0 is 360 dp, and 360 /
     * 130 = 2.77 gives 2 columns. A width under 130 dp yields 0.
     */
    public int getGridViewColumn() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int dpWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        return (int) (dpWidth / 130.0f);
    }

}
