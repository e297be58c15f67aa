/*
 * Builds a page image database with ImageDatabaseCreationAsyncTask and reads the JSON it writes
 * beside the image folder. The folder holds one drawn PNG and one file that does not decode.
 * Separately, JSONParser.parseJSON is fed a database of two entries to check that a descriptor is
 * not carried from one entry to the next. Each test loads OpenCV's native library first.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garriza.model.MyBook;
import com.garriza.ui.BookDetailsTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The page image database that a downloaded book is scanned against: built from its images, read back for matching. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDatabaseTest {

    @Test
    public void anImageThatDoesNotDecodeIsLeftOutAndTheOthersAreStored() throws Exception {
        OpenCVLoader.initDebug();
        File images = Files.createTempDirectory("images").toFile();
        // The database file sits beside the image folder and is named after it with .txt.
        File database = new File(images.getParentFile(), images.getName() + ".txt");
        Bitmap page = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(page).drawColor(Color.WHITE);
        Paint paint = new Paint();
        // Draws eight black boxes (the default Paint), each 15 wide and 30 high. Box i starts at x
        // = 10 + 20i and y = 10 + 50(i % 3), so box 4 covers x 90–105 and y 60–90, giving the page
        // detail instead of plain white.
        for (int i = 0; i < 8; i++) {
            new Canvas(page).drawRect(10 + i * 20, 10 + (i % 3) * 50, 25 + i * 20, 40 + (i % 3) * 50, paint);
        }
        try (FileOutputStream out = new FileOutputStream(new File(images, "101.png"))) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is named .jpg but holds text, so it cannot be decoded.
        Files.write(new File(images, "102.jpg").toPath(), "not an image".getBytes());

        // A one-slot array lets the anonymous listener hand the result back to the test.
        final MyBook[] done = new MyBook[1];
        MyBook book = new MyBook();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The undecodable file comes first in the list, ahead of the PNG.
        new ImageDatabaseCreationAsyncTask(activity, book, new ArrayList<>(Arrays.asList("102.jpg", "101.png")),
                new ImageDatabaseCreationAsyncTask.OnCallBackListener() {
                    @Override
                    public void onPreExcute() {
                    }

                    @Override
                    public void onPostExecute(MyBook mybook) {
                        // done is set only here, so the wait below relies on the task calling
                        // onPostExecute under the flag it is given.
                        done[0] = mybook;
                    }

                    @Override
                    public void onPostExecuteSecond(MyBook mybook) {
                    }
                }, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_FIRST).execute(images, database);
        // No service is passed, since building the database starts no downloads.
        BookDetailsTest.waitFor(null, new ArrayList<>(), () -> done[0] != null);

        JSONArray entries = new JSONObject(new String(Files.readAllBytes(database.toPath())))
                .getJSONArray(JSONParser.KEY_IMAGE_DATABASE);
        // Only the PNG is stored; the undecodable file is skipped without stopping the task.
        assertEquals(1, entries.length());
        assertEquals("101", entries.getJSONObject(0).getString(JSONParser.KEY_TRACKABLE_NAME));
        // The id is 2, the PNG's place in the list given to the task, not its place among the
        // stored entries.
        assertEquals(2, entries.getJSONObject(0).getInt(JSONParser.KEY_ID));
    }

    @Test
    public void aPageWithoutADescriptorAfterOneWithADescriptorGetsNone() throws Exception {
        OpenCVLoader.initDebug();
        long bookId = 77;
        // parseJSON is given book 77, with an empty JSON mapping file in that book's directory.
        try (FileWriter mapping = new FileWriter(SDKUtils.getBookDirFile(bookId, bookId + ".txt"))) {
            mapping.write("{}");
        }
        // A descriptor of one row and four columns, type 0, with base64 data, given to the first
        // entry only.
        JSONObject descriptor = new JSONObject().put(JSONParser.KEY_IMAGE_DESCRIPTOR_ROWS, 1)
                .put(JSONParser.KEY_IMAGE_DESCRIPTOR_COLS, 4).put(JSONParser.KEY_IMAGE_DESCRIPTOR_TYPE, 0)
                .put(JSONParser.KEY_IMAGE_DESCRIPTOR_DATA, "AQIDBA==");
        JSONArray entries = new JSONArray()
                .put(new JSONObject().put(JSONParser.KEY_ID, 1).put(JSONParser.KEY_TRACKABLE_NAME, "101")
                        .put(JSONParser.KEY_IMAGE_DESCRIPTOR, descriptor))
                .put(new JSONObject().put(JSONParser.KEY_ID, 2).put(JSONParser.KEY_TRACKABLE_NAME, "102"));

        ArrayList<ImageDatabase> pages = JSONParser.parseJSON(new JSONObject().put(JSONParser.KEY_IMAGE_DATABASE, entries), bookId);

        assertNotNull(pages.get(0).getDescriptor());
        // The second entry has no descriptor key, so it must come out null instead of keeping the
        // first entry's descriptor.
        assertNull(pages.get(1).getDescriptor());
    }
}
