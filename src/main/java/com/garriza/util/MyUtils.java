/*
 * Static helpers over the app's local storage, its shared preferences and image loading. Book and
 * page paths come from SDKUtils.getBookDirFile, and page directories are created on demand. Page
 * files are kept as base64 text: readFileFromPath decodes them to JSON and encryptJsonFile writes
 * them. The chosen language and the last opened book with its part live in one private preferences
 * file. canLaunchCamera and checkLastOpenedBook read that book back and test for marker files in
 * its directory.
 */
package com.garriza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.app.MyApplication;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.google.gson.Gson;
import com.nortavel.SDKUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Local paths (<extFilesDir>/local/<md5(bookId)>/<trackable>/...), page files, the chosen language
 * and the last opened book.
 */
public class MyUtils {
    /**
     * Tag for FileLog errors from this class.
     */
    private static final String TAG = "MyUtils";
    /**
     * Name of the private preferences file that holds the language and the last book.
     */
    private static final String PREF_NAME = "my_utils";
    private static final String PREF_LANGUAGE = "language";
    /**
     * Holds the last book as Gson JSON; the part sits beside it under PREF_LAST_BOOK_PART.
     */
    private static final String PREF_LAST_BOOK = "last_book";
    private static final String PREF_LAST_BOOK_PART = "last_book_part";

    public static String getLocalPath() {
        // Ends with '/', so callers append names directly.
        return MyApplication.applicationContext.getExternalFilesDir(null).getAbsolutePath() + "/local/";
    }

    /**
     * Help videos share the plain local directory.
     */
    public static String getHelpVideoPath() {
        return getLocalPath();
    }

    public static String getAppContentPath() {
        return getLocalPath() + "app_content/";
    }

    public static String getBookDirFile(long bookId, String fileName) {
        return SDKUtils.getBookDirFile(bookId, fileName);
    }

    public static String getBookDirPath(long bookId) {
        // An empty file name yields the book directory itself; a null from SDKUtils stays null.
        String path = getBookDirFile(bookId, "");
        return path == null ? null : path + "/";
    }

    /**
     * The page's directory, created when absent, ending with '/'; null when it cannot be made.
     */
    public static String getTagDirPath(long bookId, String trackableName) {
        String path = getBookDirFile(bookId, trackableName);
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        // Existence is checked first because mkdirs returns false for a directory that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return path + "/";
    }

    public static String getTagDirPathForMenu(long bookId, String trackableName) {
        return getTagDirPath(bookId, trackableName);
    }

    /**
     * Null when the page directory cannot be found or made.
     */
    public static String getTagDirFile(long bookId, String trackableName, String fileName) {
        String path = getTagDirPath(bookId, trackableName);
        return path == null ? null : path + fileName;
    }

    public static String getCropedFileName(String url, String prefix) {
        return url.substring(url.indexOf(prefix) + prefix.length());
    }

    /**
     * Page files are stored as AndroidUtilities.base64 text; null when the file is missing or invalid.
     */
    public static JSONObject readFileFromPath(File file) {
        try {
            // Lines are joined with no separator, so base64 wrapped over several lines is
            // rejoined. A missing file, bad base64 and bad JSON all fall to the catch and return
            // null.
            return new JSONObject(AndroidUtilities.base64toString(readFile(file, "")));
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return null;
        }
    }

    public static void encryptJsonFile(String path) {
        try {
            // Read with newlines kept so the JSON text is unchanged before it is encoded.
            String json = readFile(new File(path), "\n");
            // FileWriter truncates the file; its old contents are already in memory, and the
            // base64 text replaces them in place.
            FileWriter writer = new FileWriter(path);
            try {
                writer.write(AndroidUtilities.base64(json));
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The separator is appended after every line, the last one included.
     */
    private static String readFile(File file, String lineSeparator) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line).append(lineSeparator);
            }
        } finally {
            br.close();
        }
        return text.toString();
    }

    /**
     * Depth first: children go first so each directory is empty before it is deleted. Only the top
     * file's result is returned.
     */
    public static boolean deleteDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete();
    }

    /**
     * Deletes a downloaded page of a free book but keeps its thumbnail, which came with the book.
     */
    public static boolean deleteFreeBookPage(MyTag myTag) {
        String path = getTagDirPath(myTag.getBookId(), myTag.getTrackableName());
        if (path == null) {
            return false;
        }
        // The thumbnail URL is compared against file paths, and null becomes "", which matches no
        // path, so every file goes.
        return deleteAllBut(new File(path), myTag.getThumbImageUrl() == null ? "" : myTag.getThumbImageUrl());
    }

    private static boolean deleteAllBut(File dir, String keptUri) {
        boolean deleted = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleted &= deleteAllBut(child, keptUri);
                } else if (!keptUri.endsWith(child.getAbsolutePath())) {
                    deleted &= child.delete();
                }
            }
        }
        return deleted;
    }

    public static void deleteCache(Context context) {
        // Removes the cache's contents and the cache directory itself.
        deleteDirectory(context.getCacheDir());
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getLanguageString(Context context) {
        // Falls back to the device's current language code when none is stored.
        return getPreferences(context).getString(PREF_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLanguageStrings(Context context, String language) {
        // apply saves in the background without blocking the caller.
        getPreferences(context).edit().putString(PREF_LANGUAGE, language).apply();
    }

    public static void storeBook(Activity activity, Book book, int part) {
        // The whole Book is serialised with Gson and replaces the previous last book and part.
        getPreferences(activity).edit().putString(PREF_LAST_BOOK, new Gson().toJson(book))
                .putInt(PREF_LAST_BOOK_PART, part).apply();
    }

    /**
     * [0] the last opened Book (null if none), [1] its part.
     */
    public static Object[] retrieveBook(Activity activity) {
        SharedPreferences preferences = getPreferences(activity);
        String json = preferences.getString(PREF_LAST_BOOK, null);
        // The part defaults to 0 when none is stored.
        return new Object[]{json == null ? null : new Gson().fromJson(json, Book.class),
                preferences.getInt(PREF_LAST_BOOK_PART, 0)};
    }

    /**
     * The last opened book is still downloaded (its <id>.txt marker exists), so it can be scanned.
     */
    public static boolean canLaunchCamera(Activity activity) {
        Book book = (Book) retrieveBook(activity)[0];
        // The marker is named after the book id: book 42 needs "42.txt" in its directory.
        return book != null && fileExists(getBookDirFile(book.getId(), book.getId() + ".txt"));
    }

    /**
     * The last opened view-only book (ar_nonar 2) is still downloaded (its page.txt exists).
     */
    public static boolean checkLastOpenedBook(Activity activity) {
        Book book = (Book) retrieveBook(activity)[0];
        // A null book path counts as missing, through fileExists.
        return book != null && fileExists(getBookDirFile(book.getId(), "page.txt"));
    }

    private static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void goToWifiSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The width of the default display in pixels; unlike the other helpers, it needs a MyUtils
     * instance.
     */
    public int getDeviceWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static boolean isNumeric(String string) {
        // Only one or more digits count: null, "" and "12a" are false, "007" is true.
        return string != null && string.matches("\\d+");
    }

    public static void loadImage(ImageView imageView, String uri) {
        // Hands the uri to the shared ImageLoader, which loads it and sets it on the view.
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
