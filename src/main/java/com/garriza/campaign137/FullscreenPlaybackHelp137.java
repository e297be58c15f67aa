/*
 * Fills in the hooks of HelpVideoPlayback for this campaign: the layout, a media controller, the
 * video path from the VideoHelp137Model extra, the orientation and content path kept in
 * DataHolder, and the screen to open afterwards. The orientation and the next screen both depend
 * on campaign data already stored in DataHolder. Without it, orientation() returns null and
 * openCampaign starts nothing.
 */
package com.garriza.campaign137;

import android.content.Intent;
import android.view.View;
import android.widget.MediaController;

import com.example.commonResources.HelpVideoPlayback;

/** The campaign's help video (see HelpVideoPlayback); it opens MainActivityColor (close button shown with the controls). */
public class FullscreenPlaybackHelp137 extends HelpVideoPlayback {
    public static final String MOVIE = "videoHelp137Model";

    @Override
    protected int layout() {
        return R.layout.video_playback_help_137;
    }

    @Override
    protected MediaController mediaController() {
        // Looked up once here and captured by the controller below; findViewById finds it only if
        // the layout from layout() is already the content view.
        final View btnClose = findViewById(R.id.btnClose);
        return new MediaController(this) {
            @Override
            public void show(int timeout) {
                super.show(timeout);
                btnClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                super.hide();
                btnClose.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected String moviePath() {
        return ((VideoHelp137Model) getIntent().getParcelableExtra(MOVIE)).getMoviePath();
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
            startActivity(new Intent(this, MainActivityColor.class).putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData()));
        }
    }
}
