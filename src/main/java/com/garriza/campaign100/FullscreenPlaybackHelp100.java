/*
 * Supplies HelpVideoPlayback with three things. The video path comes from the intent's
 * VideoHelp100Model extra, the orientation and content path come from DataHolder, and the
 * ColoringBook to open after playback also comes from DataHolder.
 */
package com.garriza.campaign100;

import com.example.commonResources.HelpVideoPlayback;

/** The campaign's help video (see HelpVideoPlayback); it opens ColorActivity. */
public class FullscreenPlaybackHelp100 extends HelpVideoPlayback {
    public static final String MOVIE = "videoHelp100Model";

    @Override
    protected String moviePath() {
        // The cast result is used without a check, so the launching intent must carry the MOVIE
        // extra.
        return ((VideoHelp100Model) getIntent().getParcelableExtra(MOVIE)).getMoviePath();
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
        // When no book data is loaded, nothing opens.
        if (DataHolder.getInstance().getCampData() != null) {
            ColorActivity.startActivity(this, DataHolder.getInstance().getCampData());
        }
    }
}
