/*
 * Checks how DBService writes books and their pages through the content provider. A book is saved
 * from an encrypted page list, then a page is liked, downloaded with its JSON, and the book is
 * saved again. After each step the page columns are read by position. run() delivers each started
 * service intent the way the system would, through a parcel round trip, before calling
 * onHandleIntent. The order matters: each step asserts the state the previous ones left behind.
 */
package com.garriza.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;

import com.garriza.manager.DataHolder;
import com.garriza.manager.JSONParser;
import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedBookListsItsPagesAndKeepsEachPagesStatusThroughLikeDownloadAndResave() throws Exception {
        // the downloaded book's page list, as its zip brings it
        String pageList = MyUtils.getBookDirFile(25, "page.txt");
        FileWriter writer = new FileWriter(pageList);
        writer.write("{pages:[{id:3, book_id:25, trackable_name:'201', name:'Roots', book_name:'Plants',"
                + " thumb_image_url:'201_small.png'},"
                + " {id:4, book_id:25, trackable_name:'202', name:'Seeds', book_name:'Plants', thumb_image_url:'202_small.png'}]}");
        writer.close();
        // The list is encrypted before the book is saved, so the service meets it in that form.
        MyUtils.encryptJsonFile(pageList);

        saveBook(0);
        // Book columns are read by their position in PROJECTION_ALL. Column 2 holds the Book as
        // Gson JSON, and columns 5 and 6 both come out as 1 for this book.
        try (Cursor book = books()) {
            assertEquals(1, book.getCount());
            book.moveToFirst();
            assertEquals("Plants Around Us", new Gson().fromJson(book.getString(2), Book.class).getName());
            assertEquals(1, book.getInt(5));
            assertEquals(1, book.getInt(6));
        }
        // A freshly listed page has like 0, not-downloaded 1, downloaded 0, and "abc" in its json
        // column.
        assertTag(0, 1, 0, "abc");

        // This update of page 3 changes only its like column, to 1; the other columns keep their
        // values.
        DBService.actionUpdateTag(app, 3, 1, 0, 1, 0);
        run();
        assertTag(1, 1, 0, "abc");

        // the page is scanned and downloaded (CampaignManager.initialize, then saveMyTag): its JSON is stored,
        // the like stays
        String json = "{\"id\":3,\"book_id\":25,\"trackable_name\":\"201\",\"thumb_image_url\":\"201_small.png\",\"campaigns\":[]}";
        Tag scanned = JSONParser.parseAllCampaign(new org.json.JSONObject(json));
        // DataHolder is set up as CampaignManager.initialize leaves it after a scan, before the
        // page row is written.
        DataHolder.getInstance().setJson(json);
        MyTag my = new MyTag(scanned);
        my.setJson(json);
        my.setTagStatus(1);
        DataHolder.getInstance().setPage(my);
        DBService.actionCreateOrUpdateTag(app, my);
        run();
        // The download stores the page JSON and flips not-downloaded to 0 and downloaded to 1,
        // while the like of 1 set earlier stays.
        assertTag(1, 0, 1, json);

        // saving the book again updates its row and leaves its pages alone
        saveBook(1);
        try (Cursor book = books()) {
            assertEquals(1, book.getCount());
            book.moveToFirst();
            assertEquals(1, book.getInt(3));
        }
        assertTag(1, 0, 1, json);
    }

    @Test
    public void theSharedAnalyticsManagerSavesAnEvent() {
        // The shared analytics manager reports true for a saved event.
        assertTrue(DBAnalyticsEventManager.getInstance().saveAnalyticsEvents(1, 2));
    }

    private void saveBook(int like) {
        MyBook myBook = new MyBook();
        myBook.setBook(new Gson().fromJson("{id:25, name:'Plants Around Us', ar_nonar:2, isFreeBook:1}", Book.class));
        myBook.setVisible(1);
        myBook.setLikeStatus(like);
        ArrayList<MyBook> list = new ArrayList<>();
        list.add(myBook);
        DBService.actionCreateOrUpdateBook(app, list);
        run();
    }

    private Cursor books() {
        // PROJECTION_ALL fixes the column order that books() callers rely on when reading by
        // position.
        return app.getContentResolver().query(MyContract.Books.CONTENT_URI, MyContract.Books.PROJECTION_ALL, null, null, null);
    }

    /** Reads the book's pages as ImageTargetHelper's loader does, by column position; page 4 is never touched. */
    private void assertTag(int like, int notDownloaded, int pageDownloaded, String json) {
        try (Cursor tag = app.getContentResolver().query(MyContract.Tags.CONTENT_URI, MyContract.Tags.PROJECTION_ALL,
                MyContract.Tags.BOOK_ID + " = ? ", new String[]{"25"}, "_id")) {
            // Rows are sorted by _id, so the last row is page 4 and the first is page 3. Page 4
            // must keep like 0 and not-downloaded 1 through every step.
            assertEquals(2, tag.getCount());
            tag.moveToLast();
            assertEquals(4, tag.getLong(0));
            assertEquals(0, tag.getInt(9));
            assertEquals(1, tag.getInt(11));
            tag.moveToFirst();
            assertEquals(3, tag.getLong(0));
            assertEquals("201", tag.getString(2));
            assertEquals(json, tag.getString(8));
            assertEquals(like, tag.getInt(9));
            assertEquals(notDownloaded, tag.getInt(11));
            assertEquals(pageDownloaded, tag.getInt(12));
        }
    }

    /** Hands each intent the action methods started to the service, through a parcel as the system does. */
    private void run() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Parcel parcel = Parcel.obtain();
            // Writing and reading back the intent drops anything that cannot be parceled, so
            // extras that only survive in memory would fail here as they would on a device.
            started.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // The unparceled extras need the app's class loader to rebuild its own Parcelable
            // types.
            intent.setExtrasClassLoader(DBService.class.getClassLoader());
            // The loop also picks up any service the handling itself started, because it runs
            // until the queue is empty.
            Robolectric.buildIntentService(DBService.class, intent).create().get().onHandleIntent(intent);
        }
    }
}
