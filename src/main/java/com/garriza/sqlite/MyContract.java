/*
 * Names the provider's authority and the base content URI. For each table, a nested class gives
 * that table's URI, its column names and a full projection. The column names are aliases of Schema
 * constants, so the provider and the readers refer to the same columns. The PROJECTION_ALL arrays
 * also serve as the index map for cursor readers, which is why their order follows the table.
 */
package com.garriza.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

import com.garriza.rebook.BuildConfig;

/**
 * Content URIs of MyContentProvider. Each PROJECTION_ALL lists the table's columns in table order,
 * because the readers take columns by position.
 */
public final class MyContract {

    /**
     * Derived from the application id. MyContentProvider matches incoming URIs against this same
     * constant, so URIs built from it are the only ones it accepts.
     */
    public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * BaseColumns supplies _ID, which is listed first in PROJECTION_ALL.
     */
    public static final class Books implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, Schema.TABLE_MYBOOKS);
        /**
         * There are nine columns: index 0 is _ID, 1 the timestamp and 2 the JSON. The last three
         * follow the order of the mybooks ALTERs in MySQLiteHelper. A column added here must go at
         * the position it has in the table, or every later index read shifts.
         */
        public static final String[] PROJECTION_ALL = {_ID, Schema.COLUMN_TIMESTAMP, Schema.COLUMN_JSON,
                Schema.COLUMN_LIKE_STATUS, Schema.COLUMN_TAG_STATUS, Schema.COLUMN_IS_FREE_BOOK, Schema.COLUMN_IS_VISIBLE,
                Schema.COLUMN_IS_MENU_BOOK, Schema.COLUMN_PARENT_COPIED_BOOK_ID};
    }

    public static final class Tags implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, Schema.TABLE_MYTAGS);
        public static final String BOOK_ID = Schema.COLUMN_BOOK_ID;
        public static final String TRACKABLE_NAME = Schema.COLUMN_TRACKABLE_NAME;
        public static final String NAME = Schema.COLUMN_NAME;
        public static final String BOOK_NAME = Schema.COLUMN_BOOK_NAME;
        public static final String THUMB_IMAGE_URL = Schema.COLUMN_THUMB_IMAGE_URL;
        public static final String BARCODE = Schema.COLUMN_BARCODE;
        /**
         * There are thirteen columns, from _ID at index 0 to the page-download status at index 12;
         * readers depend on this exact order.
         */
        public static final String[] PROJECTION_ALL = {_ID, BOOK_ID, TRACKABLE_NAME, NAME, BOOK_NAME, THUMB_IMAGE_URL,
                BARCODE, Schema.COLUMN_TIMESTAMP, Schema.COLUMN_JSON, Schema.COLUMN_LIKE_STATUS, Schema.COLUMN_TAG_STATUS,
                Schema.COLUMN_IS_NOT_DOWNLOADED, Schema.COLUMN_IS_PAGE_DOWNLOAD_STATUS};
    }

    public static final class Notification implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, Schema.TABLE_NOTIFICATIONS);
        public static final String TILTE = Schema.COLUMN_NOTIFICATION_TILTE;
        public static final String MESSAGE = Schema.COLUMN_NOTIFICATION_MESSAGE;
        public static final String TIMESTAMP = Schema.COLUMN_NOTIFICATION_ARRIVAL_TIME;
        public static final String READ_STATUS = Schema.COLUMN_NOTIFICATION_READ_STATUS;
        /**
         * There are five columns, _ID, TILTE, MESSAGE, TIMESTAMP and READ_STATUS, at indexes 0 to
         * 4. TIMESTAMP here aliases the arrival-time column, not Schema.COLUMN_TIMESTAMP.
         */
        public static final String[] PROJECTION_ALL = {_ID, TILTE, MESSAGE, TIMESTAMP, READ_STATUS};
    }

    /**
     * This class has no BaseColumns and no _ID column; MyContentProvider addresses single rows of
     * this table by SQLite's rowid.
     */
    public static final class Languages {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, Schema.TABLE_LOCALIZATION);
        public static final String ALL_LANGUAGES = Schema.COLUMN_All_LANGUAGE;
        public static final String LANGUAGE_IS_POPULAR = Schema.COLUMN_LANGUAGE_IS_POPULAR;
        public static final String LANGUAGE_IS_INDIAN = Schema.COLUMN_LANGUAGE_IS_INDIAN;
        public static final String LANGUAGE_IS_DELETED = Schema.COLUMN_LANGUAGE_IS_DELETED;
        /**
         * There are four columns, and no key column is projected.
         */
        public static final String[] PROJECTION_ALL = {ALL_LANGUAGES, LANGUAGE_IS_POPULAR, LANGUAGE_IS_INDIAN,
                LANGUAGE_IS_DELETED};
    }

    /**
     * Rows are keyed by Schema.COLUMN_USER_ID rather than _ID, which is the same key the provider
     * uses for this table.
     */
    public static final class User {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, Schema.TABLE_USERS);
        public static final String LOGIN_EMAIL = Schema.COLUMN_USER_LOGIN_EMAIL;
        public static final String EMAIL = Schema.COLUMN_USER_EMAIL;
        public static final String PASSWORD = Schema.COLUMN_USER_PASSWORD;
        public static final String NO_OF_USER = Schema.COLUMN_USER_NO_OF_USER;
        public static final String PROFILE_IMG_PATH = Schema.COLUMN_USER_PROFILE_IMG;
        public static final String NAME = Schema.COLUMN_USER_NAME;
        public static final String PROFESSION = Schema.COLUMN_USER_PROFESSION;
        public static final String PHONE = Schema.COLUMN_USER_PHONE;
        public static final String ID_CARD_IMG_PATH = Schema.COLUMN_USER_ID_CARD_IMG;
        public static final String GENDER = Schema.COLUMN_USER_GENDER;
        public static final String DATE_OF_BIRTH = Schema.COLUMN_USER_DATE_OF_BIRTH;
        public static final String COUNTRY = Schema.COLUMN_USER_COUNTRY;
        public static final String STATE = Schema.COLUMN_USER_STATE;
        public static final String CITY = Schema.COLUMN_USER_CITY;
        public static final String STUDY_IN = Schema.COLUMN_USER_STUDY_IN;
        public static final String SCHOOL = Schema.COLUMN_USER_SCHOOL;
        public static final String CLASS = Schema.COLUMN_USER_CLASS;
        public static final String SECTION = Schema.COLUMN_USER_SECTION;
        public static final String IS_ACTIVE = Schema.COLUMN_USER_IS_ACTIVE;
        public static final String IS_REGISTERED = Schema.COLUMN_USER_IS_REGISTERED;
        public static final String COMPLETED_SCREEN_ID = Schema.COLUMN_USER_COMPLETED_SCREEN_ID;
        public static final String IS_DELETED = Schema.COLUMN_USER_IS_DELETED;
        public static final String LOGIN_KEY = Schema.COLUMN_USER_LOGIN_KEY;
        public static final String AREA = Schema.COLUMN_USER_AREA;
        public static final String COLLEGE = Schema.COLUMN_USER_COLLEGE;
        public static final String COURSE = Schema.COLUMN_USER_COURSE;
        public static final String YEAR = Schema.COLUMN_USER_YEAR;
        public static final String DEPARTMENT = Schema.COLUMN_USER_DEPARTMENT;
        public static final String PROFESSION_OTHER = Schema.COLUMN_USER_PROFESSION_OTHER;
        public static final String COURSE_OTHER = Schema.COLUMN_USER_COURSE_OTHER;
        public static final String YEAR_OTHER = Schema.COLUMN_USER_YEAR_OTHER;
        public static final String DEPARTMENT_OTHER = Schema.COLUMN_USER_DEPARTMENT_OTHER;
        public static final String SPECIALISATION = Schema.COLUMN_USER_SPECIALISATION;
        public static final String ISD_CODE = Schema.COLUMN_USER_ISD_CODE;
        /**
         * There are 35 columns, with the user id at index 0. The twelve columns from LOGIN_KEY
         * (index 23) to ISD_CODE (index 34) appear in the same order as the user ALTERs in
         * MySQLiteHelper.
         */
        public static final String[] PROJECTION_ALL = {Schema.COLUMN_USER_ID, LOGIN_EMAIL, EMAIL, PASSWORD, NO_OF_USER,
                PROFILE_IMG_PATH, NAME, PROFESSION, PHONE, ID_CARD_IMG_PATH, GENDER, DATE_OF_BIRTH, COUNTRY, STATE, CITY,
                STUDY_IN, SCHOOL, CLASS, SECTION, IS_ACTIVE, IS_REGISTERED, COMPLETED_SCREEN_ID, IS_DELETED, LOGIN_KEY,
                AREA, COLLEGE, COURSE, YEAR, DEPARTMENT, PROFESSION_OTHER, COURSE_OTHER, YEAR_OTHER, DEPARTMENT_OTHER,
                SPECIALISATION, ISD_CODE};
    }
}
