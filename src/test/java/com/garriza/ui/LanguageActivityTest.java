/*
 * Drives the first-run path through Robolectric: the launcher finishes and starts
 * LanguageActivity, choosing a language leads to LanguageGuideActivity, then HelpActivity, then
 * back to MainActivity. Each test starts a fresh StandInServer on 127.0.0.1. DataSource is pointed
 * at it before any activity is built and cleared afterwards, so the grids the language screen
 * loads come from that server. Grid loading finishes only after setup, so assertions on it go
 * through waitFor, which SearchTabTest also calls.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** On first run the launcher hands on to the language choice, whose grids come from the server. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void startServer() throws Exception {
        // The URL is built from the port that start returns, not from the 0 passed in.
        DataSource.setServerUrl("http://127.0.0.1:" + StandInServer.start(0) + "/");
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        // Clearing the URL stops a later test from reaching the server that was shut down on the
        // line above.
        DataSource.setServerUrl(null);
    }

    /**
     * Polls up to 250 times, draining the main looper and sleeping 20 ms each round, so about five
     * seconds in all. It then checks the condition once more and fails the test if it is still
     * false.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstRunChoosesALanguageThenTheGuideThenHelpThenMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no language stored in preferences yet, MainActivity finishes at once and hands over
        // to the language screen.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FromSplash", false));

        final LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        final GridView popular = activity.findViewById(R.id.first_gridView);
        // The adapter is set only after the server's answer arrives, so it is still null right
        // after setup.
        waitFor(() -> popular.getAdapter() != null);
        // English, German and Hindi are popular; Corsican is marked deleted on the server.
        assertEquals(3, popular.getAdapter().getCount());
        assertEquals(2, ((GridView) activity.findViewById(R.id.third_gridView)).getAdapter().getCount());

        // Position 1 of the popular grid is German, as the assertion on "de" below shows. The
        // click opens a confirmation dialog, and the choice is stored only when its yes button is
        // pressed.
        popular.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        MySharedPreference preference = new MySharedPreference(activity);
        assertTrue(preference.isLanguageAlreadyLaunched());
        assertEquals("de", MyUtils.getLanguageString(activity));
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LanguageGuideActivity guideActivity = Robolectric.buildActivity(LanguageGuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btn_lang_guide).performClick();
        Intent help = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        View next2 = helpActivity.findViewById(R.id.btn_help_next);
        // Three presses of the next button take HelpActivity past its pages and on to
        // MainActivity.
        for (int i = 0; i < 3; i++) {
            next2.performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(helpActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunAsksForStorageWhenOnlyTheCameraIsGranted() throws Exception {
        // Only the camera is granted, so the activity must still ask for storage when it starts
        // from the splash path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class).putExtra("FromSplash", true)).setup().get();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void unreachableServerHidesTheServerGrids() throws Exception {
        // The server is stopped before the activity is built, so every request the activity makes
        // fails.
        StandInServer.stop();
        final LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class).putExtra("title", "Language")).setup().get();
        final View popular = activity.findViewById(R.id.first_gridView);
        // On failure the two server-backed grids are hidden rather than left empty, and the
        // activity stays open.
        waitFor(() -> popular.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.third_gridView).getVisibility());
        // The fixed grid stays.
        assertNotNull(((GridView) activity.findViewById(R.id.second_gridView)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
