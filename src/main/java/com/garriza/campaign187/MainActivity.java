/*
 * Gets the parsed campaign from the intent and finishes at once if there are no chapters or no
 * languages. It picks a default language by name, falling back to the first entry. The second
 * language is the first other entry, or the default again when there is only one. Both go to one
 * ChapterFragment per chapter. Audio goes through the shared PlayingAudio player: each page
 * selection restarts it with that chapter's mp3. While the intro video runs, audio waits until
 * onResume sees DataHolder report the video as finished.
 */
package com.garriza.campaign187;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;

import java.util.ArrayList;

/**
 * The two-language chapter reader: one ChapterFragment per chapter of the "camp_data" extra, with
 * the default language and the other one as tabs. A chapter's mp3 in the default language plays
 * when it is shown; the intro video, if any, plays first.
 */
public class MainActivity extends AppCompatActivity {
    private CampaignContent campData;
    private ViewPager pager;
    /**
     * Names of all languages in list order, handed to every chapter fragment.
     */
    private final ArrayList<String> languages = new ArrayList<>();
    private MultiLangList defaultLanguage, secondLanguage;
    /**
     * True only between launching the video in onCreate and the first onResume that sees the video
     * finished.
     */
    private boolean waitingForVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Both lists must be non-empty, because later code uses the first language and indexes
        // chapters by pager position without further checks.
        if (campData == null || campData.getChapterContents() == null || campData.getChapterContents().isEmpty()
                || campData.getMulti_lang_list() == null || campData.getMulti_lang_list().isEmpty()) {
            finish();
            return;
        }
        for (MultiLangList language : campData.getMulti_lang_list()) {
            languages.add(language.getLanguage());
            // Languages are compared by name. With duplicate names, the last matching entry wins,
            // because the loop does not stop.
            if (language.getLanguage().equals(campData.getDefault_lang())) {
                defaultLanguage = language;
            }
        }
        if (defaultLanguage == null) {
            // This fallback also covers a missing default_lang, which the parser stores as "".
            defaultLanguage = campData.getMulti_lang_list().get(0);
        }
        // Starts as the default, so a one-language campaign shows the same language in both tabs.
        secondLanguage = defaultLanguage;
        for (MultiLangList language : campData.getMulti_lang_list()) {
            // References are compared, not names, so another entry with the same name as the
            // default still counts as the second language.
            if (language != defaultLanguage) {
                secondLanguage = language;
                break;
            }
        }
        setContentView(R.layout.activity_main187);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(campData.getCampaign_name());
        }
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each fragment gets both languages' names and codes, the full list and the tap
                // type, read from DataHolder when the fragment is created.
                return ChapterFragment.newFragment(campData.getChapterContents().get(position), campData.getMulti_lang_list(),
                        defaultLanguage.getLanguage(), defaultLanguage.getLanguage_code(), secondLanguage.getLanguage(),
                        secondLanguage.getLanguage_code(), languages, DataHolder.getInstance().getTap_type());
            }

            @Override
            public int getCount() {
                return campData.getChapterContents().size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change restarts audio for the chapter now shown.
                playAudio();
            }
        });
        // The video starts only on a fresh creation, when the campaign has one and DataHolder does
        // not yet mark it finished. A recreated activity has waitingForVideo false and goes
        // straight to audio.
        if (savedInstanceState == null && campData.getVideo_uri() != null && !DataHolder.getInstance().isFinished()) {
            waitingForVideo = true;
            startActivity(new Intent(this, VideoviewActivity.class).putExtra(VideoviewActivity.VIDEO_URI, campData.getVideo_uri())
                    .putExtra(VideoviewActivity.SEEKPOS, DataHolder.getInstance().getSeekPos()));
        } else {
            playAudio();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. finished is still false then, so audio starts
        // only on a later resume after the video screen has marked it finished.
        if (waitingForVideo && DataHolder.getInstance().isFinished()) {
            waitingForVideo = false;
            playAudio();
        }
    }

    private void playAudio() {
        // The pager's current item is used, so this must run after the adapter is set. Inside
        // onPageSelected, the current item is already the new page.
        ArrayList<MultiLangQuestion> texts = campData.getChapterContents().get(pager.getCurrentItem()).getMultiLangQuestions();
        // The player is released on every call, even when the new chapter has no mp3 to play.
        PlayingAudio.getInstance().releaseMediaPlayer();
        // The default language's position indexes the chapter's per-language entries. With entries
        // at positions 0 and 1 and the default at 1, the second entry's mp3 plays. A position at
        // or past the list size plays nothing.
        if (texts != null && defaultLanguage.getPosition() < texts.size() && texts.get(defaultLanguage.getPosition()).getContent_mp3_uri() != null) {
            PlayingAudio.getInstance().playMediaPlayer(texts.get(defaultLanguage.getPosition()).getContent_mp3_uri(), null);
        }
    }

    /**
     * Shows the next chapter (a tap on the chapter when the campaign's tap type is "swipe").
     */
    public void swipePage() {
        // ViewPager clamps an index past the end, so on the last chapter this stays on the same
        // page.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-up arrow enabled in onCreate, acts as back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is only paused here and is released in onDestroy. Nothing in this class resumes it
        // on return except a new page selection or the end of the video.
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
