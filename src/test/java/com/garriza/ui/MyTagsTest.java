/*
 * Exercises the My Tags tab, one book's page list, campaign playback, the campaign chooser,
 * recordings and the menu section screens against the local server. Before each test a
 * DownloadService is created and registered as the app's binding target, and book 24 is stored
 * through DBService. Pages are planted as the app would leave them: storePage writes each page's
 * encrypted JSON file and inserts its mytags row. The app only queues service starts, so
 * runServices drains them and waitFor repeats that while polling. This lets downloads and database
 * writes finish inside the test.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.downloader.DownloadService;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.fragment.MyBooksFragment;
import com.garriza.ui.fragment.MyTagsFragment;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;
import com.garriza.ui.view.ImageViewOnline;
import com.garriza.util.MyUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The My Tags tab and one book's pages, a stored page's campaigns played from there, and its menus, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTagsTest extends TabsTestBase {

    /**
     * A campaign that the tests below expect to play as a picture in the overlay. WEBSITE's uri is
     * the address the view intent opens.
     */
    private static final String PNG = "{\"campaign_type\": 17, \"campaign_list_title\": \"Picture\", \"uri\": \"file:///p.png\"}";
    private static final String WEBSITE = "{\"campaign_type\": 1, \"campaign_list_title\": \"Website\", \"uri\": \"https://example.org/\"}";
    /**
     * Created anew before each test; runServices feeds it the queued download intents.
     */
    private ServiceController<DownloadService> downloadService;

    @Before
    public void bindDownloads() throws Exception {
        downloadService = Robolectric.buildService(DownloadService.class).create();
        // Its binder is registered under its component name, so any bindService call from the app
        // connects to this same instance.
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, DownloadService.class), downloadService.get().onBind(null));
        MyBook myBook = new MyBook();
        myBook.setBook(new Gson().fromJson("{\"id\": 24, \"name\": \"The Little Red Hen\", \"ar_nonar\": 1}", Book.class));
        ArrayList<MyBook> books = new ArrayList<>();
        books.add(myBook);
        // Book 24 must exist before pages of it are stored. The DBService start is only queued
        // here, and runServices writes it.
        DBService.actionCreateOrUpdateBook(main, books);
        runServices();
    }

    @Test
    public void theTabListsDownloadedPagesAndLikeAndDeleteChangeTheirRows() throws Exception {
        // The three pages get timestamps 1000, 2000 and 3000, and the third one is stored as not
        // downloaded.
        storePage(page(1, "101", PNG), 1000, 0);
        storePage(page(2, "102", PNG), 2000, 0);
        storePage(page(3, "103", PNG), 3000, 1);
        RecyclerView list = list(tab(PagerSlidingTabStripFragment.TAB_MY_TAGS, MyTagsFragment.class));
        // Only the two downloaded pages are listed, newest first, so row 0 is page 102.
        waitForRows(list, 2);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Page 102", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

        row.findViewById(R.id.tvBtnLike).performClick();
        runServices();
        // The like on page id 2 is written by a DBService action, so it shows only after
        // runServices.
        assertEquals(1, column(2, "like_status"));

        // Row 1 is page 101 (id 1). Confirming the dialog removes the row and marks it not
        // downloaded instead of deleting it, and the page's directory is removed too.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvBtnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, column(1, "is_not_downloaded"));
        assertFalse(new File(MyUtils.getBookDirFile(24, "101")).exists());
    }

    @Test
    public void aPageWithOnePictureShowsItOnTheTabUntilTapped() throws Exception {
        storePage(page(1, "101", PNG), 1000, 0);
        MyTagsFragment tags = tab(PagerSlidingTabStripFragment.TAB_MY_TAGS, MyTagsFragment.class);
        playRow(list(tags), 0);
        // The overlay is the third child of the fragment's root, and the picture sits inside the
        // overlay's first child.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) tags.getView()).getChildAt(2);
        assertTrue(((ViewGroup) overlay.getChildAt(0)).getChildAt(0) instanceof ImageViewOnline);
        tap(overlay);
        // A touch on the overlay empties it.
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void aPageWithTwoCampaignsOpensTheChooserWhereATapPlaysOne() throws Exception {
        storePage(page(1, "101", PNG, WEBSITE), 1000, 0);
        playRow(list(tab(PagerSlidingTabStripFragment.TAB_MY_TAGS, MyTagsFragment.class)), 0);
        // A page with two campaigns opens MultiCampaignActivity instead of playing in the tab.
        MultiCampaignActivity chooser = next(main, MultiCampaignActivity.class);
        RecyclerView campaigns = chooser.findViewById(R.id.rvCampaigns);
        waitForRows(campaigns, 2);
        tapRow(campaigns, 0);
        ViewGroup overlay = chooser.findViewById(R.id.multi_campaign_overlay);
        assertTrue(((ViewGroup) overlay.getChildAt(0)).getChildAt(0) instanceof ImageViewOnline);
    }

    @Test
    public void aDeletedVideoRecordingOfTheChooserLeavesNoFile() throws Exception {
        storePage(page(1, "101", PNG, WEBSITE), 1000, 0);
        // Saves a user recording named talk, of type MP4, for page 101 of book 24. The matching
        // talk.mp4 file is created by hand so its removal can be checked.
        DBSource.saveUserRecordingExercise(main, "talk", "MP4", "", "101", "24", 1);
        File video = new File(MyUtils.getTagDirFile(24, "101", "talk.mp4"));
        assertTrue(video.createNewFile());
        playRow(list(tab(PagerSlidingTabStripFragment.TAB_MY_TAGS, MyTagsFragment.class)), 0);
        RecyclerView recordings = next(main, MultiCampaignActivity.class).findViewById(R.id.rvUserRecordCampaigns);
        waitForRows(recordings, 1);
        recordings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_Recording_Delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
    }

    @Test
    public void aWebsiteOpensItsAddressAndAPageWithoutCampaignsDoesNothing() throws Exception {
        // Timestamps 2000 and 1000 put the website page at row 0 and the page without campaigns at
        // row 1.
        storePage(page(1, "101", WEBSITE), 2000, 0);
        storePage(page(2, "102"), 1000, 0);
        MyTagsFragment tags = tab(PagerSlidingTabStripFragment.TAB_MY_TAGS, MyTagsFragment.class);
        playRow(list(tags), 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/", view.getDataString());

        playRow(list(tags), 1);
        // Playing a page with no campaigns starts nothing and leaves the overlay empty.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) ((ViewGroup) tags.getView()).getChildAt(2)).getChildCount());
    }

    @Test
    public void aBooksPageDownloadsFromTheServerAndPlaysWhenTheScreenTurnsWithItsPopupOpen() throws Exception {
        MyBook myBook = new MyBook();
        // Page 201 of book 25 is stored only as a mytags row marked not downloaded; no file is
        // written for it.
        myBook.setBook(new Gson().fromJson("{\"id\": 25, \"name\": \"Plants Around Us\", \"ar_nonar\": 2}", Book.class));
        ArrayList<MyBook> books = new ArrayList<>();
        books.add(myBook);
        DBService.actionCreateOrUpdateBook(main, books);
        runServices();
        main.getContentResolver().insert(MyContract.Tags.CONTENT_URI, row(3, 25, "201", "Roots", "Plants Around Us", 0, "abc", 1));

        RecyclerView shelf = list(tab(PagerSlidingTabStripFragment.TAB_MY_BOOKS, MyBooksFragment.class));
        // Shelf row 1 opens MyTagsOfBookActivity for book 25, the book whose page was just
        // inserted.
        shelf.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<MyTagsOfBookActivity> screen = Robolectric.buildActivity(MyTagsOfBookActivity.class,
                started(main, MyTagsOfBookActivity.class)).setup();
        RecyclerView list = list(screen.get().getSupportFragmentManager().findFragmentById(R.id.my_tags_of_book_container));
        waitForRows(list, 1);
        // Touching the row's top layer opens the download popup.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llTransparentTop).performClick();
        // The activity is recreated with the popup open, as on a screen turn. The popup must come
        // back on the new instance, so the button is looked up there.
        MyTagsOfBookActivity pages = screen.recreate().get();
        TextView button = dialogButton(pages, "Download");
        afterASecond();
        button.performClick();
        // Once the download finishes, the same button reads Play.
        waitFor(() -> "Play".equals(button.getText().toString()));
        runServices();
        // The download clears the row's not-downloaded flag through a DBService action.
        assertEquals(0, column(3, "is_not_downloaded"));

        afterASecond();
        // A second press now plays the page in the overlay of the book's page fragment.
        button.performClick();
        ViewGroup overlay = (ViewGroup) ((ViewGroup) pages.getSupportFragmentManager().findFragmentById(R.id.my_tags_of_book_container).getView()).getChildAt(2);
        assertTrue(((ViewGroup) overlay.getChildAt(0)).getChildAt(0) instanceof ImageViewOnline);
    }

    @Test
    public void aPageWithMenusOpensTheMenuPagesWhereASectionDownloadsAndPlaysOnThatScreen() throws Exception {
        // A menu page: menu_type 2 with one menu, Exercises, which holds section 1 with url
        // s1.zip.
        JSONObject page = page(1, "101", PNG).put("menu_type", 2).put("menus", new JSONArray(
                "[{\"title\": \"Exercises\", \"exercise\": [{\"title\": \"Section one\", \"section_id\": 1, \"url\": \"s1.zip\"}]}]"));
        storePage(page, 1000, 0);
        playRow(list(tab(PagerSlidingTabStripFragment.TAB_MY_TAGS, MyTagsFragment.class)), 0);
        MenuListOneActivity menus = next(main, MenuListOneActivity.class);
        ListView menuList = menus.findViewById(R.id.menulist);
        // Item 0 of the menu list opens the section screen.
        menuList.performItemClick(null, 0, 0);
        MenuListExerciseActivity sections = next(menus, MenuListExerciseActivity.class);
        ListView sectionList = sections.findViewById(R.id.menulist);
        // The row view is built straight from the adapter, and its download button opens the same
        // popup as on the tab.
        sectionList.getAdapter().getView(0, null, sectionList).findViewById(R.id.fl_download).performClick();
        TextView button = dialogButton(sections, "Download");
        afterASecond();
        button.performClick();
        waitFor(() -> "Play".equals(button.getText().toString()));
        // The section's download leaves content/101_small.png in page 101's directory.
        assertTrue(new File(MyUtils.getTagDirFile(24, "101", "content/101_small.png")).exists());

        afterASecond();
        button.performClick();
        ViewGroup overlay = sections.findViewById(R.id.menu_section_overlay);
        assertTrue(((ViewGroup) overlay.getChildAt(0)).getChildAt(0) instanceof ImageViewOnline);
    }

    @Test
    public void aCopiedBooksNewMenuSectionKeepsItsOtherNumbersAndItsDeleteUpdatesItsStoredPage() throws Exception {
        // Page 5 has trackable 100 but is a new menu whose only section has id 101.
        storePage(page(5, "100", PNG).put("is_new_menu", 1).put("menu_type", 2).put("menus", new JSONArray(
                "[{\"title\": \"Exercises\", \"exercise\": [{\"title\": \"Section\", \"section_id\": 101}]}]")), 2000, 0);
        playRow(list(tab(PagerSlidingTabStripFragment.TAB_MY_TAGS, MyTagsFragment.class)), 0);
        MenuListOneActivity menus = next(main, MenuListOneActivity.class);
        ((ListView) menus.findViewById(R.id.menulist)).performItemClick(null, 0, 0);
        MenuListExerciseActivity sections = next(menus, MenuListExerciseActivity.class);
        ListView sectionList = sections.findViewById(R.id.menulist);
        sectionList.getAdapter().getView(0, null, sectionList).findViewById(R.id.fl_download).performClick();
        TextView button = dialogButton(sections, "Download");
        // the copied book's details, as the page's record from the server brings them
        CopiedBookDataHolder copy = CopiedBookDataHolder.getInstance();
        copy.setIsParentBook(1);
        copy.setCopyBookId(30);
        copy.setCopyPageId(9);
        copy.setCopyBookName("The Copy");
        afterASecond();
        button.performClick();
        waitFor(() -> "Play".equals(button.getText().toString()));
        // The section is saved under trackable 101, its section id. Its id is 9 and its book_id is
        // 30, both taken from the copy's details.
        JSONObject section = MyUtils.readFileFromPath(new File(MyUtils.getTagDirFile(24, "101", "101.txt")));
        assertEquals(9, section.getInt("id"));
        assertEquals(30, section.getInt("book_id"));
        assertEquals("101", section.getString("trackable_name"));
        // Resets the flag set above on the shared holder.
        copy.setIsParentBook(0);

        // A stored row for the section, with id 7 and trackable 101, gives the delete a row to
        // update.
        main.getContentResolver().insert(MyContract.Tags.CONTENT_URI, row(7, 24, "101", "Section", "The Little Red Hen", 1000, "{}", 0));
        sectionList.getAdapter().getView(0, null, sectionList).findViewById(R.id.fl_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        // Deleting the section marks that row not downloaded.
        assertEquals(1, column(7, "is_not_downloaded"));
    }

    private static JSONObject page(long id, String trackable, String... campaigns) throws Exception {
        // Builds a page of book 24 named "Page " plus its trackable. The campaign strings are
        // joined into a JSON array, so passing none gives [].
        return new JSONObject().put("id", id).put("book_id", 24).put("book_name", "The Little Red Hen")
                .put("trackable_name", trackable).put("name", "Page " + trackable)
                .put("campaigns", new JSONArray("[" + String.join(",", campaigns) + "]"));
    }

    /** A page as a download leaves it: its JSON file in the page's directory and its mytags row. */
    private void storePage(JSONObject page, long timestamp, int notDownloaded) throws Exception {
        // The file is trackable.txt in that trackable's directory of book 24. It is written in
        // plain text and then passed to encryptJsonFile, while the row keeps the unencrypted JSON.
        String trackable = page.getString("trackable_name");
        String path = MyUtils.getTagDirFile(24, trackable, trackable + ".txt");
        Files.write(new File(path).toPath(), page.toString().getBytes());
        MyUtils.encryptJsonFile(path);
        main.getContentResolver().insert(MyContract.Tags.CONTENT_URI, row(page.getLong("id"), 24, trackable,
                page.getString("name"), page.getString("book_name"), timestamp, page.toString(), notDownloaded));
    }

    /** A mytags row as DBService writes it. */
    private static ContentValues row(long id, long bookId, String trackable, String name, String bookName, long timestamp, String json, int notDownloaded) {
        // is_page_download_status is the opposite of is_not_downloaded, so 0 gives 1 and 1 gives
        // 0. like_status starts at 0 and tag_status at 1.
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("book_id", bookId);
        row.put("trackable_name", trackable);
        row.put("name", name);
        row.put("book_name", bookName);
        row.put("thumb_image_url", "");
        row.put("barcode", "");
        row.put("timestamp", timestamp);
        row.put("json", json);
        row.put("like_status", 0);
        row.put("tag_status", 1);
        row.put("is_not_downloaded", notDownloaded);
        row.put("is_page_download_status", 1 - notDownloaded);
        return row;
    }

    private int column(long tagId, String name) {
        // Reads one integer column of the row with this _id. The row must exist, because getInt
        // throws when the cursor has no row.
        try (Cursor cursor = main.getContentResolver().query(MyContract.Tags.CONTENT_URI, new String[]{name}, "_id = ?", new String[]{"" + tagId}, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static RecyclerView list(Fragment fragment) {
        // The list is the second child of the fragment's root view.
        return (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(1);
    }

    /** A tap on a page's picture. */
    private static void playRow(RecyclerView list, int position) {
        // The looper clock moves 100 ms before the click so work delayed until then runs. It is
        // drained again afterwards so whatever the click posts runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivProduct).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // Sends a press and then a release at (1, 1), both stamped with the same time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The download popup's button, once it shows the text. */
    private TextView dialogButton(FragmentActivity screen, String text) throws Exception {
        // Polls until the popup is attached, its view exists, its content area is visible and its
        // button shows the wanted text. This keeps a popup that is still loading from being used.
        waitFor(() -> {
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
            return dialog != null && dialog.getView() != null && dialog.getView().findViewById(R.id.llContent).getVisibility() == View.VISIBLE
                    && text.equals(((TextView) dialog.getView().findViewById(R.id.btnDownload)).getText().toString());
        });
        return screen.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment").getView().findViewById(R.id.btnDownload);
    }

    /** Runs the database actions and the downloads the app started. */
    private void runServices() {
        // The looper is drained first so services started from posted work are queued too.
        // DBService intents are then handled synchronously, intents with a url extra go to the
        // bound DownloadService, and any other started service is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(main.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DBService.class.getName())) {
                Robolectric.buildIntentService(DBService.class, intent).create().handleIntent();
            } else if (intent.hasExtra("url")) {
                downloadService.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds of 20 ms, about ten seconds, calling runServices each round.
        // Queued downloads and database actions therefore keep being started while the condition
        // is awaited.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            runServices();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
