/*
 * Creates and upgrades the app's SQLite database. A fresh install runs every CREATE statement. An
 * upgrade from any older version runs them again and then tries every ALTER, so one path brings
 * any older schema up to date without per-version steps.
 */
package com.garriza.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Ten tables are created in this order; MyContentProvider exposes five of them.
     */
    private static final String[] DDL_CREATE = {DBSchema.DDL_CREATE_TABLE_MYTAGS, DBSchema.DDL_CREATE_TABLE_MYBOOKS,
            DBSchema.DDL_CREATE_NOTIFICATION_TABLE, DBSchema.DDL_CREATE_TABLE_USERS, DBSchema.DDL_CREATE_TABLE_GZ_EVENTS,
            DBSchema.DDL_CREATE_TABLE_MENU_ACTIVITIES, DBSchema.DDL_CREATE_TABLE_Test_History,
            DBSchema.DDL_CREATE_TABLE_Test_Result, DBSchema.DDL_CREATE_USER_EXERCISE_RECORDING_TABLE,
            DBSchema.DDL_CREATE_TABLE_LOCALIZATION};

    // In table column order, so that columns added to an older table keep the positions read by index.
    private static final String[] DML_ALTER = {DBSchema.DML_ALTER_TABLE_MYTAGS,
            DBSchema.DML_ALTER_TABLE_MYTAGS_IS_PAGE_DOWNLOAD_STATUS, DBSchema.DML_ALTER_TABLE_MYBOOKS,
            DBSchema.DML_ALTER_TABLE_MYBOOKS_IS_VISIBLE, DBSchema.DML_ALTER_TABLE_MYBOOKS_COLUMN_IS_MENU_BOOK,
            DBSchema.DML_ALTER_TABLE_MYBOOKS_COLUMN_PARENT_COPIED_BOOK_ID,
            DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_LOGIN_KEY, DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_AREA,
            DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_COLLEGE, DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_COURSE,
            DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_YEAR, DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_DEPARTMENT,
            DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_PROFESSION_OTHER, DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_COURSE_OTHER,
            DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_YEAR_OTHER, DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_DEPARTMENT_OTHER,
            DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_SPECIALISATION, DBSchema.DML_ALTER_TABLE_USER_COLUMN_USER_ISD_CODE,
            DBSchema.DML_ALTER_TABLE_TEST_HISTORY_TOTAL_TIME, DBSchema.DML_ALTER_TABLE_TEST_HISTORY_IS_SYNCED};

    public MySQLiteHelper(Context context) {
        // The name and version come from DBSchema. Raising DATABASE_VERSION is what makes an
        // installed app run onUpgrade.
        super(context, DBSchema.DATABASE_NAME, null, DBSchema.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no try block here: an SQLException from one statement leaves onCreate, and
        // SQLiteOpenHelper does not complete the open.
        for (String ddl : DDL_CREATE) {
            db.execSQL(ddl);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Missing tables are created; each ALTER fails, and is only logged, once its column exists.
        onCreate(db);
        // Each ALTER is tried on its own, so one that fails does not stop the rest.
        for (String alter : DML_ALTER) {
            try {
                db.execSQL(alter);
            } catch (SQLException e) {
                // The message plus a space is logged at debug level, and the upgrade goes on.
                Log.d("MySQLiteHelper", e.getMessage() + " ");
            }
        }
    }
}
