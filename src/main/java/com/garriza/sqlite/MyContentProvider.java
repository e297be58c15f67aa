/*
 * Maps each content URI to one table of MySQLiteHelper's database and runs query, insert, update
 * or delete there. A URI code packs both the table and the shape: code / 2 indexes TABLES and
 * KEYS, and code % 2 tells a whole table from one row. For a row URI, the key taken from the last
 * path segment is put in front of the caller's selection and arguments. Every successful change
 * notifies observers of the URI given.
 */
package com.garriza.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves the MyContract URIs: .../<table> for all rows and .../<table>/# for the row with that key.
 */
public class MyContentProvider extends ContentProvider {

    private static final String[] TABLES = {Schema.TABLE_MYBOOKS, Schema.TABLE_MYTAGS, Schema.TABLE_NOTIFICATIONS,
            Schema.TABLE_LOCALIZATION, Schema.TABLE_USERS};
    /**
     * Holds the key column for each table, at the same index as in TABLES; the localization table
     * is addressed by SQLite's rowid.
     */
    private static final String[] KEYS = {Schema.COLUMN_ID, Schema.COLUMN_ID, Schema.COLUMN_ID, "rowid",
            Schema.COLUMN_USER_ID};
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // even codes: a whole table, odd codes: one row of it
        for (int i = 0; i < TABLES.length; i++) {
            // For example, the third table gets code 4 for the whole table and code 5 for one row.
            URI_MATCHER.addURI(MyContract.AUTHORITY, TABLES[i], 2 * i);
            URI_MATCHER.addURI(MyContract.AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
    }

    private MySQLiteHelper helper;

    @Override
    public boolean onCreate() {
        helper = new MySQLiteHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = URI_MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return code;
    }

    private static String selection(int code, String selection) {
        if (code % 2 == 0) {
            return selection;
        }
        // For example, a mytags row URI ending in 7 with selection "name = ?" gives code 3 and
        // "<KEYS[1]> = ? AND (name = ?)". The parentheses keep an OR in the caller's selection
        // from escaping the key test.
        return KEYS[code / 2] + " = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] selectionArgs(Uri uri, int code, String[] selectionArgs) {
        if (code % 2 == 0) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        // The key goes first so that it lines up with the "?" that selection() puts first; with
        // args {"x"}, the result is {"7", "x"}.
        args[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        // A single row needs no order (callers pass "timestamp DESC" even for the user table).
        Cursor cursor = helper.getReadableDatabase().query(TABLES[code / 2], projection, selection(code, selection),
                selectionArgs(uri, code, selectionArgs), null, null, code % 2 == 0 ? sortOrder : null);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        long rowId = helper.getWritableDatabase().insert(TABLES[code / 2], null, values);
        // SQLite reports a failed insert as -1; the caller then gets null and no change is
        // notified.
        if (rowId == -1) {
            return null;
        }
        notifyChange(uri);
        // mytags and mybooks carry their own _id, which is not the rowid
        Long key = values.getAsLong(KEYS[code / 2]);
        // The returned URI is built from the table name, not from the URI passed in, so an insert
        // through a row URI still yields .../<table>/<key>.
        return ContentUris.withAppendedId(Uri.withAppendedPath(MyContract.CONTENT_URI, TABLES[code / 2]),
                key != null ? key : rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().update(TABLES[code / 2], values, selection(code, selection),
                selectionArgs(uri, code, selectionArgs));
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().delete(TABLES[code / 2], selection(code, selection),
                selectionArgs(uri, code, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
