/*
 * Holds the SQLite table names, column names and SQL text used to create, drop and extend the
 * package's tables: saved books and tags, menu activities, analytics events, notifications, test
 * history and results, users, recorded exercise files and languages. The class keeps no state, and
 * every field is a compile-time constant String, so nothing here runs any SQL. Each CREATE string
 * already contains every column that the matching ALTER strings add. An ALTER therefore belongs
 * only against a table built earlier without that column, because SQLite rejects adding a column
 * that already exists.
 */
package com.garriza.sqlite;

/**
 * Only static final String fields and no instance state. Fields without public are visible only
 * inside com.garriza.sqlite.
 */
public class Schema {

    static final String TABLE_NOTIFICATIONS = "notifications";
    /**
     * DROP strings carry IF EXISTS, so running one on a database without that table does nothing
     * instead of failing. They end without a semicolon, which SQLite accepts for a single
     * statement.
     */
    public static final String DDL_DROP_TABLE_NOTIFICATIONS = "DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS;
    static final String TABLE_MYTAGS = "mytags";
    public static final String DDL_DROP_TABLE_MYTAGS = "DROP TABLE IF EXISTS " + TABLE_MYTAGS;
    /**
     * The Java compiler copies a public constant like this into every class that reads it, so a
     * change to its text takes effect there only after those classes are recompiled.
     */
    public static final String COLUMN_TRACKABLE_NAME = "trackable_name";
    public static final String TABLE_MENU_ACTIVITIES = "menuActivities";
    static final String TABLE_MYBOOKS = "mybooks";
    public static final String DDL_DROP_TABLE_MYBOOKS = "DROP TABLE IF EXISTS " + TABLE_MYBOOKS;
    public static final String COLUMN_BOOK_ID = "book_id";
    public static final String SECTION_NO = "section_no";
    public static final String IS_DOWNLOADED = "is_downloaded";
    /**
     * Here _id is a plain long column with UNIQUE, not an INTEGER PRIMARY KEY. The insert must
     * supply it, and a second row with the same _id fails the unique constraint. Column names are
     * written as literals matching the COLUMN_ constants below, so renaming a constant leaves this
     * table unchanged. When an insert omits timestamp, SQLite fills in the current UTC date and
     * time.
     */
    static final String DDL_CREATE_TABLE_MYTAGS = "CREATE TABLE IF NOT EXISTS mytags(_id long not null unique, " +
            "book_id long not null, trackable_name text not null, name text not null, book_name text not null," +
            " thumb_image_url text not null, barcode text not null, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP," +
            " json text not null, like_status integer not null, tag_status integer not null, is_not_downloaded " +
            "integer not null default 0, is_page_download_status integer not null default 0 );";
    /**
     * Same _id and timestamp rules as mytags. The four trailing flag columns have a default but no
     * NOT NULL, so an omitted value becomes 0 while an explicit null is stored as null.
     */
    static final String DDL_CREATE_TABLE_MYBOOKS = "CREATE TABLE IF NOT EXISTS mybooks(_id  long not null unique, " +
            "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, json text not null, like_status integer not null, " +
            "tag_status integer not null,is_free_book integer default 0, is_visible integer default 0, is_book_menu integer default 0, parent_copied_book_id integer default 0 );";
    /**
     * SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column, which is why the
     * NOT NULL columns added here carry default 0. Rows already in the table then read 0 for the
     * new column.
     */
    static final String DML_ALTER_TABLE_MYTAGS_IS_PAGE_DOWNLOAD_STATUS = "ALTER TABLE mytags ADD is_page_download_status integer not null default 0;";
    static final String DML_ALTER_TABLE_MYBOOKS = "ALTER TABLE mybooks ADD is_free_book integer not null default 0;";
    static final String DML_ALTER_TABLE_MYBOOKS_IS_VISIBLE = "ALTER TABLE mybooks ADD is_visible integer default 0;";
    static final String DML_ALTER_TABLE_MYBOOKS_COLUMN_IS_MENU_BOOK = "ALTER TABLE mybooks ADD is_book_menu integer default 0;";
    static final String DML_ALTER_TABLE_MYBOOKS_COLUMN_PARENT_COPIED_BOOK_ID = "ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;";
    static final String DML_ALTER_TABLE_MYTAGS = "ALTER TABLE mytags ADD is_not_downloaded integer not null default 0;";

