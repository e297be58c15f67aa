/*
 * Fills in HelpVideoPlayback's hooks for this campaign: the layout, the video path from the
 * VideoHelp158Model extra, and the orientation and content path kept in DataHolder. Both the
 * orientation and the screen opened afterwards need the campaign stored in DataHolder. Without it,
 * orientation() returns null and openCampaign starts nothing. The two flags given to the base
 * constructor are interpreted by HelpVideoPlayback.
 */
package com.garriza.campaign158;

import android.content.Intent;

import com.example.commonResources.HelpVideoPlayback;

/** The campaign's help video (see HelpVideoPlayback); it opens MainActivity. */
public class FullscreenPlaybackHelp158 extends HelpVideoPlayback {
    public static final String MOVIE = "videoHelp158Model";

    public FullscreenPlaybackHelp158() {
        super(true, false);
    }

    @Override
    protected int layout() {
        return R.layout.video_playback_help_158;
    }

    @Override
    protected String moviePath() {
        return ((VideoHelp158Model) getIntent().getParcelableExtra(MOVIE)).getMoviePath();
    }

    @Override
    protected String orientation() {
        if (DataHolder.getInstance().getCampData() == null) {
            return null;
        }
        return DataHolder.getInstance().getCampData().getHelp_video_orientation();
    }

    @Override
    protected String appContentPath() {
        return DataHolder.getInstance().getAppContentURI();
    }

    @Override
    protected void openCampaign() {
        if (DataHolder.getInstance().getCampData() != null) {
            startActivity(new Intent(this, MainActivity.class).putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData()));
        }
    }
}
