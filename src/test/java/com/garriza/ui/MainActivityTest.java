/*
 * Checks that, once a language has been chosen, the launcher intent opens MainActivity with its
 * five-tab pager. It also checks that a position extra or a fragment callback moves that pager.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheTabsAndPositionSelectsOne() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        // Without this flag MainActivity would finish and start the language choice instead, as
        // LanguageActivityTest shows.
        new MySharedPreference(RuntimeEnvironment.getApplication()).setIsLanguageAlreadyLaunched(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("My Tags", tabs.getTabAt(4).getText().toString());

        // A new intent delivered to the running activity carries position 3, which selects pager
        // item 3.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("position", 3));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // A HomeFragment interaction with argument 1 leaves the pager on item 2, one past the
        // argument.
        activity.onFragmentInteraction("HomeFragment", 1);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