    /**
     * SQLite assigns _id through INTEGER PRIMARY KEY AUTOINCREMENT and does not reuse the ids of
     * deleted rows. Only book_id comes from a constant; trackable_name, section_no and
     * is_downloaded are literals that match COLUMN_TRACKABLE_NAME, SECTION_NO and IS_DOWNLOADED
     * only by their text.
     */
    static final String DDL_CREATE_TABLE_MENU_ACTIVITIES = "" +
            "CREATE TABLE IF NOT EXISTS " + TABLE_MENU_ACTIVITIES +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Schema.COLUMN_BOOK_ID + " long not null," +
            " trackable_name text not null, section_no integer not null," +
            " is_downloaded integer not null default 0 );";
    /**
     * SQLite does not enforce the lengths in varchar(n) or long(20), so longer text is stored
     * whole. Under SQLite's affinity rules the varchar columns get TEXT affinity, float gets REAL,
     * and long and DATETIME get NUMERIC. The key column is id, not _id, and the column names are
     * literals matching the COLUMN_EVENT_ constants.
     */
    static final String DDL_CREATE_TABLE_GZ_EVENTS = "CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10)," +
            " device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer," +
            " search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0'," +
            " section_type integer NOT NULL DEFAULT '0', " +
            "section_page_id integer NOT NULL DEFAULT '0', lati float, longi float," +
            "sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);";

    static final String TABLE_LOCALIZATION = "localization";

    /**
     * These column constants are declared further down. The Schema. prefix is what lets an
     * initializer refer to a field declared later, and because those fields are constant
     * variables, their text is used. If one of them stopped being a constant, this string would
     * contain null in its place.
     */
    static final String DDL_CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATIONS + "(_id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT ," + Schema.COLUMN_NOTIFICATION_TILTE + " TEXT NOT NULL ," + Schema.COLUMN_NOTIFICATION_MESSAGE + " TEXT NOT NULL ,"
            + Schema.COLUMN_NOTIFICATION_ARRIVAL_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP ," +
            Schema.COLUMN_NOTIFICATION_READ_STATUS + " integer not null );";

    static final String TABLE_TESTHISTORY = "testHistory";
    /**
     * Also uses Schema.-qualified forward references to COLUMN_ID and the test columns below.
     * camp_id, level, marks and total default to 0, but book_id and trackable_name have no default
     * and must be given on every insert. SQLite skips the leading space.
     */
    static final String DDL_CREATE_TABLE_Test_History = " CREATE TABLE IF NOT EXISTS " + TABLE_TESTHISTORY + "(" + Schema.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Schema.COLUMN_CAMP_ID + " long not null DEFAULT 0, " +
            Schema.COLUMN_LEVEL + " integer not null DEFAULT 0, " +
            Schema.COLUMN_BOOK_ID + " long not null, " +
            Schema.COLUMN_TRACKABLE_NAME + " text not null, " +
            Schema.COLUMN_MARKS + " integer not null DEFAULT 0, " +
            Schema.COLUMN_TOTAL + " integer not null DEFAULT 0, " +
            Schema.COLUMN_START_TIME + " DATETIME, " +
            Schema.COLUMN_END_TIME + " DATETIME, " +
            Schema.COLUMN_TEST_TIME + " integer DEFAULT 0, " +
            Schema.COLUMN_IS_SYNCED_SERVER + " integer DEFAULT 0 );";

    static final String TABLE_TEST_RESULT = "testResult";
    /**
     * Every column except the autoincrement _id defaults to 0. An insert that gives none of
     * test_id, question_no or status still succeeds and stores zeros.
     */
    static final String DDL_CREATE_TABLE_Test_Result = "CREATE TABLE IF NOT EXISTS " + TABLE_TEST_RESULT + "(" + Schema.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Schema.COLUMN_TEST_ID + " long not null DEFAULT 0, " +
            Schema.COLUMN_QUESTION_NUMBER + " integer not null DEFAULT 0, " +
            Schema.COLUMN_STATUS + " integer not null DEFAULT 0 );";


