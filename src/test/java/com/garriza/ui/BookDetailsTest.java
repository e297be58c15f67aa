/*
 * Drives the book details screens under Robolectric against a StandInServer whose port setUp
 * writes into DataSource and tearDown clears. Each test opens a screen through open or
 * openFromSearch, both of which return only once the book name is filled in. Taps go through
 * click, which moves the main looper clock past the screens' tap guard first. Server answers,
 * downloads and the image database arrive from other threads, so checks wait in waitFor. waitFor
 * runs DBService intents at once and replays queued download intents into the DownloadService
 * bound in setUp, keeping them in startedDownloads between waits.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.downloader.DownloadService;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;

import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Book details and download, activation of a paid book, mail me the PDF (also by Get PDF), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailsTest {

    /**
     * The Robolectric application; its shadow records the services and activities the screens
     * start, which waitFor and the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the DownloadService created in setUp; waitFor delivers queued start intents to
     * it through startCommand.
     */
    private ServiceController<DownloadService> downloadService;
    /**
     * Start intents for any service other than DBService, gathered by waitFor and delivered in a
     * later pass, possibly in the next wait.
     */
    private final List<Intent> startedDownloads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The port returned by StandInServer.start goes into the server URL, so every DataSource
        // request of the test reaches that server.
        DataSource.setServerUrl("http://127.0.0.1:" + StandInServer.start(0) + "/");
        // The bound download service is the real one, reached through its own binder.
        downloadService = Robolectric.buildService(DownloadService.class).create();
        // Registering the created service's binder for its component makes the screens'
        // bindService calls connect to this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), downloadService.get().onBind(null));
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the URL keeps one test's server state and address out
        // of the next test.
        StandInServer.stop();
        DataSource.setServerUrl(null);
    }

    @Test
    public void detailsShowAndGetDownloadsStoresTheBookAndBuildsItsImageDatabase() throws Exception {
        // The search for "bread" lists book 24, which is then opened through the search results.
        Activity activity = openFromSearch("bread");
        TextView get = activity.findViewById(R.id.btnActivate);
        assertEquals("Stand-in Press", ((TextView) activity.findViewById(R.id.tv_publisher_name)).getText().toString());
        assertEquals("Download", get.getText().toString());

        click(get);
        // The button reads Scan only once the download has been stored.
        waitFor(() -> "Scan".equals(get.getText().toString()));
        // After the download, 24.txt must exist in the book's directory while a file named plain
        // 24 must not.
        assertTrue(new File(MyUtils.getBookDirFile(24, "24.txt")).exists());
        assertFalse(new File(MyUtils.getBookDirFile(24, "24")).exists());
        File trackables = new File(MyUtils.getBookDirFile(24, "trackablesnew.txt"));
        // trackablesnew.txt holds JSON whose image_database must list two images, each with a
        // positive row count in its image_descriptor.
        JSONArray images = new JSONObject(new String(Files.readAllBytes(trackables.toPath()))).getJSONArray("image_database");
        assertEquals(2, images.length());
        for (int i = 0; i < images.length(); i++) {
            assertTrue(images.getJSONObject(i).getJSONObject("image_descriptor").getInt("rows") > 0);
        }
        // The stored book must carry ar_nonar 1, and the tags content provider must hold two rows
        // for book 24.
        assertEquals(1, new DBSource().getBook(activity, 24).getAr_nonar());
        try (Cursor tags = app.getContentResolver().query(MyContract.Tags.CONTENT_URI, null, "book_id=?", new String[]{"24"}, null)) {
            assertEquals(2, tags.getCount());
        }

        // Without its image database the book cannot be scanned: the update popup downloads it again.
        trackables.delete();
        // With trackablesnew.txt deleted, tapping the button shows a popup whose btn_Delete_Book
        // downloads the book again; the wait ends when the button is visible and the file is back.
        click(get);
        click(waitForDialog(R.id.btn_Delete_Book, null).findViewById(R.id.btn_Delete_Book));
        waitFor(() -> get.getVisibility() == View.VISIBLE && trackables.exists());
        assertEquals("Scan", get.getText().toString());
    }

    @Test
    public void aFailedDownloadLeavesTheBookToGetAgain() throws Exception {
        // Book 25 opens as free (is_free_book 1) with ar_nonar 2 and android_ar 0.
        Activity activity = open(CatalogDetailsActivity.class, 25, 1, 2, 0);
        TextView get = activity.findViewById(R.id.btnActivate);
        View progress = activity.findViewById(R.id.downloding_inProgress);
        click(get);
        waitFor(() -> progress.getVisibility() == View.VISIBLE);
        // Stopping the server once progress shows makes the download fail mid-way; the screen must
        // then offer Download again with no page.txt on disk and no database row.
        StandInServer.stop();
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, get.getVisibility());
        assertEquals("Download", get.getText().toString());
        assertFalse(new File(MyUtils.getBookDirFile(25, "page.txt")).exists());
        assertNull(new DBSource().getBook(activity, 25));
    }

    @Test
    public void mailMeSendsTheAddressAndConfirms() throws Exception {
        Activity activity = open(CatalogDetailsActivity.class, 24, 1, 3, 1);
        click(activity.findViewById(R.id.btnMailMe));
        View dialog = ((DialogFragment) ((CatalogDetailsActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("ImageTargetDialogFragment")).getView();
        EditText email = dialog.findViewById(R.id.etEmail);
        // An invalid address is refused on the field itself with the error text "Email not valid".
        email.setText("not an address");
        click(dialog.findViewById(R.id.btnMailMe));
        assertEquals("Email not valid", email.getError().toString());

        email.setText("reader@example.com");
        click(dialog.findViewById(R.id.btnMailMe));
        // The toast appears only after the server has answered the mail request.
        waitFor(() -> "Pdf sent success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void getPdfByEmailMailsTheBook() throws Exception {
        // Book 26 opens on CatalogDetailsGahootActivity as a paid book (is_free_book 0).
        Activity activity = open(CatalogDetailsGahootActivity.class, 26, 0, 1, 1);
        click(activity.findViewById(R.id.btn_Get_PDF));
        Dialog popup = waitForDialog(R.id.ib_email, null);
        click(popup.findViewById(R.id.ib_email));
        ((EditText) popup.findViewById(R.id.et_email_id)).setText(" reader@example.com ");
        // The address is typed with surrounding spaces; the server must receive it trimmed, as
        // checked below.
        click(popup.findViewById(R.id.btn_Send));
        waitFor(() -> !popup.isShowing());
        assertEquals("Pdf sent success", ShadowToast.getTextOfLatestToast());
        // lastMail holds the fields of the last mail request the server received.
        assertEquals("reader@example.com", StandInServer.lastMail.get("email_id"));
        assertEquals("26", StandInServer.lastMail.get("book_id"));
    }

    @Test
    public void aPaidBookTakesOnlyTheRightActivationCode() throws Exception {
        // Saving a logged-in status and email makes the activate button ask for a code rather than
        // a login, unlike aPaidBookAsksToLogInFirst.
        MySharedPreference preference = new MySharedPreference(app);
        preference.saveLoginStatus(true);
        preference.saveLoginEmail("reader@example.com");
        Activity activity = open(CatalogDetailsGahootActivity.class, 26, 0, 1, 1);
        TextView get = activity.findViewById(R.id.btnActivate);

        click(get);
        // WRONG is rejected; the next waitForDialog call waits for "Invalid code" in tv_Response
        // before ABC123 is entered and accepted.
        enterCode(waitForDialog(R.id.et_Scratch_Card_Code, null), "WRONG");
        enterCode(waitForDialog(R.id.et_Scratch_Card_Code, "Invalid code"), "ABC123");
        waitFor(() -> "Scan".equals(get.getText().toString()));
        assertTrue(new File(MyUtils.getBookDirFile(26, "trackablesnew.txt")).exists());
        assertEquals(26, new DBSource().getBook(activity, 26).getId());
    }

    @Test
    public void aPaidBookAsksToLogInFirst() throws Exception {
        Activity activity = open(CatalogDetailsGahootActivity.class, 26, 0, 1, 1);
        click(activity.findViewById(R.id.btnActivate));
        // Without a saved login the popup's login button starts LoginActivity and finishes the
        // details screen.
        click(waitForDialog(R.id.btn_Login, null).findViewById(R.id.btn_Login));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBookVideoLinkOpensInAViewer() throws Exception {
        // The private static books array is reached by reflection; the third entry's book gets a
        // video link before the screen loads, so the details answer for book 26 carries it.
        Field books = StandInServer.class.getDeclaredField("books");
        books.setAccessible(true);
        ((JsonArray) books.get(null)).get(2).getAsJsonObject().getAsJsonObject("book").addProperty("youtube_link", "https://www.youtube.com/watch?v=vidA");
        Activity activity = open(CatalogDetailsGahootActivity.class, 26, 0, 1, 1);
        click(activity.findViewById(R.id.btn_youtube_video));
        // The video button must start an ACTION_VIEW intent whose data is that link.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=vidA", view.getDataString());
    }

    @Test
    public void answersArrivingAfterTheScreenOrTheMailDialogIsGoneAreDropped() throws Exception {
        Intent intent = new Intent(app, CatalogDetailsGahootActivity.class).putExtra("book_id", 26L).putExtra("is_free_book", 0)
                .putExtra("ar_nonar", 1).putExtra("android_ar", 1);
        // The screen is created, stopped and destroyed at once, so its server requests are
        // answered after it is gone; the test fails only if handling those late answers throws.
        Robolectric.buildActivity(CatalogDetailsGahootActivity.class, intent).create().start().stop().destroy();
        letAnswersArrive();

        // Clearing lastMail lets the wait below see only this test's mail request.
        StandInServer.lastMail = null;
        CatalogDetailsActivity activity = (CatalogDetailsActivity) open(CatalogDetailsActivity.class, 24, 1, 3, 1);
        click(activity.findViewById(R.id.btnMailMe));
        DialogFragment mailMe = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        ((EditText) mailMe.getView().findViewById(R.id.etEmail)).setText("reader@example.com");
        // The clock moves on one second so the tap guard accepts the click; performClick is called
        // directly so the looper does not run before the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mailMe.getView().findViewById(R.id.btnMailMe).performClick();
        mailMe.dismiss();
        // Executing pending transactions removes the dialog fragment before the mail answer can
        // come back.
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> StandInServer.lastMail != null);
        letAnswersArrive();
    }

    @Test
    public void theOlderDetailsScreenStoresADownloadedBook() throws Exception {
        File marker = new File(MyUtils.getBookDirFile(25, "page.txt"));
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        Activity activity = open(CatalogDetailActivity.class, 25, 1, 2, 0);
        waitFor(() -> new DBSource().getBook(activity, 25) != null);
    }

    /** Taps the only book the search results for the query list (as the Search tab starts them), opens "This book" of its sibling dialog and waits for its details. */
    private Activity openFromSearch(String query) throws Exception {
        // Extras as the Search tab passes them: query, publisher 2, search type 2, no book series
        // and a normal search.
        Intent search = new Intent(app, CatalogActivity.class).putExtra("query", query).putExtra("publisher_id", 2)
                .putExtra("search_type", 2).putExtra("book_series_id", 0L).putExtra("search_from", "normal_search");
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, search).setup().get();
        RecyclerView results = catalog.findViewById(R.id.rvCatalog);
        TabsTestBase.waitForRows(results, 1);
        TabsTestBase.tapRow(results, 0);
        // The negative button of the dialog that follows the tap is the one the javadoc calls
        // "This book".
        click(((AlertDialog) waitForDialog(android.R.id.button2, null)).getButton(DialogInterface.BUTTON_NEGATIVE));
        return shown(TabsTestBase.next(catalog, CatalogDetailsActivity.class));
    }

    /** Opens a details screen as the search results do and waits for the book's details. */
    private Activity open(Class<? extends Activity> screen, long bookId, int isFreeBook, int arNonar, int androidAr) throws Exception {
        Intent intent = new Intent(app, screen).putExtra("book_id", bookId).putExtra("is_free_book", isFreeBook)
                .putExtra("ar_nonar", arNonar).putExtra("android_ar", androidAr);
        return shown(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /**
     * A non-empty book name shows the details answer has reached the screen.
     */
    private Activity shown(Activity activity) throws Exception {
        TextView name = activity.findViewById(R.id.tv_bookName);
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    /**
     * Waits until the latest dialog is showing and contains viewId; a null response accepts any
     * dialog, otherwise tv_Response must show exactly that text.
     */
    private Dialog waitForDialog(int viewId, String response) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null && (response == null
                || response.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Response)).getText().toString())));
        return ShadowDialog.getLatestDialog();
    }

    private void enterCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_Scratch_Card_Code)).setText(code);
        // The code field is filled before btn_Verify is tapped through click.
        click(dialog.findViewById(R.id.btn_Verify));
    }

    /** The screens ignore a second tap within 500 ms, so the clock moves on first. */
    private void click(View view) {
        // One second clears the 500 ms guard; the idle afterwards runs whatever the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a server answer still under way reach the main looper and runs it. */
    private void letAnswersArrive() throws Exception {
        // Real time passes so answers from other threads can be posted before the looper runs
        // them.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper and the services the app started (the database service at once, a
     * download once the condition is checked) until the condition holds; server answers,
     * downloads and the image database arrive from other threads.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(downloadService, startedDownloads, condition);
    }

    /**
     * As {@link #waitFor(Callable)}, for any test that binds the download service; a download
     * started but not yet run stays in startedDownloads for the next wait.
     */
    public static void waitFor(ServiceController<DownloadService> downloadService, List<Intent> startedDownloads, Callable<Boolean> condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At most 1500 passes with a 20 ms sleep each, so roughly 30 seconds plus the work done
        // before the test fails.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Every service started since the last pass is taken off the application's started
            // list.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(DBService.class.getName())) {
                    // DBService intents run synchronously on a fresh IntentService controller, so
                    // their database work is done before the condition is checked.
                    Robolectric.buildIntentService(DBService.class, intent).create().handleIntent();
                } else {
                    startedDownloads.add(intent);
                }
            }
            // The condition is checked before queued downloads run, so if it already holds they
            // stay in startedDownloads for the next wait.
            if (condition.call()) {
                return;
            }
            for (Intent download : startedDownloads) {
                // The pass index serves as the start id of each delivered download.
                downloadService.withIntent(download).startCommand(0, i);
            }
            startedDownloads.clear();
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
