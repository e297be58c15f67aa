/*
 * Hosts a campaign's exercises as pages of a ViewPager. onCreate reads a CampData parcel from the
 * launching intent, or shows an error dialog and finishes when it is absent, then builds the
 * pager, the arrow buttons and a custom action bar. Page changes keep selectedItem and the arrow
 * visibility current. The arrows and the check button act on selectedItem, and the check button
 * forwards to the fragment stored in the static registeredFragments map at that position. The
 * reset icon opens a FilterDialog whose yes answer clears every exercise's selections and cell
 * states and then plays the current page's heading audio again.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign175.Model.CampData;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator {

    private String campaignName;
    /**
     * Exercises taken from campData, one per pager page; onDestroy clears this list and sets it to
     * null, so playAudio returns early after that.
     */
    private ArrayList<Exercise> exerciseData;
    private ImageButton rightSwipe;
    private ImageButton leftSwipe;
    private ExercisePagerAdapter pagerAdapter;

    /**
     * Stays null when the intent carries no "camp_data" extra; in that case no content view is set
     * and only the error dialog appears.
     */
    public CampData campData;
    public ActionBar mActionBar;
    /**
     * The restart dialog this activity currently owns, or null; it is replaced on each reset
     * request, and onPause checks it to choose which audio player to reset.
     */
    private FilterDialog filterDialog;
    public int playbackPosition = 0;
    /**
     * Static, so it holds the pager of the most recently created instance of this activity until
     * that instance is destroyed.
     */
    public static ViewPager pager;
    /**
     * Index of the page the pager shows, updated by onPageSelected; it starts at 0, matching the
     * first page of a newly set adapter.
     */
    private int selectedItem = 0;
    private boolean playbackStatus = false;

    /**
     * Static map from page position to fragment, shared by every instance; onDestroy clears it
     * only when this instance still owns the static pager.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the parcel stored under "camp_data"; when it is missing, the dialog's OK button
        // cancels the dialog and finishes the activity without a content view.
        campData = getIntent().getParcelableExtra("camp_data");
        if (campData == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setTitle("Error");
            dialog.setMessage("Something went wrong");
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            dialog.show();
        } else if (campData != null) {
            setContentView(R.layout.activity_main175);
            campaignName = campData.getCampaignName();
            exerciseData = campData.getExercises();

            setUpActionBar();

            rightSwipe = (ImageButton) findViewById(R.id.ibRight);
            rightSwipe.setOnClickListener(this);
            leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
            leftSwipe.setOnClickListener(this);
            Button btCheck = (Button) findViewById(R.id.btCheck);
            btCheck.setOnClickListener(this);

            pager = (ViewPager) findViewById(R.id.viewPager);
            pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(PageChangeListener);

            // With a single exercise, getCount() - 1 is 0, which equals selectedItem, so the right
            // arrow starts hidden.
            rightSwipe.setVisibility(selectedItem == pagerAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            // playAudio reads pager.getCurrentItem(), so it can only run after the pager and its
            // adapter are set.
            playAudio();
        }
    }

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Hides any keyboard left open on the previous page, then hides each arrow that has no
            // page to move to; with 5 exercises, position 0 hides the left arrow and position 4
            // hides the right one.
            selectedItem = position;
            hideKeyboard();
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(position == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    };

    private void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showDialogForReset() {
        // Returns without a dialog when the activity started without data.
        if (campData == null || exerciseData == null) {
            return;
        }
        // Stops the second player, which playAudio uses for heading audio, before the dialog opens
        // with its own restart audio.
        PlayingAudio2.getInstance().resetMediaPlayer();
        String message = getResources().getString(R.string.re_start_message_activity);
        String title = getResources().getString(R.string.re_start_title_activity);
        showDialogForResetDialog(title, message, DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
    }

    private void showDialogForResetDialog(String title,
                                          String answerText,
                                          DataHolderResult.PlayDialogAudio playDialogAudio) {
        // drop any previous dialog
        if (filterDialog != null) {
            // if it is still showing, dismiss it
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        // No dialog is built when either text is null, and filterDialog is then left null.
        if (title != null && answerText != null) {
            filterDialog = new FilterDialog(MainActivity.this,
                    title, answerText,
                    true,
                    playDialogAudio);
            filterDialog.show();
        }
    }

    private void resetExercise() {
        // Resets every exercise, not only the shown one: selections become an empty list, and each
        // cell gets status 0 and is marked not correctly attempted.
        for (Exercise exercise : exerciseData) {
            exercise.setCurrentSelections(new ArrayList<>());
            for (Cell cell : exercise.getCells()) {
                cell.setStatus(0);
                cell.setCorrectlyAttempted(false);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Only the shown page and its direct neighbours are refreshed through their fragments; for
        // example, selectedItem 3 of 6 pages refreshes positions 2 to 4, and selectedItem 0
        // refreshes 0 to 1.
        int startPosition = (selectedItem == 0 ? 0 : selectedItem - 1);
        int endPosition = (selectedItem == pagerAdapter.getCount() - 1) ? selectedItem : (selectedItem + 1);
        for (int position = startPosition; position <= endPosition; position++) {
            ((PagerItemFragment) getRegisteredFragment(position)).resetFragment();
        }
        replayAudio();
    }

    // for Register fragment
    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position that has no entry.
        return registeredFragments.get(position);
    }

    public CampData getCampData() {
        return campData;
    }

    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.camp175_custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.tvHead);
        // Html.fromHtml lets the campaign name contain markup.
        mTitleTextView.setText(Html.fromHtml(campaignName));

        ImageButton mHomeImageView = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        mHomeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon behaves exactly like the back key.
                onBackPressed();
            }
        });

        ImageButton msideImageView = (ImageButton) mCustomView.findViewById(R.id.ib_action_reset_page_175);
        msideImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForReset();
            }
        });

        // ************** video help icon **************
        ImageButton videoHelp = (ImageButton) mCustomView.findViewById(R.id.ib_video_help);
        // The help icon is shown when the help model's movie file exists, or when a fallback file
        // exists under the help base path. The fallback name is the md5 of the help URI plus
        // ".pdf" when the URI contains ".mp4", and the URI itself otherwise.
        if ((DataHolder.getInstance().getVideoHelp175Model() != null)
                && !DataHolder.getInstance().getVideoHelp175Model().equals("")) {
            String path = DataHolder.getInstance().getVideoHelp175Model().getMoviePath();
            if (!new File(path).exists())// if video file not available
            {
                String movieUri = campData.getHelp_video_uri();
                if (campData.getHelp_video_uri().contains(".mp4")) {
                    movieUri = CommonAndroidUtilities.md5(movieUri);
                    movieUri += ".pdf";
                }
                File videoHelpFile = new
                        File(DataHolder.getInstance().getHelpBaseUri() + movieUri);

                if (videoHelpFile.exists())// if help file exists
                {
                    videoHelp.setVisibility(View.VISIBLE);
                } else {
                    videoHelp.setVisibility(View.GONE);
                }
            } else {
                videoHelp.setVisibility(View.VISIBLE);
            }
        } else {
            videoHelp.setVisibility(View.GONE);
        }
        videoHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHelp175Model videoHelpDetails = DataHolder.getInstance()
                        .getVideoHelp175Model();
                String filePath = videoHelpDetails
                        .getMoviePath();

                File videoDash_File = new File(filePath);
                /*
                If video file not available
                */
                if (!videoDash_File.exists()) {
                    // When the movie file is missing but the fallback file exists, the fallback is
                    // renamed to the raw help URI under the help base path before the existence
                    // check below.
                    String movieUri = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        movieUri = CommonAndroidUtilities.md5(movieUri);
                        movieUri += ".pdf";
                    }
                    File videoHelpDash_File = new File(DataHolder.getInstance()
                            .getHelpBaseUri() + movieUri);

                    if (videoHelpDash_File.exists()) {
                        videoHelpDash_File.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() +
                                (campData.getHelp_video_uri())));
                    }
                }
                // if video file available, play it
                if (videoDash_File.exists()) {
                    Movie movNew = new Movie();
                    movNew.setMoviePath(videoHelpDetails.getMoviePath());
                    movNew.setHelp_video_orientation(campData.getHelp_video_orientation());
                    // Marks the movie as a help video and passes the campaign's orientation on to
                    // the fullscreen player.
                    movNew.setIsHelpVideo(1);
                    Intent videoIntentForHelp = new Intent(MainActivity.this, FullscreenPlayback.class);
                    videoIntentForHelp.putExtra("movie", movNew);
                    startActivity(videoIntentForHelp);
                }
            }
        });
        mActionBar.setCustomView(mCustomView);
        // The custom view replaces the title and home items, which were turned off above.
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Each arrow moves one page away from selectedItem; onPageSelected hides the arrow that
        // would go past either end.
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (view.getId() == R.id.ibRight) {
            // Check is forwarded to the shown page's fragment, which has to be present in
            // registeredFragments at selectedItem.
            pager.setCurrentItem(selectedItem + 1);
        } else if (view.getId() == R.id.btCheck) {
            ((PagerItemFragment) getRegisteredFragment(selectedItem)).onCheckButtonClick(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Which player is reset depends on the dialog. When the restart dialog is showing,
        // PlayingAudio is reset; otherwise PlayingAudio2 is reset, the player that playAudio uses
        // for question heading audio.
        boolean isDialogShowing = false;
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                isDialogShowing = true;

            }
        }
        if (isDialogShowing) {
            PlayingAudio.getInstance().resetMediaPlayer();
        } else {
            PlayingAudio2.getInstance().resetMediaPlayer();
        }

        hideKeyboard();
        // The dialog is cancelled rather than kept, so no restart prompt is showing when the
        // activity comes back.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both players are reset once the activity is no longer visible.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exerciseData != null) {
            exerciseData.clear();
            exerciseData = null;
        }
        // The static pager is cleared only while it still refers to this instance's view. A newer
        // instance's pager and fragment map therefore survive when an older instance is destroyed
        // later.
        if (pager != null && pager == findViewById(R.id.viewPager)) {
            pager = null;
            registeredFragments.clear();
        }
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }

    @Override
    public void updateResource() {
    }

    @Override
    public void dialogResponseOnYes() {
        // Called when the restart dialog gets a yes answer: the dialog is dismissed, then all
        // exercises are reset before the heading audio plays.
        filterDialog.dismiss();
        // reset Exercise data
        resetExercise();
        // play question audio
        playAudio();
    }

    @Override
    public void dialogResponseOnNo() {
    }

    @Override
    public void communicate() {
    }

    public void replayAudio() {
        playAudio();
    }

    public void playAudio() {
        if (exerciseData == null) {
            return;
        }
        if (exerciseData.size() == 0) {
            return;
        }

        // Uses the pager's current item rather than selectedItem, and returns silently when that
        // page has no heading audio.
        if (exerciseData.get(pager.
                getCurrentItem()).getQuestion_heading_audio_uri() == null) {
            return;
        }

        // The first player is reset before the second one plays the heading URI; the completion
        // listener does nothing.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().playMediaPlayer(exerciseData.get(pager.
                getCurrentItem()).getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }
}