    /**
     * Equals the literal table name inside DDL_CREATE_TABLE_GZ_EVENTS, which does not read this
     * constant, so the two must be kept equal by hand.
     */
    static final String TABLE_GZ_EVENTS = "gz_events";

    /**
     * testHistory and testResult take their key name from this constant, while mytags, mybooks and
     * menuActivities spell _id as a literal.
     */
    static final String COLUMN_ID = "_id";

    static final String COLUMN_JSON = "json";
    static final String COLUMN_TIMESTAMP = "timestamp";
    static final String COLUMN_LIKE_STATUS = "like_status";
    static final String COLUMN_TAG_STATUS = "tag_status";
    static final String COLUMN_IS_FREE_BOOK = "is_free_book";
    static final String COLUMN_IS_VISIBLE = "is_visible";
    static final String COLUMN_IS_MENU_BOOK = "is_book_menu";
    static final String COLUMN_PARENT_COPIED_BOOK_ID = "parent_copied_book_id";
    static final String COLUMN_IS_NOT_DOWNLOADED = "is_not_downloaded";
    static final String COLUMN_IS_PAGE_DOWNLOAD_STATUS = "is_page_download_status";

    /**
     * These four are mytags columns, each NOT NULL with no default in its CREATE string, so every
     * insert into mytags has to supply them.
     */
    static final String COLUMN_NAME = "name";
    static final String COLUMN_BOOK_NAME = "book_name";
    static final String COLUMN_THUMB_IMAGE_URL = "thumb_image_url";
    static final String COLUMN_BARCODE = "barcode";

    //User
    static final String TABLE_USERS = "user";
    /**
     * The user table's key is id, assigned by AUTOINCREMENT, rather than the _id used by most
     * tables here.
     */
    static final String COLUMN_USER_ID = "id";
    static final String COLUMN_USER_LOGIN_KEY = "login_key";
    static final String COLUMN_USER_LOGIN_EMAIL = "login_email";
    static final String COLUMN_USER_EMAIL = "email";
    static final String COLUMN_USER_PASSWORD = "password";
    static final String COLUMN_USER_NO_OF_USER = "no_of_user";
    static final String COLUMN_USER_PROFILE_IMG = "profile_img_path";
    static final String COLUMN_USER_NAME = "name";
    static final String COLUMN_USER_PROFESSION = "profession";
    static final String COLUMN_USER_PHONE = "phone";
    static final String COLUMN_USER_ID_CARD_IMG = "id_card_img_path";
    static final String COLUMN_USER_GENDER = "gender";
    static final String COLUMN_USER_DATE_OF_BIRTH = "date_of_birth";
    static final String COLUMN_USER_COUNTRY = "country";
    static final String COLUMN_USER_STATE = "state";
    static final String COLUMN_USER_CITY = "city";
    static final String COLUMN_USER_STUDY_IN = "study_in";
    static final String COLUMN_USER_SCHOOL = "school_name";
    static final String COLUMN_USER_CLASS = "class";
    static final String COLUMN_USER_SECTION = "section";
    static final String COLUMN_USER_IS_ACTIVE = "is_active";
    static final String COLUMN_USER_IS_REGISTERED = "is_registered";
    static final String COLUMN_USER_COMPLETED_SCREEN_ID = "incompleted_screen_id";
    static final String COLUMN_USER_IS_DELETED = "is_deleted";

    //user

