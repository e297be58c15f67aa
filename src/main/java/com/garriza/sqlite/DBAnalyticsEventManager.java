/*
 * Stores analytics events as rows of the gz_events table in the app's SQLite database and
 * serialises pending rows to JSON. A single instance is created by the first getInstance call
 * using the application context. It opens a writable database and fills static login, app-type and
 * app-name values that every insert copies into its row. The sync_status column drives the cycle:
 * gettingAnalyticsData exports rows at status 1, updateSyncStatus moves every row from one status
 * to another, and deleteSyncStatus removes rows at status 2.
 */
package com.garriza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garriza.analytics.AnalyticsUserEventsData;
import com.garriza.analytics.CustomAnalyticsEvent;
import com.garriza.android.AndroidUtilities;
import com.garriza.app.MyApplication;
import com.garriza.manager.MySharedPreference;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBAnalyticsEventManager implements CustomAnalyticsEvent {
    private static DBAnalyticsEventManager dbAnalyticsEventManager;
    private MySQLiteHelper mHelper = null;
    private SQLiteDatabase db;
    private Context context;
    private List<String> events;
    /**
     * These are static, so the most recent run of the Context constructor sets them, and every
     * instance reads the same values.
     */
    static String eventLoginId;
    static String eventAppType;
    static String eventAppName;
    static String eventCreateDate;
    public String version, flavour, Appflavour, userEmailID;

    public MySharedPreference mySharedPreference;

    /**
     * Lazily creates the shared instance with the application context. The login email is read
     * only at that point, so a later login change is not seen by this instance.
     */
    public static DBAnalyticsEventManager getInstance() {
        if (dbAnalyticsEventManager == null) {
            dbAnalyticsEventManager = new DBAnalyticsEventManager(MyApplication.applicationContext);
        }
        return dbAnalyticsEventManager;
    }

    /**
     * No database is opened here; only instances built by the Context constructor or by
     * getInstance have db set.
     */
    public DBAnalyticsEventManager() {
    }

    public DBAnalyticsEventManager(Context context) {
        this.context = context;
        mHelper = new MySQLiteHelper(context);
        db = mHelper.getWritableDatabase();
        mySharedPreference = new MySharedPreference(context);
        flavour = AndroidUtilities.getApplicationName(context);
        // Removes every case-insensitive occurrence of debug from the application name and trims
        // the rest; for example, Reader Debug becomes Reader.
        Appflavour = flavour.replaceAll("(?i)debug", "");
        Appflavour = Appflavour.trim();

        userEmailID = mySharedPreference.getLoginEmail();
        eventLoginId = userEmailID;
        eventAppType = "1";
        eventAppName = Appflavour;
        eventCreateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    }


    @Override
    public Boolean saveAnalyticsEvents(int screenID, int event_type) {
        Boolean result = false;
        ContentValues values = new ContentValues();
        values.put("login_id", eventLoginId);
        values.put("uid", "1");
        // The timestamp is taken at insert time rather than from eventCreateDate, which holds the
        // construction time.
        values.put("event_create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        values.put("app_type", eventAppType);
        values.put("app_name", eventAppName);
        values.put("screen_id", screenID);
        values.put("event_type", event_type);
        values.put("search_text", "");

        long insertId = db.insert("gz_events", null, values);
        if (insertId != -1)
            result = true;

        return result;
    }

    @Override
    public Boolean saveAnalyticsEvents(int screenID, int event_type, String searchString) {
        Boolean result = false;
        ContentValues values = new ContentValues();
        values.put("login_id", eventLoginId);
        values.put("uid", "1");
        values.put("event_create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        values.put("app_type", eventAppType);
        values.put("app_name", eventAppName);
        values.put("screen_id", screenID);
        values.put("event_type", event_type);
        values.put("search_text", searchString);

        long insertId = db.insert("gz_events", null, values);
        if (insertId != -1)
            result = true;

        return result;
    }

    @Override
    public Boolean saveAnalyticsEvents(int screenID, int event_type, String searchString, int bookId, int pageId) {
        Boolean result = false;
        ContentValues values = new ContentValues();
        values.put("login_id", eventLoginId);
        values.put("uid", "1");
        values.put("event_create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        values.put("app_type", eventAppType);
        values.put("app_name", eventAppName);
        values.put("screen_id", screenID);
        values.put("event_type", event_type);
        values.put("search_text", searchString);
        values.put("book_id", bookId);
        values.put("page_id", pageId);
        values.put("section_id", 0);
        values.put("section_type", 0);
        values.put("section_page_id", 0);
        long insertId = db.insert("gz_events", null, values);
        if (insertId != -1)
            result = true;

        return result;
    }

    @Override
    public Boolean saveAnalyticsEvents(int screenID, int event_type, String searchString, int bookId, int pageId, int sectionId, int sectionType, int sectionPageId) {
        Log.d("logss", "4.9");
        Boolean result = false;


        ContentValues values = new ContentValues();
        values.put("login_id", eventLoginId);
        values.put("uid", "1");
        values.put("event_create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        values.put("app_type", eventAppType);
        values.put("app_name", eventAppName);
        values.put("screen_id", screenID);
        values.put("event_type", event_type);
        values.put("search_text", searchString);
        values.put("book_id", bookId);
        values.put("page_id", pageId);
        values.put("section_id", sectionId);
        values.put("section_type", sectionType);
        values.put("section_page_id", sectionPageId);

        long insertId = db.insert("gz_events", null, values);
        if (insertId != -1)
            result = true;

        return result;
    }

    @Override
    public Boolean updateSyncStatus(int oldStatus, int newStatus) {
        Boolean result = false;
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_status", newStatus);
        long insertId = db.update("gz_events", contentValues, "sync_status= ?", new String[]{Integer.toString(oldStatus)});
        if (insertId > 0)
            result = true;

        return result;
    }

    @Override
    public Boolean checkSyncStatus(int checkingStatus) {
        Log.d("logss", "4.9");
        Boolean result = false;
        String[] cols = {"sync_status"};
        String whereValue[] = {Integer.toString(checkingStatus)};
        Cursor cs = db.query("gz_events", cols, "sync_status = ?", whereValue, null, null, null);
        int length = cs.getCount();
        if (length > 0) {
            result = true;
        }
        if (cs != null)
            cs.close();

        return result;
    }

    @Override
    public Boolean deleteSyncStatus() {
        Boolean result = false;
        int synctatus = 2;
        if (checkSyncStatus(synctatus)) {
            long insertId = db.delete("gz_events", "sync_status= ?", new String[]{Integer.toString(synctatus)});
            if (insertId != -1)
                result = true;
        }
        return result;
    }

    @Override
    public String gettingAnalyticsData() {
        Cursor eventCursor = db.rawQuery("SELECT * FROM gz_events where sync_status = 1", null);
        List<AnalyticsUserEventsData> events = new ArrayList<>();

        if (eventCursor.moveToFirst()) {
            do {
                AnalyticsUserEventsData analyticsUserEvents = new AnalyticsUserEventsData();
                // Columns are read by position from SELECT *, so indexes 2 to 18 depend on the
                // column order gz_events was created with; reordering or inserting columns in the
                // schema shifts them.
                analyticsUserEvents.setLogin_id(eventCursor.getString(2));
                analyticsUserEvents.setApp_type(eventCursor.getInt(3));
                analyticsUserEvents.setApp_name(eventCursor.getString(4));
                analyticsUserEvents.setEvent_create_date(eventCursor.getString(9));
                analyticsUserEvents.setScreen_id(eventCursor.getInt(11));
                analyticsUserEvents.setEvent_type(eventCursor.getInt(12));
                analyticsUserEvents.setSearch_text((eventCursor.getString(13)));
                analyticsUserEvents.setBook_id(eventCursor.getInt(14));
                analyticsUserEvents.setPage_id(eventCursor.getInt(15));
                analyticsUserEvents.setSection_id(eventCursor.getInt(16));
                analyticsUserEvents.setSection_type(eventCursor.getInt(17));
                analyticsUserEvents.setSection_page_id(eventCursor.getInt(18));
                events.add(analyticsUserEvents);
            } while (eventCursor.moveToNext());
        }
        eventCursor.close();
        return "{ \"events\" :" + new Gson().toJson(events) + "}";
    }
}
