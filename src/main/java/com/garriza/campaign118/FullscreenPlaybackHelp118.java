/*
 * Fills in HelpVideoPlayback for this campaign. It supplies its own layout and reads the video
 * path from the VideoHelp118Model extra. Orientation, content path and campaign data come from
 * DataHolder, and openCampaign passes that data to MainActivity.
 */
package com.garriza.campaign118;

import android.content.Intent;

import com.example.commonResources.HelpVideoPlayback;

/** The campaign's help video (see HelpVideoPlayback); it opens MainActivity. */
public class FullscreenPlaybackHelp118 extends HelpVideoPlayback {
    public static final String MOVIE = "videoHelp118Model";

    public FullscreenPlaybackHelp118() {
        super(true, false);
    }

    @Override
    protected int layout() {
        return R.layout.video_playback_help_118;
    }

    @Override
    protected String moviePath() {
        // Callers must store a VideoHelp118Model under MOVIE, because the extra is cast without a
        // check.
        return ((VideoHelp118Model) getIntent().getParcelableExtra(MOVIE)).getMoviePath();
    }

    @Override
    protected String orientation() {
        if (DataHolder.getInstance().getCampData() == null) {
            // Without stored campaign data, orientation is null and openCampaign starts nothing.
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
