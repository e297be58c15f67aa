/*
 * Gives HelpVideoPlayback this campaign's video path from the intent and the orientation and
 * content path from the shared DataHolder, and opens Campp120 with the stored campaign data.
 */
package com.garriza.campaign120;

import android.content.Intent;

import com.example.commonResources.HelpVideoPlayback;

/** The campaign's help video (see HelpVideoPlayback); it opens Campp120. */
public class FullscreenPlaybackHelp120 extends HelpVideoPlayback {
    public static final String MOVIE = "videoHelp120Model";

    public FullscreenPlaybackHelp120() {
        super(true, false);
    }

    @Override
    protected String moviePath() {
        // The intent must carry a VideoHelp120Model under MOVIE; without it, getMoviePath() is
        // called on null.
        return ((VideoHelp120Model) getIntent().getParcelableExtra(MOVIE)).getMoviePath();
    }

    @Override
    protected String orientation() {
        // Without campaign data there is no orientation, and openCampaign likewise starts nothing.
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
            startActivity(new Intent(this, Campp120.class).putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData()));
        }
    }
}
