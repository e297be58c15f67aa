/*
 * Supplies the campaign-specific parts that HelpVideoPlayback asks for. The video path comes from
 * the intent's VideoHelp1140Model extra, while orientation, content path and the campaign to open
 * come from the DataHolder singleton.
 */
package com.garriza.campaign1140;

import android.content.Intent;

import com.example.commonResources.HelpVideoPlayback;
import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.VideoHelp1140Model;
import com.garriza.campaign1140.view.activity.MainCampaign1140Activity;

/** The campaign's help video (see HelpVideoPlayback); it opens MainCampaign1140Activity. */
public class FullscreenPlaybackHelp1140 extends HelpVideoPlayback {
    /**
     * Callers must store a VideoHelp1140Model under this key, because moviePath casts the extra
     * without checking it.
     */
    public static final String MOVIE = "videoHelp1140Model";

    @Override
    protected String moviePath() {
        return ((VideoHelp1140Model) getIntent().getParcelableExtra(MOVIE)).getMoviePath();
    }

    @Override
    protected String orientation() {
        // With no campaign data stored yet, orientation is null and openCampaign starts nothing.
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
            startActivity(new Intent(this, MainCampaign1140Activity.class).putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData()));
        }
    }
}
