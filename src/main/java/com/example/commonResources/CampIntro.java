/*
 * Shows a camp's intro as swipeable images and plays a matching audio asset for each page. The
 * camp code and slide count come from the launching intent: the code picks the image resources and
 * also prefixes each audio file name. A page listener updates button visibility and audio as the
 * user moves, and reaching the last slot closes the activity. Lifecycle callbacks pause the shared
 * audio player and clear the DataHolder launched-once flag when the screen leaves the foreground
 * or ends.
 */
package com.example.commonResources;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

public class CampIntro extends AppCompatActivity implements View.OnClickListener {

    public CampIntroCustomAdapter campIntroCustomAdapter;
    public ViewPager vpCampIntro;
    public ImageButton btnClose;
    public Button btnNext;
    public Button btnPrevious;
    public Button btnPlay;
    private int campName;
    /**
     * Page last reported by onPageSelected; Next and Previous step from it.
     */
    private int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_intro);

        // getIntent and get camp_name
        Intent intent = getIntent();
        campName = intent.getIntExtra("campName", 0);
        // The key must match the sender's extra exactly as spelled; if the extra is missing, the
        // count is 0.
        int noOfIntroSlides = intent.getIntExtra("noOfIntoSlides", 0);

        vpCampIntro = (ViewPager)findViewById(R.id.vp_camp_intro);

        btnClose = (ImageButton)findViewById(R.id.img_close);
        btnNext = (Button)findViewById(R.id.btn_next);
        btnPrevious = (Button)findViewById(R.id.btn_previous);
        btnPlay = (Button)findViewById(R.id.btn_play);

        btnClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        // setup the viewpager adapter
        setViewPagerAdatper(campName, noOfIntroSlides);

        // Registered after the adapter is set, since both callbacks read the adapter count.
        vpCampIntro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The array has one slot past the slides, so once scrolling lands on that last
                // slot the views are hidden and the activity finishes; swiping past the final
                // slide closes the intro.
                if (position == (campIntroCustomAdapter.getCount() - 1)) {
                    vpCampIntro.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    btnPrevious.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                playGuideAudio(selectedItem);
                if (position == 0) {
                    btnPrevious.setVisibility(View.INVISIBLE);
                } else {
                    btnPrevious.setVisibility(View.VISIBLE);
                }
                // With 5 slots (4 slides plus the blank), pages 0 to 2 show Next, page 3 shows
                // Play instead, and page 4 is the closing slot; Previous is hidden only on page 0.
                if (position == (campIntroCustomAdapter.getCount() -1) || position == (campIntroCustomAdapter.getCount() -2)) {
                    btnNext.setVisibility(View.INVISIBLE);
                } else {
                    btnNext.setVisibility(View.VISIBLE);
                }
                if (position == (campIntroCustomAdapter.getCount() -2)) {
                    btnPlay.setVisibility(View.VISIBLE);
                } else {
                    btnPlay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setViewPagerAdatper(int campName, int noOfIntroSlides) {
        // assign images resId
        int[] imageIds = new int[noOfIntroSlides + 1];
        switch(campName) {
            case 143:
                imageIds[0] = R.drawable.image_143_0;
                imageIds[1] = R.drawable.image_143_1;
                imageIds[2] = R.drawable.image_143_2;
                imageIds[3] = R.drawable.image_143_3;
                imageIds[4] = R.drawable.blankscreenn;
                break;
            // Unknown camps keep an array of zero resource IDs and only log, so the pager still
            // gets the requested number of pages.
            default:
                Log.d("campName", "campNameMissing");
                break;
        }

        campIntroCustomAdapter = new CampIntroCustomAdapter(CampIntro.this, imageIds);
        vpCampIntro.setAdapter(campIntroCustomAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayingAudio.getInstance().pauseMediaPlayer();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag on every way out (stop, destroy, back), so the intro can be launched
        // again later.
        DataHolder.getInstance().setCampIntroLaunchedOnce(false);
        PlayingAudio.getInstance().pauseMediaPlayer();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataHolder.getInstance().setCampIntroLaunchedOnce(false);
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DataHolder.getInstance().setCampIntroLaunchedOnce(false);
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the current page's audio after returning to the foreground, which onPause had
        // paused.
        playGuideAudio(vpCampIntro.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.btn_play) {
            finish();
        } else if (id == R.id.btn_next) {
            // setCurrentItem leads to onPageSelected, which updates selectedItem, the buttons and
            // the audio.
            vpCampIntro.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.btn_previous) {
            vpCampIntro.setCurrentItem(selectedItem - 1);
        }
    }

    public void playGuideAudio(int selectedItem) {
        try {
            // Joins the camp code and page index, e.g. camp 143 on page 2 opens "143_2.mp3"; a
            // missing asset throws IOException, which is caught, so that page plays nothing.
            AssetFileDescriptor descriptor = getAssets().openFd(campName + "_" + selectedItem + ".mp3");
            if (descriptor != null) {
                PlayingAudio.getInstance().playMediaPlayer(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(),
                        descriptor.getLength(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {

                            }
                        });
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
