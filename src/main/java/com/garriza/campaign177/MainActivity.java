/*
 * Shows one campaign as either a YouTube video screen or a web page, chosen from the exercise in
 * the intent. In video mode it shows title and description and lists related videos, taken from
 * the campaign or fetched from the server. It then either plays in an embedded player or hands the
 * address to another app, and tapping a related row runs showVideo again. In page mode it loads a
 * link or the campaign page in a WebView, or opens the link outside and closes on return. The
 * menu's reset reloads the video or the page.
 */
package com.garriza.campaign177;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Type 1 plays the campaign's YouTube video in the player with its related videos listed below
 * (from the campaign, else asked from the server); a tapped one plays next. Any other type shows
 * the web link or the campaign's own page, or with browser 1 hands the link to the browser.
 */
public class MainActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
    private static final int TYPE_YOUTUBE = 1;
    private Exercise exercise;
    private YouTubePlayer youTubePlayer;
    private String videoUrl;
    private WebView webView;
    private TextView tvTitle, tvDescription;
    private ArrayAdapter<RelatedVideoModel> relatedAdapter;
    /**
     * Counts related-video requests. Each showVideo call bumps it, so a late server reply for an
     * earlier video can be recognised and dropped.
     */
    private int relatedRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry an exercise, since every branch below reads it.
        exercise = getIntent().getParcelableExtra("exercise");
        // Unless auto rotation is 1, the orientation is locked: 1 gives landscape, any other value
        // portrait.
        if (exercise.getScreen_auto_rotation() != 1) {
            setRequestedOrientation(exercise.getScreen_orientation() == 1
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_main177);
        if (exercise.getCampaign_name() != null) {
            setTitle(Html.fromHtml(exercise.getCampaign_name()));
        }
        webView = findViewById(R.id.web_view);
        tvTitle = findViewById(R.id.tv_title);
        tvDescription = findViewById(R.id.tv_description);
        ListView lvRelated = findViewById(R.id.lv_related);
        relatedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<RelatedVideoModel>());
        lvRelated.setAdapter(relatedAdapter);
        lvRelated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelatedVideoModel video = relatedAdapter.getItem(position);
                // A related video without an id is looked up with id 0. Passing null as the
                // related list makes showVideo ask the server for one.
                showVideo(video.getId() == null ? 0 : video.getId(), video.getTitle(), video.getDescription(), video.getVideo_url(), null);
            }
        });
        // Video mode needs both type 1 and a video object; otherwise the YouTube block is hidden
        // and the page path runs.
        if (exercise.getKey_type() == TYPE_YOUTUBE && exercise.getKey_youtube_video() != null) {
            YoutubeVideo video = exercise.getKey_youtube_video();
            webView.setVisibility(View.GONE);
            showVideo(video.getId(), video.getTitle(), video.getDescription(), video.getVideo_url(), video.getRelatedVideoModels());
            // With open-in-app 1 an embedded player is made. Any other value sends the address to
            // an outside viewer, though title, description and the related list still show here.
            if (exercise.getKey_open_youtube() == 1) {
                DataHolder.getInstance().setApi_key(Constants.PART_FIRST + Constants.PART_TWO + Constants.PART_THREE + Constants.PART_FOURTH);
                YouTubePlayerSupportFragmentX player = YouTubePlayerSupportFragmentX.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_youtube_player, player).commit();
                // This activity is the init listener. Until onInitializationSuccess arrives,
                // youTubePlayer stays null and showVideo only stores the address.
                player.initialize(DataHolder.getInstance().getApi_key(), this);
            } else {
                openOutside(videoUrl);
            }
        } else {
            findViewById(R.id.ll_youtube).setVisibility(View.GONE);
            showPage();
        }
    }

    private void showPage() {
        String link = exercise.getWeb_link_uri();
        // A non-empty link with browser 1 opens outside. The DataHolder flag then makes onRestart
        // close this screen when the user comes back.
        if (link != null && !link.equals("") && exercise.getKey_browser() == 1) {
            openOutside(link);
            DataHolder.getInstance().setBrowserLaunched(true);
            return;
        }
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A null or empty link falls back to the campaign's own page address.
        webView.loadUrl(link != null && !link.equals("") ? link : exercise.getWeb_view_uri());
    }

    private void showVideo(int id, String title, String description, String url, ArrayList<RelatedVideoModel> related) {
        videoUrl = url;
        tvTitle.setText(title);
        tvDescription.setText(description);
        // Before the player is ready only videoUrl is stored, and onInitializationSuccess loads it
        // later.
        if (youTubePlayer != null) {
            youTubePlayer.loadVideo(videoId(url));
        }
        // The number is taken before the early return, so even a related list supplied by the
        // campaign invalidates pending server replies.
        final int request = ++relatedRequest;
        relatedAdapter.clear();
        if (related != null && !related.isEmpty()) {
            relatedAdapter.addAll(related);
            return;
        }
        new DataSourceCamp177(this).getRelatedVideo(id, new DataSourceCamp177.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A reply for an older showVideo call is ignored, so rows from a previous video
                // never mix into the current list.
                if (request != relatedRequest) {
                    return;
                }
                try {
                    // The reply is wrapped under the video key so the exercise parser reads it
                    // like a campaign's video object. Any failure, including a missing video, is
                    // printed and leaves the list empty.
                    JSONObject wrapper = new JSONObject().put(JSONParser.KEY_YOUTUBE_VIDEO, jsonObject);
                    relatedAdapter.addAll(JSONParser.parseExercise(DataHolder.getInstance().getBaseUri(), wrapper)
                            .getKey_youtube_video().getRelatedVideoModels());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /** The id after "v=" in a YouTube address. */
    private static String videoId(String url) {
        // Takes everything after the first "v=": "watch?v=abc&t=5" gives "abc&t=5". A null
        // address, or one without "v=", is returned unchanged.
        return url == null || !url.contains("v=") ? url : url.substring(url.indexOf("v=") + 2);
    }

    private void openOutside(String url) {
        // A null address is ignored rather than starting an intent.
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        // A restored player keeps its current video, so nothing is reloaded.
        if (!wasRestored) {
            player.loadVideo(videoId(videoUrl));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        // The failure is only shown to the user; no other playback path follows.
        Toast.makeText(this, "YouTube player: " + error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the browser that showed the link
        if (DataHolder.getInstance().isBrowserLaunched()) {
            // The flag is cleared before finishing so a later launch of this screen is not closed
            // at once.
            DataHolder.getInstance().setBrowserLaunched(false);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reset item appears only when the campaign gives a non-empty reset title.
        if (exercise.getReset_popup_title() != null && !exercise.getReset_popup_title().equals("")) {
            menu.add(R.string.reset_title);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the dialog, since the reset entry is the only item added here.
        new AlertDialog.Builder(this).setTitle(exercise.getReset_popup_title()).setMessage(exercise.getReset_popup_message())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Once a player exists the current video reloads from the start; otherwise
                        // the WebView reloads its page.
                        if (youTubePlayer != null) {
                            youTubePlayer.loadVideo(videoId(videoUrl));
                        } else {
                            webView.reload();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