    static final String COLUMN_USER_AREA = "area";
    static final String COLUMN_USER_COLLEGE = "college";
    static final String COLUMN_USER_COURSE = "course";
    static final String COLUMN_USER_YEAR = "year";
    static final String COLUMN_USER_DEPARTMENT = "department";
    static final String COLUMN_USER_PROFESSION_OTHER = "profession_other";
    static final String COLUMN_USER_COURSE_OTHER = "course_other";
    static final String COLUMN_USER_YEAR_OTHER = "year_other";
    static final String COLUMN_USER_DEPARTMENT_OTHER = "department_other";
    static final String COLUMN_USER_SPECIALISATION = "specialisation";
    static final String COLUMN_USER_ISD_CODE = "isd_code";
    //update users
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_AREA = "ALTER TABLE user ADD area text;";
    /**
     * These user ALTERs add text columns as NOT NULL with an empty-string default, which SQLite
     * needs to add such a column to a table that may already hold rows. Existing rows then read
     * ''. area and login_key are added without NOT NULL.
     */
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_LOGIN_KEY = "ALTER TABLE user ADD login_key integer default 0;";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_COURSE = "ALTER TABLE user ADD course text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_COLLEGE = "ALTER TABLE user ADD college text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_DEPARTMENT = "ALTER TABLE user ADD department text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_YEAR = "ALTER TABLE user ADD year text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_PROFESSION_OTHER = "ALTER TABLE user ADD profession_other text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_COURSE_OTHER = "ALTER TABLE user ADD course_other text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_DEPARTMENT_OTHER = "ALTER TABLE user ADD department_other text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_YEAR_OTHER = "ALTER TABLE user ADD year_other text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_SPECIALISATION = "ALTER TABLE user ADD specialisation text not null default '';";
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_ISD_CODE = "ALTER TABLE user ADD isd_code text not null default '';";


    /**
     * The CREATE and DROP strings for this table below spell recordExercise as a literal instead
     * of reading this constant.
     */
    static final String TABLE_USER_RECORD_EXERCISE = "recordExercise";
    static final String COLUMN_FILE_ID = "file_id";
    static final String COLUMN_FILE_NAME = "file_name";
    static final String COLUMN_FILE_TYPE = "file_type";
    static final String COLUMN_FILE_PATH = "file_path";
    /**
     * Same text as COLUMN_TRACKABLE_NAME, so either constant names the trackable_name column.
     */
    static final String COLUMN_FILE_TRACKABLE_NAME = "trackable_name";
    static final String COLUMN_FILE_BOOK_ID = "book_id";
    static final String COLUMN_FILE_CREATION_DATE = "creation_date";
    static final String COLUMN_FILE_STATUS = "file_status";

    /**
     * Every column from login_email to is_deleted is NOT NULL without a default, so an insert must
     * supply all of them. login_key is nullable, and each text column after it defaults to ''.
     * COLUMN_USER_ID is the only column name used here without the Schema. prefix, since it is
     * declared above.
     */
    static final String DDL_CREATE_TABLE_USERS = "CREATE TABLE IF NOT EXISTS " + TABLE_USERS + "(" + COLUMN_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            Schema.COLUMN_USER_LOGIN_EMAIL + " text not null, " +
            Schema.COLUMN_USER_EMAIL + " text not null, " +
            Schema.COLUMN_USER_PASSWORD + " text not null, " +
            Schema.COLUMN_USER_NO_OF_USER + " integer not null, " +
            Schema.COLUMN_USER_PROFILE_IMG + " text not null, " +
            Schema.COLUMN_USER_NAME + " text not null, " +
            Schema.COLUMN_USER_PROFESSION + " text not null, " +
            Schema.COLUMN_USER_PHONE + " text not null, " +
            Schema.COLUMN_USER_ID_CARD_IMG + " text not null, " +
            Schema.COLUMN_USER_GENDER + " text not null, " +
            Schema.COLUMN_USER_DATE_OF_BIRTH + " text not null, " +
            Schema.COLUMN_USER_COUNTRY + " text not null, " +
            Schema.COLUMN_USER_STATE + " text not null, " +
            Schema.COLUMN_USER_CITY + " text not null, " +
            Schema.COLUMN_USER_STUDY_IN + " text not null, " +
            Schema.COLUMN_USER_SCHOOL + " text not null, " +
            Schema.COLUMN_USER_CLASS + " text not null, " +
            Schema.COLUMN_USER_SECTION + " text not null, " +
            Schema.COLUMN_USER_IS_ACTIVE + " integer not null, " +
            Schema.COLUMN_USER_IS_REGISTERED + " integer not null, " +
            Schema.COLUMN_USER_COMPLETED_SCREEN_ID + " integer not null, " +
            Schema.COLUMN_USER_IS_DELETED + " integer not null, " +
            Schema.COLUMN_USER_LOGIN_KEY + " integer, " +
            Schema.COLUMN_USER_AREA + " text not null default '', " +
            Schema.COLUMN_USER_COLLEGE + " text not null default ''," +
            Schema.COLUMN_USER_COURSE + " text not null default ''," +

