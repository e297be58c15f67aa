/*
 * Drives DataSource.getSearchResults against a local HTTP server and captures what reaches its
 * callback. Each test starts the server on a free port, points DataSource at it, and restores the
 * setting afterwards. search() then polls until the callback has stored either a result list or a
 * Throwable. The two tests check the parsed catalog with its server-relative addresses, and the
 * failure path when nothing is listening.
 */
package com.garriza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garriza.model.Catalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    private String url;
    /**
     * A one-element array lets the anonymous callback store its answer in a final field. It stays
     * null until onSuccess or onFailure runs, which is what search() waits for.
     */
    private final Object[] answer = new Object[1];

    private final DataSource.MyApiCallback callback = new DataSource.MyApiCallback() {
        @Override
        public void onSuccess(Object object) {
            answer[0] = object;
        }

        @Override
        public void onFailure(Throwable throwable) {
            answer[0] = throwable;
        }
    };

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick any free port; the port it reports is what the URL is built
        // from.
        url = "http://127.0.0.1:" + StandInServer.start(0) + "/";
        DataSource.setServerUrl(url);
    }

    @After
    public void stop() {
        StandInServer.stop();
        // The server URL is reset so that no later test reaches the stopped server through the
        // static setting.
        DataSource.setServerUrl(null);
    }

    @Test
    public void searchGivesOnlyTheMatchingBooksWithAddressesOnTheServer() throws Exception {
        search();
        ArrayList<Catalog> catalogs = (ArrayList<Catalog>) answer[0];
        assertEquals(1, catalogs.size());
        assertEquals(24, catalogs.get(0).getBook().getId());
        // Image and zip addresses are built from the configured server URL plus
        // rebookPortal/books/<id>/. With id 24 this gives thumb.png and 24.zip under books/24/.
        assertEquals(url + "rebookPortal/books/24/thumb.png", catalogs.get(0).getImage_url());
        assertEquals(url + "rebookPortal/books/24/24.zip", catalogs.get(0).getZip_url());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        // With the server stopped before the request, the connection fails and onFailure receives
        // the Throwable.
        StandInServer.stop();
        search();
        assertTrue(answer[0] instanceof Throwable);
    }

    private void search() throws InterruptedException {
        // Only the search text "hen" and the value 2 are meaningful here; the zero and empty
        // arguments leave the other filters unset.
        new DataSource(RuntimeEnvironment.getApplication()).getSearchResults(2, "hen", 0, 0, "", "", 0, "", 0, callback);
        // The callback is delivered through the main looper, so each round sleeps 50 ms and then
        // idles it. The cap is 200 rounds, about 10 s.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
