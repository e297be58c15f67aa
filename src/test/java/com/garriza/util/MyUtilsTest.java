/*
 * Checks the book storage helpers. Every book path lies under the external files directory's local
 * folder, in a directory named by the MD5 of the book id, and tag directories are created on
 * request. Page files are read back both from the form encryptJsonFile writes and from a prefixed
 * plain base64 form, and a missing file gives null.
 */
package com.garriza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garriza.android.AndroidUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {

    @Test
    public void bookAndPagePathsLieUnderTheHashedBookId() {
        String local = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath() + "/local/";
        // The book id 24 is hashed as its decimal text "24".
        String book = local + AndroidUtilities.md5("24") + "/";
        assertEquals(local, MyUtils.getLocalPath());
        assertEquals(book, MyUtils.getBookDirPath(24));
        assertEquals(book + "page.txt", MyUtils.getBookDirFile(24, "page.txt"));
        assertEquals(book + "101/", MyUtils.getTagDirPath(24, "101"));
        // getTagDirPath creates the directory as well as returning its path.
        assertTrue(new File(book + "101").isDirectory());
        assertEquals(book + "101/101.txt", MyUtils.getTagDirFile(24, "101", "101.txt"));
    }

    @Test
    public void pageFilesAreReadBackFromTheirBase64Form() throws Exception {
        String json = "{\"trackable_name\":\"101\",\"name\":\"" + "The hen finds wheat. ".repeat(10) + "\"}";
        // as written by the app (salted, wrapped base64) and as the page zips bring it
        String path = MyUtils.getTagDirFile(24, "101", "101.txt");
        write(path, json);
        MyUtils.encryptJsonFile(path);
        assertEquals(json, MyUtils.readFileFromPath(new File(path)).toString());
        // This form is a fixed twelve-character prefix followed by standard base64 of the JSON,
        // and readFileFromPath must accept it too.
        write(path, "c3RhbmRpbjA=" + java.util.Base64.getEncoder().encodeToString(json.getBytes("UTF-8")));
        assertEquals("101", MyUtils.readFileFromPath(new File(path)).getString("trackable_name"));
        // A missing file yields null rather than an exception.
        assertEquals(null, MyUtils.readFileFromPath(new File(MyUtils.getTagDirFile(24, "101", "missing.txt"))));
    }

    private static void write(String path, String text) throws Exception {
        FileWriter writer = new FileWriter(path);
        writer.write(text);
        writer.close();
    }
}