            Schema.COLUMN_USER_YEAR + " text not null default ''," +
            Schema.COLUMN_USER_DEPARTMENT + " text not null default ''," +

            Schema.COLUMN_USER_PROFESSION_OTHER + " text not null default ''," +


            Schema.COLUMN_USER_COURSE_OTHER + " text not null default ''," +
            Schema.COLUMN_USER_YEAR_OTHER + " text not null default ''," +
            Schema.COLUMN_USER_DEPARTMENT_OTHER + " text not null default ''," +
            Schema.COLUMN_USER_SPECIALISATION + " text not null default ''," +
            Schema.COLUMN_USER_ISD_CODE + " text not null default ''" +
            ");";

    static final String DDL_DROP_TABLE_USERS = "DROP TABLE IF EXISTS " + TABLE_USERS;

    /**
     * book_id is declared TEXT here but long elsewhere, so under TEXT affinity a numeric id
     * inserted into this table is stored as text. creation_date fills with the current time when
     * omitted, and file_status must always be given.
     */
    static final String DDL_CREATE_USER_EXERCISE_RECORDING_TABLE = "CREATE TABLE IF NOT EXISTS recordExercise(" + COLUMN_FILE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            Schema.COLUMN_FILE_NAME + " TEXT NOT NULL," +
            Schema.COLUMN_FILE_TYPE + " TEXT NOT NULL ," +
            Schema.COLUMN_FILE_PATH + " TEXT NOT NULL ," +
            Schema.COLUMN_FILE_TRACKABLE_NAME + " TEXT NOT NULL ," +
            Schema.COLUMN_FILE_BOOK_ID + " TEXT NOT NULL ," +
            Schema.COLUMN_FILE_CREATION_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP ," +
            Schema.COLUMN_FILE_STATUS + " INTEGER NOT NULL );";
    static final String DDL_DROP_TABLE_USER_EXERCISE_RECORDING = "DROP TABLE IF EXISTS recordExercise";

    /**
     * Read by DDL_CREATE_NOTIFICATION_TABLE through forward references. read_status has no default
     * there, so each insert must give it, while arrival_time defaults to the current timestamp.
     */
    static final String COLUMN_NOTIFICATION_TILTE = "title";
    static final String COLUMN_NOTIFICATION_MESSAGE = "message";
    static final String COLUMN_NOTIFICATION_READ_STATUS = "read_status";
    static final String COLUMN_NOTIFICATION_ARRIVAL_TIME = "arrival_time";


    //Events
    static final String COLUMN_EVENT_ID = "id";
    /**
     * These names match, by text only, the literals in DDL_CREATE_TABLE_GZ_EVENTS. sync_status,
     * screen_id and the book, page, section, section type and section page ids have a '0' default.
     * The other columns, uid included, are null when an insert omits them.
     */
    static final String COLUMN_EVENT_USER_ID = "uid";
    static final String COLUMN_EVENT_LOGIN_ID = "login_id";
    static final String COLUMN_EVENT_APP_TYPE = "app_type";
    static final String COLUMN_EVENT_APP_NAME = "app_name";
    static final String COLUMN_EVENT_APP_VERSION = "app_version";
    static final String COLUMN_EVENT_DEVICE_TYPE = "device_type";
    static final String COLUMN_EVENT_DEVICE_OS_VERSION = "device_os_version";
    static final String COLUMN_EVENT_DEVICE_ID = "device_id";
    static final String COLUMN_EVENT_CREATE_DATE = "event_create_date";
    static final String COLUMN_EVENT_SYNC_STATUS = "sync_status";
    static final String COLUMN_EVENT_SCREEN_ID = "screen_id";
    static final String COLUMN_EVENT_TYPE = "event_type";
    static final String COLUMN_EVENT_SEARCH_TEXT = "search_text";
    static final String COLUMN_EVENT_BOOK_ID = "book_id";
    static final String COLUMN_EVENT_PAGE_ID = "page_id";
    static final String COLUMN_EVENT_SECTION_ID = "section_id";
    static final String COLUMN_EVENT_SECTION_TYPE = "section_type";
    static final String COLUMN_EVENT_SECTION_PAGE_ID = "section_page_id";
    static final String COLUMN_EVENT_LATITUDE = "lati";
    static final String COLUMN_EVENT_LONGITUDE = "longi";
    static final String COLUMN_EVENT_SUBLOCALITY = "sublocality";
    static final String COLUMN_EVENT_LOCALITY = "locality";
    static final String COLUMN_EVENT_STREET_NAME = "street_name";
    static final String COLUMN_EVENT_CITY_NAME = "city_name";
    static final String COLUMN_EVENT_STATE_NAME = "state_name";
    static final String COLUMN_EVENT_COUNTRY_NAME = "country_name";
    static final String COLUMN_EVENT_POSTAL_CODE = "postal_code";

