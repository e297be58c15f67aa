package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StandInServer;

/** The main screen with its tabs against the stand-in server, and the steps the tab tests share. */
abstract class TabsTestBase {

    MainActivity main;

    @Before
    public void startMainScreen() throws Exception {
        DataSource.setServerUrl("http://127.0.0.1:" + StandInServer.start(0) + "/");
        new MySharedPreference(RuntimeEnvironment.getApplication()).setIsLanguageAlreadyLaunched(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        DataSource.setServerUrl(null);
    }

    /** The fragment of the given type among the tabs (the shown tab and its neighbours). */
    <T extends Fragment> T tab(int position, Class<T> type) {
        PagerSlidingTabStripFragment tabs = (PagerSlidingTabStripFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_TABS);
        tabs.setCurrentTab(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on tab " + position);
    }

    /** Waits for the next screen the activity starts and builds it. */
    static <A extends android.app.Activity> A next(android.app.Activity from, Class<A> type) throws Exception {
        Intent intent = started(from, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(android.app.Activity from, Class<?> type) throws Exception {
        LanguageActivityTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the list shows count rows. */
    static void waitForRows(RecyclerView list, int count) throws Exception {
        LanguageActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger tap on a row, as MyRecyclerItemClickListener sees it. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screens ignore a second tap within a second of the first. */
    static void afterASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The book name a row of a book list shows. */
    static String text(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((android.widget.TextView) holder.itemView.findViewById(R.id.tVBookName)).getText().toString();
    }
}
