/*
 * Checks that a type-8 page campaign starts FullscreenPlayback on the video stored in the page's
 * directory. A page keeps the video under a disguised file name, and starting the campaign must
 * restore the real .mp4 name. The test then builds the player from the recorded intent and reads
 * the VideoView's path and playing state. A campaign without a uri must start nothing.
 */
package com.garriza.campaign8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** C8: the video campaign of a page opens the full-screen player for the page's file. */
@RunWith(RobolectricTestRunner.class)
public class VideoCampaignTest {

    @Test
    public void videoCampaignOpensThePlayerForItsStoredFile() throws Exception {
        // doAction is given this same directory for book 7 and page "page2", so the stored file
        // created here is the one it looks for.
        String dir = MyUtils.getTagDirPath(7, "page2");
        // a page keeps its .mp4 as md5(name).pdf
        File stored = new File(dir, CommonAndroidUtilities.md5("clip.mp4") + ".pdf");
        // An empty file is enough, because only its presence and name are checked, never a decoded
        // video.
        new FileOutputStream(stored).close();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The campaign's uri holds only the plain name "clip.mp4"; the disguised stored name is
        // derived from it.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page2',campaigns:[{campaign_type:8,uri:'clip.mp4'}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        // After doAction the stored file has been renamed, not copied. "clip.mp4" exists and the
        // md5-named .pdf is gone.
        File clip = new File(dir, "clip.mp4");
        assertTrue(clip.exists());
        assertFalse(stored.exists());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FullscreenPlayback.class.getName(), intent.getComponent().getClassName());
        FullscreenPlayback player = Robolectric.buildActivity(FullscreenPlayback.class, intent).setup().get();
        // The VideoView is reached by position: the first child of the first child of the
        // activity's content frame. A change to the player's layout order breaks this cast.
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // ShadowVideoView records the path passed to setVideoPath, which must be the restored .mp4
        // and not the stored name.
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        // The player starts playback during setup without waiting for any user action.
        assertTrue(video.isPlaying());
    }

    @Test
    public void aCampaignWithoutVideoOpensNoPlayer() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A type-8 campaign with no uri leads doAction to start no activity.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page2',campaigns:[{campaign_type:8}]}"));
        CampaignManager.doAction(page, "/pages/1/", tag.getCampaigns().get(0), tag, "help/", "app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