    /**
     * question_no, status and test_id belong to testResult; level belongs to testHistory.
     */
    static final String COLUMN_QUESTION_NUMBER = "question_no";
    static final String COLUMN_LEVEL = "level";
    static final String COLUMN_STATUS = "status";
    static final String COLUMN_TEST_ID = "test_id";

    /**
     * startTime and endTime are DATETIME columns with no default in testHistory, so they stay null
     * unless set. testTime and isSyncedServer default to 0.
     */
    static final String COLUMN_MARKS = "marks";
    static final String COLUMN_TOTAL = "total";
    static final String COLUMN_START_TIME = "startTime";
    static final String COLUMN_END_TIME = "endTime";
    static final String COLUMN_TEST_TIME = "testTime";
    static final String COLUMN_IS_SYNCED_SERVER = "isSyncedServer";

    static final String COLUMN_CAMP_ID = "camp_id";

    /**
     * These two ALTERs are built from TABLE_TESTHISTORY and the column constants, so they follow
     * any change to those names. They fail on a testHistory table that already has the column,
     * which includes any table made by the current CREATE string.
     */
    static final String DML_ALTER_TABLE_TEST_HISTORY_TOTAL_TIME = "ALTER TABLE " + TABLE_TESTHISTORY + " ADD " + COLUMN_TEST_TIME + " integer default 0;";
    static final String DML_ALTER_TABLE_TEST_HISTORY_IS_SYNCED = "ALTER TABLE " + TABLE_TESTHISTORY + " ADD " + COLUMN_IS_SYNCED_SERVER + " integer default 0;";

    //Localization
    static final String COLUMN_All_LANGUAGE = "all_language";
    /**
     * Stored as INTEGER NOT NULL with no default, so each insert into localization must give all
     * three flags together with all_language.
     */
    static final String COLUMN_LANGUAGE_IS_POPULAR = "language_isPopular";
    static final String COLUMN_LANGUAGE_IS_INDIAN = "language_isIndian";
    static final String COLUMN_LANGUAGE_IS_DELETED = "language_isDeleted";
    static final String COLUMN_LANGUAGE_NAMES = "language_names";
    static final String COLUMN_LANGUAGE_TAG = "language_tag";
    /**
     * A PRIMARY KEY table constraint over the pair language_names and language_tag. It makes a row
     * unique by the pair rather than by either column alone.
     */
    static final String LOCALIZATION_COMPOSITE_KEY = "PRIMARY KEY(language_names,language_tag)";


    /**
     * all_language is UNIQUE, so a second row with the same text fails the constraint unless the
     * statement names a conflict policy such as REPLACE.
     */
    static final String DDL_CREATE_TABLE_LOCALIZATION = "CREATE TABLE IF NOT EXISTS " + TABLE_LOCALIZATION + "(" +
            Schema.COLUMN_All_LANGUAGE + " TEXT NOT NULL UNIQUE ," +
            Schema.COLUMN_LANGUAGE_IS_POPULAR + " INTEGER NOT NULL ," +
            Schema.COLUMN_LANGUAGE_IS_INDIAN + " INTEGER NOT NULL ," +
            Schema.COLUMN_LANGUAGE_IS_DELETED + " INTEGER NOT NULL " +
            ");";
    static final String DDL_DROP_TABLE_LOCALIZATION = "DROP TABLE IF EXISTS " + TABLE_LOCALIZATION;
    /**
     * Yields the same statement as DDL_DROP_TABLE_MYBOOKS, so either constant drops mybooks.
     */
    static final String DDL_DROP_TABLE_BOOKS = "DROP TABLE IF EXISTS " + TABLE_MYBOOKS;
}
