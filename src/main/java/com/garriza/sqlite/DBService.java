/*
 * Runs local database writes for books, tags, menu sections, users, notifications, languages and
 * test history on the IntentService worker thread, away from the caller. Static action* helpers
 * put an action string and extras into an explicit Intent and start the service. onHandleIntent
 * hands each intent to handleAction, which matches the action and calls one private writer. Most
 * writers go through the ContentResolver against MyContract URIs, while the menu-section and
 * test-history writers open MySQLiteHelper directly and share the mHelper and db fields, which
 * onDestroy closes. Two tag actions read their input from the DataHolder singleton instead of from
 * extras, so it must be filled before they are started.
 */
package com.garriza.sqlite;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.example.commonResources.TestHistoryData;
import com.garriza.android.FileLog;
import com.garriza.manager.DataHolder;
import com.garriza.manager.JSONParser;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.MyNotification;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DBService extends IntentService {

	
    /**
     * Log tag that onHandleIntent passes to FileLog when a writer throws IllegalStateException,
     * which is how rejected input such as a null object or an id of -1 shows up.
     */
    private static final String TAG = DBService.class.getName();
    /**
     * Action strings: a starter sets one on the Intent and handleAction compares it with equals,
     * taking the first branch that matches. Each value must therefore stay distinct, and the
     * starter and its branch must agree on which extras travel with it.
     */
    private static final String ACTION_CREATE_OR_UPDATE_BOOK = "com.garriza.sqlite.action.CREATE_OR_UPDATE_BOOK";
    private static final String ACTION_CREATE_OR_UPDATE_BOOK_JSON = "com.garriza.sqlite.action.CREATE_OR_UPDATE_BOOK_JSON";
    private static final String ACTION_CREATE_BOOK = "com.garriza.sqlite.action.CREATE_BOOK";
    private static final String ACTION_BOOK_UPDATION = "com.garriza.sqlite.action.BOOK_UPDATION";

    private static final String ACTION_UPDATE_FREE_BOOK = "com.garriza.sqlite.action.UPDATE_FREE_BOOK";
    private static final String ACTION_DELETE_BOOK = "com.garriza.sqlite.action.DELETE_BOOK";
    private static final String ACTION_UPDATE_BOOK = "com.garriza.sqlite.action.UPDATE_BOOK";
    private static final String ACTION_DELETE_TAGS_OF_BOOK = "com.garriza.sqlite.action.DELETE_TAGS_OF_BOOK";
    private static final String ACTION_DELETE_TAG = "com.garriza.sqlite.action.DELETE_TAG";

    private static final String ACTION_UPDATE_TAGS = "com.garriza.sqlite.action.UPDATE_TAGS";
    
    private static final String ACTION_UPDATE_TAG = "com.garriza.sqlite.action.UPDATE_TAG";
    
        private static final String ACTION_ADD_MENU_LIST_DATA = "com.garriza.sqlite.action.ACTION_ADD_MENU_LIST_DATA";
    private static final String ACTION_DELETE_MENU_LIST_OF_BOOK = "com.garriza.sqlite.action.ACTION_DELETE_MENU_LIST_OF_BOOK";
    private static final String ACTION_UPDATE_TAG_STATUS = "com.garriza.sqlite.action.ACTION_DELETE_MENU_LIST_OF_TAG";
    private static final String ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE = "com.garriza.sqlite.action.ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE";

    private static final String ACTION_CREATE_OR_UPDATE_TAG = "com.garriza.sqlite.action.CREATE_OR_UPDATE_TAG";
    private static final String ACTION_CREATE_FREE_BOOK_TAG = "com.garriza.sqlite.action.CREATE_FREE_BOOK_TAG";
    private static final String ACTION_UPDATE_FREE_BOOK_TAG = "com.garriza.sqlite.action.UPDATE_FREE_BOOK_TAG";


    private static final String ACTION_INITIALIZE_USER = "com.garriza.sqlite.action.INITIALIZE_USER";
    private static final String ACTION_DELETE_USERS = "com.garriza.sqlite.action.DELETE_USERS";
    private static final String ACTION_UPDATE_USER = "com.garriza.sqlite.action.UPDATE_USER";
    private static final String ACTION_UPDATE_USER_PROFILE = "com.garriza.sqlite.action.UPDATE_USER_PROFILE";

    private static final String ACTION_INSERT_NOTIFICATION = "com.garriza.sqlite.action.INSERT_NOTIFICATION";
    private static final String ACTION_UPDATE_NOTIFICATION = "com.garriza.sqlite.action.UPDATE_NOTIFICATION";

    private static final String ACTION_INSERT_LANGUAGES = "com.garriza.sqlite.action.INSERT_LANGUAGES";
    private static final String ACTION_INSERT_LANGUAGE = "com.garriza.sqlite.action.INSERT_LANGUAGE";

    private static final String ACTION_ADD_TEST_HISTORY_DATA = "com.garriza.sqlite.action.Add_Test_History_Data";

    /**
     * Extra keys: the starter and handleAction must use the same key and the same Bundle type. For
     * example, EXTRA_MYBOOKS is written with putParcelableArrayListExtra and read back with
     * getParcelableArrayList. Some actions use literal keys such as "tagId" and "bookId" instead
     * of constants.
     */
    private static final String EXTRA_TEST_HISTORY_DATA = "com.garriza.sqlite.extra.Test_History_Data";

        private static final String EXTRA_MYBOOKS = "com.garriza.sqlite.extra.MYBOOKS";
    private static final String EXTRA_MYBOOKS_JSON = "com.garriza.sqlite.extra.MYBOOKS_JSON";
    private static final String EXTRA_MYBOOK = "com.garriza.sqlite.extra.MYBOOK";
    private static final String EXTRA_TAG = "com.garriza.sqlite.extra.TAG";
    private static final String EXTRA_MYTAGS = "com.garriza.sqlite.extra.MYTAGS";
    private static final String EXTRA_MYTAG = "com.garriza.sqlite.extra.MYTAG";
    private static final String EXTRA_INITIALIZE_USER = "com.garriza.sqlite.extra.INITIALIZE_USER";
    private static final String EXTRA_MYNOTIFICATION = "com.garriza.sqlite.extra.MYNOTIFICATION";
    private static final String EXTRA_USER = "com.garriza.sqlite.extra.USER";
    
    /**
     * Read with Bundle.getInt, which gives 0 when the key is missing. deleteUsers rejects 0 by
     * throwing, so a delete-users intent without this extra ends in a logged IllegalStateException
     * and deletes nothing.
     */
    private static final String Extra_DELETE_USERS = "com.garriza.sqlite.extra.USERS";
    private static final String EXTRA_LANGUAGES = "com.garriza.sqlite.extra.LANGUAGES";
    private static final String EXTRA_LANGUAGE = "com.garriza.sqlite.extra.LANGUAGE";
    private static final String EXTRA_UPDATE_USER = "com.garriza.sqlite.extra.UPDATE_USER_PROFILE_DATA";

    /**
     * mHelper is created once by the first handler that writes through SQLiteDatabase directly,
     * and db is taken from it by each such handler.
     * addDataToTestResultTable uses db as addTestHistoryData left it.
     */
    private MySQLiteHelper mHelper=null;
    private SQLiteDatabase db;
    /**
     * Set to true by successful inserts in addMenuListData, addTestHistoryData and
     * addDataToTestResultTable, and overwritten by handleAction with the results of the menu-list
     * add and delete. Because it is a field and not a local, a true left by one intent is still
     * there when the same service instance handles the next one.
     */
    private boolean isSuccessfulInserted=false;
    /**
     * Becomes true when a menu-list delete removes at least one row. Nothing shown sets it back,
     * so while this service instance lives, a later delete that matches no rows still reports
     * true.
     */
    private boolean isMenuSectionDeleted=false;

    /**
     * IntentService needs a name for its worker thread; every intent started below is queued and
     * handled one at a time on that thread.
     */
    public DBService() {
        super("DBService");
    }

    /**
     * Queues removal of all tag rows whose BOOK_ID equals the book's id. The call returns at once
     * and the caller gets no result; a null book or a book id of -1 is rejected on the worker
     * thread and only logged.
     */
    public static void actionDeleteTagsOfBook(Context context, MyBook myBook) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_TAGS_OF_BOOK);
        intent.putExtra(EXTRA_MYBOOK, myBook);
        context.startService(intent);
    }

    /**
     * Queues a direct SQLite delete of every menuActivities row with this book's id. The handler
     * stores the outcome in isSuccessfulInserted, and the caller cannot read it from here.
     */
    public static void actionDeleteMenuSection(Context context, MyBook myBook) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_MENU_LIST_OF_BOOK);
        intent.putExtra(EXTRA_MYBOOK, myBook);
        context.startService(intent);
    }

    /**
     * tagId is only checked against -1 on the worker side. The delete itself filters on bookId
     * alone, so every menuActivities row of that book is removed, not just the rows tied to the
     * tag.
     */
    public static void actionDeleteMenuSectionWithTag(Context context, long tagId,long bookId) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE);
        intent.putExtra("tagId", tagId);
        intent.putExtra("bookId", bookId);
        context.startService(intent);
    }

    /**
     * The four status values are written as given to the tag row with id tagId. An id of -1 makes
     * the handler throw, and that is only logged. If an extra goes missing, the handler reads it
     * as 0.
     */
    public static void actionUpdateTag(Context context, long tagId, int likeStatus, int tagStatus,int isNotDownload,int isPageDownloadStatus) {
        Log.d("errorMyPage", "onFinishedDownloading: 11");
        Intent intent = new Intent(context, DBService.class);
        // This action string is handled by updateTagStatus, which writes the four
        // status columns of the tag row. The extra keys here must match the ones read for this
        // action in handleAction.
        intent.setAction(ACTION_UPDATE_TAG_STATUS);
        intent.putExtra("tagId", tagId);
        intent.putExtra("likeStatus",likeStatus);
        intent.putExtra("tagStatus",tagStatus);
        intent.putExtra("isNotDownload",isNotDownload);
        intent.putExtra("isPageDownloadStatus",isPageDownloadStatus);
        context.startService(intent);
    }

    /**
     * The handler calls updateTag for each entry in list order. It stops at the first null tag or
     * tag with id -1, and the tags already written before that point stay written.
     */
    public static void actionUpdateTags(Context context, ArrayList<MyTag> myTags) {
        Log.d("errorMyPage", "onFinishedDownloading: 12");
        Intent intent = new Intent(context, DBService.class);

        intent.setAction(ACTION_UPDATE_TAGS);

        intent.putParcelableArrayListExtra(EXTRA_MYTAGS, myTags);

        context.startService(intent);
    }

    /**
     * The handler ignores the intent's extras and takes the tag from DataHolder.getPage() and its
     * JSON from DataHolder.getJson(). Both must hold the values to store before this is called.
     * The tag row is then updated if its id exists, or inserted otherwise.
     */
    public static void actionCreateOrUpdateTag(Context context, MyTag myTag) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_CREATE_OR_UPDATE_TAG);
        context.startService(intent);
    }

    /**
     * The handler reads the tag from DataHolder.getPage() and writes its JSON, the current time
     * and the two download columns to the existing row with that tag's id.
     */
    public static void actionUpdateFreeBookTag(Context context, MyTag myTag) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_FREE_BOOK_TAG);

        context.startService(intent);
    }

    /**
     * The handler deletes through the Books id URI only. Tag rows of the book are removed by
     * actionDeleteTagsOfBook, and menu rows by actionDeleteMenuSection.
     */
    public static void actionDeleteBook(Context context, MyBook myBook) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_BOOK);
        intent.putExtra(EXTRA_MYBOOK, myBook);
        context.startService(intent);
    }

    public static void actionUpdateBook(Context context, MyBook myBook) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_BOOK);
        intent.putExtra(EXTRA_MYBOOK, myBook);
        context.startService(intent);
    }

    /**
     * Inserts books from the list until it meets one that already exists, then stops. Each newly
     * inserted book gets its tags from JSONParser.
     */
    public static void actionCreateBookIfNotExist(Context context, ArrayList<MyBook> myBooks) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_CREATE_BOOK);
        intent.putParcelableArrayListExtra(EXTRA_MYBOOKS, myBooks);
        context.startService(intent);
    }

    /**
     * Every book in the list is updated if its id exists and inserted otherwise. Any parsed tags
     * of the book that are not yet stored are then inserted.
     */
    public static void actionCreateOrUpdateBook(Context context, ArrayList<MyBook> myBooks) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_CREATE_OR_UPDATE_BOOK);
        intent.putParcelableArrayListExtra(EXTRA_MYBOOKS, myBooks);
        context.startService(intent);
    }

    /**
     * Updates only books whose id already exists, and never inserts a missing book. Missing tags
     * are still inserted for every book in the list, whether or not the book row was found.
     */
    public static void actionBookUpdate(Context context, ArrayList<MyBook> myBooks) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_BOOK_UPDATION);
        intent.putParcelableArrayListExtra(EXTRA_MYBOOKS, myBooks);
        context.startService(intent);
    }

    /**
     * Extra keys here must match the literal keys read in handleAction; the section number travels
     * as "section_no".
     */
    public static void actionAddMenuListData(Context context, long bookId, String trackableName, int sectionNo) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_ADD_MENU_LIST_DATA);
        intent.putExtra("bookId",bookId);
        intent.putExtra("trackableName",trackableName);
        intent.putExtra("section_no",sectionNo);
        context.startService(intent);
    }


    /**
     * Only the read status of the notification row with the notification's id is changed; title,
     * message and timestamp are left as stored.
     */
    public static void actionUpdateNotification(Context context, MyNotification myNotification) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_NOTIFICATION);
        intent.putExtra(EXTRA_MYNOTIFICATION, myNotification);
        context.startService(intent);
    }


    /**
     * Inserts the popular list first and then the Indian list. A null LanguageCategories is
     * skipped without error.
     */
    public static void actionInsertLanguages(Context context,LanguageCategories languageCategories) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_INSERT_LANGUAGES);
        intent.putExtra(EXTRA_LANGUAGES, languageCategories);
        context.startService(intent);
    }

    /**
     * Inserts one user row per entry in register.getUsers(), all carrying the register's login
     * key.
     */
    public static void actionInitializeUser(Context context, Register register) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_INITIALIZE_USER);
        intent.putExtra(EXTRA_INITIALIZE_USER, register);
        context.startService(intent);
    }

    /**
     * Overwrites every user column except the login key on the row with user.getId().
     */
    public static void actionUpdateUser(Context context, User user) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_USER);
        intent.putExtra(EXTRA_USER, user);
        context.startService(intent);
    }

    /**
     * Writes only profile fields, leaving login email, password, email and the status columns as
     * stored.
     */
    public static void actionUpdateUserProfile(Context context, User user) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_USER_PROFILE);
        intent.putExtra(EXTRA_UPDATE_USER, user);
        context.startService(intent);
    }

    /**
     * Inserts one testHistory row and then one testResult row per question, all on the same worker
     * thread.
     */
    public static void actionAddTestHistory(Context context, TestHistoryData data) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_ADD_TEST_HISTORY_DATA);
        intent.putExtra(EXTRA_TEST_HISTORY_DATA,data);
        context.startService(intent);
    }


    /**
     * mHelper exists only if a direct-SQLite handler ran. IntentService stops itself once its
     * queue is empty, so the next started intent gets a new instance in which mHelper is null
     * again.
     */
    @Override
    public void onDestroy() {
        if (mHelper != null) {
            mHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Only IllegalStateException is caught, which covers every precondition check in the writers.
     * Any other runtime exception, such as a NullPointerException from a missing extra, is not
     * caught here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                handleAction(intent);
            } else {
                throw new IllegalStateException("intent can't be null");
            }
        } catch (IllegalStateException e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Each branch calls the constant's equals with the intent action, so an intent with a null
     * action matches no branch and returns without writing anything.
     */
    private void handleAction(Intent intent) {

        String action = intent.getAction();

        if (ACTION_DELETE_TAG.equals(action)) {
            MyTag myTag = intent.getParcelableExtra(EXTRA_MYTAG);
            deleteTag(myTag);
        } else if (ACTION_DELETE_TAGS_OF_BOOK.equals(action)) {
            MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            deleteTagsOfBook(myBook);
        } else if (ACTION_DELETE_MENU_LIST_OF_BOOK.equals(action)) {
            MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            isSuccessfulInserted=deleteMenuSectionFromDB(myBook);
        }else if (ACTION_UPDATE_TAG_STATUS.equals(action)) {
            // Bundle getters return 0 for missing keys, so an intent without "tagId" reaches
            // updateTagStatus with id 0. That passes the -1 check and updates the row with id 0 if
            // one exists.
            updateTagStatus(intent.getExtras().getLong("tagId"), intent.getExtras().getInt("likeStatus"), intent.getExtras().getInt("tagStatus"),intent.getExtras().getInt("isNotDownload"),intent.getExtras().getInt("isPageDownloadStatus"));
        } else if (ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE.equals(action)) {
            deleteMenuSectionFromMenuListTable(intent.getExtras().getLong("tagId"),intent.getExtras().getLong("bookId"));
        } else if (ACTION_UPDATE_TAG.equals(action)) {
            MyTag myTag = intent.getParcelableExtra(EXTRA_MYTAG);
            updateTag(myTag);
        } else if (ACTION_UPDATE_TAGS.equals(action)) {
            ArrayList<MyTag> myTags = intent.getParcelableArrayListExtra(EXTRA_MYTAGS);
            updateTags(myTags);
        } else if (ACTION_CREATE_OR_UPDATE_TAG.equals(action)) {
            // The tag and JSON come from the DataHolder singleton at the moment this intent is
            // handled, not when it was started. A later change to DataHolder before the queue
            // reaches this intent is what gets written.
            createOrUpdateTag(DataHolder.getInstance().getPage(),DataHolder.getInstance().getJson());
        } else if (ACTION_CREATE_FREE_BOOK_TAG.equals(action)) {
            createFreeTag(intent.getExtras().getParcelable(EXTRA_TAG));
        }else if (ACTION_UPDATE_FREE_BOOK_TAG.equals(action)) {
            updateFreeTag(DataHolder.getInstance().getPage());
        } else if (ACTION_DELETE_BOOK.equals(action)) {
            MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            deleteBook(myBook);
        } else if (ACTION_UPDATE_BOOK.equals(action)) {
            // single book updates are not handled here
        } else if (ACTION_CREATE_BOOK.equals(action)) {
            ArrayList<MyBook> myBooks = intent.getExtras().getParcelableArrayList(EXTRA_MYBOOKS);
            createBookIfNotExist(myBooks);
        } else if (ACTION_CREATE_OR_UPDATE_BOOK.equals(action)) {
            ArrayList<MyBook> myBooks = intent.getExtras().getParcelableArrayList(EXTRA_MYBOOKS);
            createOrUpdateBook(myBooks);
        } else if (ACTION_BOOK_UPDATION.equals(action)) {
            ArrayList<MyBook> myBooks = intent.getExtras().getParcelableArrayList(EXTRA_MYBOOKS);
            updateBook(myBooks);
        } else if (ACTION_ADD_MENU_LIST_DATA.equals(action)) {
            // The boolean from addMenuListData is kept in the field; nothing here sends it back to
            // the caller.
            isSuccessfulInserted=addMenuListData(intent.getExtras().getLong("bookId"), intent.getExtras().getString("trackableName"),
                    intent.getExtras().getInt("section_no"));
        }else if (ACTION_CREATE_OR_UPDATE_BOOK_JSON.equals(action)) {
            ArrayList<MyBook> myBooks = intent.getExtras().getParcelableArrayList(EXTRA_MYBOOKS_JSON);
        } else if (ACTION_INSERT_NOTIFICATION.equals(action)) {
            MyNotification myNotification = intent.getExtras().getParcelable(EXTRA_MYNOTIFICATION);
            insertNotification(myNotification);
        } else if (ACTION_UPDATE_NOTIFICATION.equals(action)) {
            MyNotification myNotification = intent.getExtras().getParcelable(EXTRA_MYNOTIFICATION);
            updateNotification(myNotification);
        } else if (ACTION_INSERT_LANGUAGES.equals(action)) {
            LanguageCategories languages = intent.getExtras().getParcelable(EXTRA_LANGUAGES);
            insertLanguages(languages);
        } else if (ACTION_INSERT_LANGUAGE.equals(action)) {
            LanguageItem language = intent.getExtras().getParcelable(EXTRA_LANGUAGE);
            insertLanguage(language);
        } else if (ACTION_INITIALIZE_USER.equals(action)) {
            Register register = intent.getExtras().getParcelable(EXTRA_INITIALIZE_USER);
            initializeUsers(register);
        } else if (ACTION_UPDATE_USER.equals(action)) {
            User user = intent.getExtras().getParcelable(EXTRA_USER);
            updateUser(user);
        } else if (ACTION_DELETE_USERS.equals(action)) {
           // getInt returns 0 when the extra is absent, and deleteUsers throws on 0.
           int numberOfUser = intent.getExtras().getInt(Extra_DELETE_USERS);
            deleteUsers(numberOfUser);
        } else if (ACTION_UPDATE_FREE_BOOK.equals(action)) {
            MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            UpdateFreeBook(myBook);
        }else if (ACTION_ADD_TEST_HISTORY_DATA.equals(action)) {
            TestHistoryData data = intent.getParcelableExtra(EXTRA_TEST_HISTORY_DATA);
            addTestHistoryData(data);
        }else if (ACTION_UPDATE_USER_PROFILE.equals(action)) {
            User user = intent.getExtras().getParcelable(EXTRA_UPDATE_USER);
            updateUserProfile(user);
        }
    }


    //______________________________________________________________Languages________________________
    private void insertLanguages(LanguageCategories languageCategories){
        if(languageCategories==null)
            return;
        for (int i = 0; i <languageCategories.getPopularLanguages().size(); i++) {
            insertLanguage(languageCategories.getPopularLanguages().get(i));
        }
        for (int i = 0; i <languageCategories.getIndianLanguages().size(); i++) {
            insertLanguage(languageCategories.getIndianLanguages().get(i));
        }
        Log.e("data Inserted","successfull");
    }
    /**
     * A null item is skipped silently, so a list that contains nulls still inserts the rest. Each
     * item becomes one row with four columns.
     */
    private void insertLanguage(LanguageItem languageItem){
        if(languageItem==null)
            return;
        ContentValues values = new ContentValues();
        values.put(MyContract.Languages.ALL_LANGUAGES,languageItem.getActualFlagName());
        values.put(MyContract.Languages.LANGUAGE_IS_POPULAR,languageItem.getIs_popular_language());
        values.put(MyContract.Languages.LANGUAGE_IS_INDIAN,languageItem.getIs_indian_language());
        values.put(MyContract.Languages.LANGUAGE_IS_DELETED,languageItem.getLanguage_isDeleted());
        ContentResolver cr = getContentResolver();
        Uri uri=cr.insert(MyContract.Languages.CONTENT_URI,values);
    }

    //______________________________________________________________Notification________________________
    private void insertNotification(MyNotification myNotification){
        if(myNotification==null)
            return;
        ContentValues values = new ContentValues();
        values.put(MyContract.Notification.TILTE,myNotification.getTitle());
        values.put(MyContract.Notification.MESSAGE,myNotification.getMessage());
        values.put(MyContract.Notification.TIMESTAMP,System.currentTimeMillis());
        values.put(MyContract.Notification.READ_STATUS,myNotification.getReadStatus());

        ContentResolver cr = getContentResolver();
        Uri uri=cr.insert(MyContract.Notification.CONTENT_URI,values);
    }

    /**
     * The row is addressed by appending the notification id to the content URI, so no selection is
     * needed. A notification id with no row updates nothing.
     */
    private void updateNotification(MyNotification myNotification){
        if(myNotification==null)
            return;
        ContentValues values = new ContentValues();
        values.put(MyContract.Notification.READ_STATUS,myNotification.getReadStatus());
        getContentResolver().update(ContentUris.withAppendedId(MyContract.Notification.CONTENT_URI,
                        myNotification.getId()), values, null, null);
    }

    //______________________________________________________________Tag________________________
    private void deleteTag(MyTag myTag) {
        if (myTag == null || myTag.getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        ContentResolver cr = getContentResolver();
        Uri uri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId());
        long l = cr.delete(uri, null, null);
    }

    /**
     * The book id is passed as a selection argument string, so for book id 42 the selection
     * becomes BOOK_ID = "42" and every tag of that book is removed.
     */
    private void deleteTagsOfBook(MyBook myBook) {
        if (myBook == null || myBook.getBook().getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        ContentResolver cr = getContentResolver();
        long l = cr.delete(MyContract.Tags.CONTENT_URI, MyContract.Tags.BOOK_ID + "=?", new String[]{""+myBook.getBook().getId()});
    }

    //------------------------------------------------------------------------------------

    private void updateTag(MyTag myTag) {
        if (myTag == null || myTag.getId() == -1) {
            throw new IllegalStateException("Cannot update record with id == -1");
        }
        ContentValues values = new ContentValues();
        values.put("like_status", myTag.getLikeStatus());
        values.put("tag_status", myTag.getTagStatus());
        values.put("is_not_downloaded", myTag.getIsNotDownload());
        values.put("is_page_download_status", myTag.getIs_page_download_status());
        ContentResolver cr = getContentResolver();
        long updatedRows = cr.update(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId()), values, null, null);
    }


    /**
     * Processes tags in list order and stops at the first rejected tag, since updateTag throws.
     */
    private void updateTags(ArrayList<MyTag> myTags) {
        for (int i = 0; i < myTags.size(); i++) {
            updateTag(myTags.get(i));
        }
    }


    //------------------------------------------------------------------------------------

    private void createOrUpdateTag(MyTag myTag,String json) {

        Log.d("errorMyPage","onFinishedDownloading: json Value"+json);

        if (myTag == null || myTag.getId() == -1 || myTag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }
        // One timestamp is taken before the write, so the stored value is the time this intent was
        // handled.
        long timestamp = System.currentTimeMillis();

        Log.d("errorMyPage","onFinishedDownloading: 1000"+myTag);

        ContentValues values = new ContentValues();
        values.put(MyContract.Tags.BOOK_ID, myTag.getBookId());
        values.put(MyContract.Tags.TRACKABLE_NAME, myTag.getTrackableName());
        values.put(MyContract.Tags.NAME, myTag.getName());
        values.put(MyContract.Tags.BOOK_NAME, myTag.getBookName());
        values.put(MyContract.Tags.THUMB_IMAGE_URL, myTag.getThumbImageUrl());
        values.put(MyContract.Tags.BARCODE, myTag.getBarcode());
        values.put("timestamp", timestamp);
        values.put("json", json);
        values.put("tag_status", myTag.getTagStatus());
        // A create or update through this method always stores is_not_downloaded 0 and
        // is_page_download_status 1, whatever the tag object holds.
        values.put("is_not_downloaded",0);
        values.put("is_page_download_status",1);


        ContentResolver cr = getContentResolver();
        Uri uri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId());

        // The query only serves to count existing rows for this id. The cursor is closed right
        // after the count so it is not left open during the write.
        Cursor matchingTags = cr.query(uri, MyContract.Tags.PROJECTION_ALL, null, null, "timestamp DESC");
        int tagCount = matchingTags.getCount();
        matchingTags.close();

        long updatedRows = 0;
        Uri returnUri = null;
        if (tagCount > 0) {
            updatedRows = cr.update(uri, values, null, null);
        } else {
            // like_status is only written for a newly inserted tag
            values.put("_id", myTag.getId());
            values.put("like_status", myTag.getLikeStatus());
            returnUri = cr.insert(MyContract.Tags.CONTENT_URI, values);
            if (returnUri == null || updatedRows == 0) {
            } else {
                long id = ContentUris.parseId(returnUri);

            }
        }

    }

    //------------------------------------------------------------------------------------
    private void createFreeTag(Tag freeTag) {
        if (freeTag == null || freeTag.getId() == -1 || freeTag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }

        ContentValues values = new ContentValues();
        values.put(MyContract.Tags.BOOK_ID, freeTag.getBookId());
        values.put(MyContract.Tags.TRACKABLE_NAME, freeTag.getTrackableName());
        values.put(MyContract.Tags.NAME, freeTag.getName());
        values.put(MyContract.Tags.BOOK_NAME, freeTag.getBookName());
        values.put(MyContract.Tags.THUMB_IMAGE_URL, freeTag.getThumbImageUrl());
        values.put(MyContract.Tags.BARCODE, freeTag.getBarcode());
        values.put("timestamp", 0);
        values.put("json", "abc");
        values.put("tag_status", freeTag.getTagStatus());

        // like_status should be 0 as default

        values.put("_id", freeTag.getId());
        values.put("like_status", 0);

        values.put("is_not_downloaded", 1);
        values.put("is_page_download_status", 0);

        ContentResolver cr = getContentResolver();
        Uri uri = cr.insert(MyContract.Tags.CONTENT_URI, values);
    }

    /**
     * Writes the same columns with the same fixed values as createFreeTag. It is used by the
     * ar_nonar 1 branches of createOrUpdateBook and updateBook.
     */
    private void createNonFreeTag(Tag mytag) {
        if (mytag == null || mytag.getId() == -1 || mytag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }

        ContentValues values = new ContentValues();
        values.put(MyContract.Tags.BOOK_ID, mytag.getBookId());
        values.put(MyContract.Tags.TRACKABLE_NAME, mytag.getTrackableName());
        values.put(MyContract.Tags.NAME, mytag.getName());
        values.put(MyContract.Tags.BOOK_NAME, mytag.getBookName());
        values.put(MyContract.Tags.THUMB_IMAGE_URL, mytag.getThumbImageUrl());
        values.put(MyContract.Tags.BARCODE, mytag.getBarcode());
        values.put("timestamp", 0);
        values.put("json", "abc");
        values.put("tag_status", mytag.getTagStatus());

        // like_status should be 0 as default

        values.put("_id", mytag.getId());
        values.put("like_status", 0);

        values.put("is_not_downloaded", 1);
        values.put("is_page_download_status", 0);

        ContentResolver cr = getContentResolver();
        Uri uri = cr.insert(MyContract.Tags.CONTENT_URI, values);
    }


    //------------------------------------------------------------------------------------

    /** For free Tag to update json */
    private void updateFreeTag(MyTag freeTag) {

        if (freeTag == null || freeTag.getId() == -1 || freeTag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }

        ContentValues values = new ContentValues();
        values.put("json", freeTag.getJson());
        values.put("timestamp", System.currentTimeMillis());
        values.put("is_not_downloaded", 0);
        values.put("is_page_download_status", 1);


        ContentResolver cr = getContentResolver();
        cr.update(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, freeTag.getId()), values, null, null);

    }

    //------------------------------------------------------------------------------------

    private void deleteBook(MyBook myBook) {
        if (myBook == null || myBook.getBook().getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        ContentResolver cr = getContentResolver();


        Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId());

        long l = cr.delete(uri, null, null);
    }

    //------------------------------------------------------------------------------------
/**
 * Takes list of book as input and check it already created or not.
 * if it is not created, create it; stops at the first book that already exists.
 *
 */
    public void createBookIfNotExist(ArrayList<MyBook> myBooksList) {

        if (myBooksList == null || myBooksList.size() == 0) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }

        for (MyBook myBook : myBooksList) {

            // A bad entry throws in the middle of the loop. Books inserted before it stay
            // inserted.
            if (myBook == null || myBook.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }

            ContentResolver cr = getContentResolver();
            Cursor matchingBooks = cr.query(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId()), MyContract.Books.PROJECTION_ALL, null, null, "timestamp DESC");
            // return leaves the whole method, not just this iteration. For the list [A new, B
            // existing, C new], only A is inserted and C is never looked at.
            if (matchingBooks.getCount() > 0) {
                matchingBooks.close();
                return;
            } else {
                matchingBooks.close();
                ContentValues values = new ContentValues();
                values.put("_id", myBook.getBook().getId());
                values.put("timestamp", System.currentTimeMillis());
                if(new Gson().toJson(myBook.getBook())!=null)
                    values.put("json", new Gson().toJson(myBook.getBook()));
                else
                    values.put("json","");
                values.put("like_status", myBook.getLikeStatus());
                values.put("tag_status", myBook.getTagStatus());
                // is_book_menu and parent_copied_book_id are not written here, unlike
                // createOrUpdateBook, so a book first created through this path has whatever
                // defaults the table gives those columns.
                values.put("is_free_book", myBook.getBook().getIsFreeBook());
                values.put("is_visible", myBook.isVisible());
                cr = getContentResolver();
                Uri uri = cr.insert(MyContract.Books.CONTENT_URI, values);

                // Create the public Tags of the book based on its ar_nonar value
                try {
                    ArrayList<Tag> freeTagList = null;
                    ArrayList<Tag> nonFreeTagList = null;
                    // ar_nonar 2, or ar_nonar 3 with is_page_download 1, loads free tags; ar_nonar
                    // 1 loads non-free tags. Any other value creates no tags. In every branch here
                    // the tags are inserted with createFreeTag and without an existence check.
                    if (myBook.getBook().getAr_nonar() == 2) {
                        freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                        for (int i = 0; i < freeTagList.size(); i++) {
                            createFreeTag(freeTagList.get(i));
                        }
                    } else if (myBook.getBook().getAr_nonar() == 3
                            && myBook.getBook().getIs_page_download() == 1) {
                        freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                        for (int i = 0; i < freeTagList.size(); i++) {
                            createFreeTag(freeTagList.get(i));
                        }
                    } else if (myBook.getBook().getAr_nonar() == 1) {
                        nonFreeTagList = JSONParser.parseNonFreeTags(myBook.getBook().getId());
                        for (int i = 0; i < nonFreeTagList.size(); i++) {
                            createFreeTag(nonFreeTagList.get(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (uri == null) {
                    return;
                } else {
                    long id = ContentUris.parseId(uri);

                }
            }


        }
    }

//------------------------------------------------------------------------------------

    /**
     * Takes list of book as input and create or update each book.
     *
     */
    private void createOrUpdateBook(ArrayList<MyBook> myBooks) {
        if (myBooks == null || myBooks.size() == 0) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        for (int j = 0; j < myBooks.size(); j++) {

            MyBook myBook = myBooks.get(j);

            if (myBook == null || myBook.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }

            ContentValues values = new ContentValues();
            values.put("_id", myBook.getBook().getId());
            values.put("timestamp", System.currentTimeMillis());
            if (new Gson().toJson(myBook.getBook()) != null)
                values.put("json", new Gson().toJson(myBook.getBook()));
            else
                values.put("json", "");
            values.put("like_status", myBook.getLikeStatus());
            values.put("tag_status", myBook.getTagStatus());
            values.put("is_free_book", myBook.getBook().getIsFreeBook());
            // is_book_menu and parent_copied_book_id are written on both insert and update, so
            // this path sets them even for books that already exist.
            values.put("is_visible", myBook.isVisible());
            values.put("is_book_menu",myBook.isMenuBook());
            values.put("parent_copied_book_id",myBook.getBook().getParentCopiedBookId());

            ContentResolver cr = getContentResolver();

            Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId());
            // The cursor only serves as an existence test and stays open until the finally block
            // below closes it, after the tag work.
            Cursor matchingBooks = cr.query(uri, MyContract.Books.PROJECTION_ALL,
                    null, null, "timestamp DESC");

            if (matchingBooks.getCount() > 0) {
                cr.update(uri, values, null, null);

            } else {
                cr = getContentResolver();
                cr.insert(MyContract.Books.CONTENT_URI, values);

            }

            // Insert the missing public Tags of the book based on its ar_nonar value

            try {
                ArrayList<Tag> freeTagList = null;
                ArrayList<Tag> nonFreeTagList = null;
                // Branch choice matches createBookIfNotExist: 2, or 3 with is_page_download 1,
                // loads free tags and 1 loads non-free tags. Here each tag is inserted only when
                // its id URI returns no row, so re-running this for the same book does not insert
                // the same tag twice.
                if (myBook.getBook().getAr_nonar() == 2) {
                    freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                    for (int i = 0; i < freeTagList.size(); i++) {
                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                freeTagList.get(i).getId());
                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createFreeTag(freeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                } else if (myBook.getBook().getAr_nonar() == 3
                        && myBook.getBook().getIs_page_download() == 1) {
                    freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                    for (int i = 0; i < freeTagList.size(); i++) {
                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                freeTagList.get(i).getId());
                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createFreeTag(freeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                } else if (myBook.getBook().getAr_nonar() == 1) {
                    nonFreeTagList = JSONParser.parseNonFreeTags(myBook.getBook().getId());

                    for (int i = 0; i < nonFreeTagList.size(); i++) {

                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                nonFreeTagList.get(i).getId());

                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            // Non-free tags go through createNonFreeTag, which stores the same
                            // fixed values as createFreeTag.
                            createNonFreeTag(nonFreeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally closes the book cursor on both the normal path and after a
                // JSONException.
                matchingBooks.close();
            }


        }

    }

//------------------------------------------------------------------------------------

    /**
     * Takes list of book as input and update each book.
     *
     */
    private void updateBook(ArrayList<MyBook> myBooks) {
        if (myBooks == null || myBooks.size() == 0) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        for (int j = 0; j < myBooks.size(); j++) {

            MyBook myBook = myBooks.get(j);

            if (myBook == null || myBook.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }

            ContentValues values = new ContentValues();
            values.put("timestamp", System.currentTimeMillis());
            if (new Gson().toJson(myBook.getBook()) != null)
                values.put("json", new Gson().toJson(myBook.getBook()));
            else
                values.put("json", "");
            values.put("like_status", myBook.getLikeStatus());
            values.put("tag_status", myBook.getTagStatus());
            values.put("is_free_book", myBook.getBook().getIsFreeBook());
            values.put("is_visible", myBook.isVisible());
            values.put("is_book_menu", myBook.isMenuBook());
            values.put("parent_copied_book_id",myBook.getBook().getParentCopiedBookId());

            ContentResolver cr = getContentResolver();

            Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId());
            Cursor matchingBooks = cr.query(uri, MyContract.Books.PROJECTION_ALL,
                    null, null, "timestamp DESC");

            // When the book row is missing, nothing is written for the book itself and the method
            // goes straight on to the tags.
            if (matchingBooks.getCount() > 0) {
           cr.update(uri, values, "_id=?", new String[]{Long.toString(myBook.getBook().getId())});

            }

            // Insert the missing public Tags of the book based on its ar_nonar value

            try {
                ArrayList<Tag> freeTagList = null;
                ArrayList<Tag> nonFreeTagList = null;
                if (myBook.getBook().getAr_nonar() == 2) {
                    freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                    for (int i = 0; i < freeTagList.size(); i++) {
                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                freeTagList.get(i).getId());
                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createFreeTag(freeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                } else if (myBook.getBook().getAr_nonar() == 3
                        && myBook.getBook().getIs_page_download() == 1) {
                    freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                    for (int i = 0; i < freeTagList.size(); i++) {
                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                freeTagList.get(i).getId());
                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createFreeTag(freeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                } else if (myBook.getBook().getAr_nonar() == 1) {
                    nonFreeTagList = JSONParser.parseNonFreeTags(myBook.getBook().getId());

                    for (int i = 0; i < nonFreeTagList.size(); i++) {

                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                nonFreeTagList.get(i).getId());

                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createNonFreeTag(nonFreeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                matchingBooks.close();
            }


        }

    }

    /**
     * Runs on the caller's thread, not through the service. It opens and closes a fresh
     * MySQLiteHelper for each book and updates table "mybooks" with the where clause built from
     * the id, for example "_id=42". parent_copied_book_id is stored in its Gson JSON form, unlike
     * the raw value the other book writers put. A null or empty list throws straight to the
     * caller.
     */
    public static void actionUpdateBooksDbJson(Context context, ArrayList<MyBook> myBookList){
        if (myBookList == null || myBookList.size() == 0) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        for (int j = 0; j < myBookList.size(); j++) {

            MyBook myBook = myBookList.get(j);

            if (myBook == null || myBook.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }

            MySQLiteHelper mySQLiteHelper=new MySQLiteHelper(context);
            SQLiteDatabase myDatabaseHelper=mySQLiteHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            if (new Gson().toJson(myBook.getBook()) != null) {
                values.put("json", new Gson().toJson(myBook.getBook()));
                values.put("parent_copied_book_id",new Gson().toJson(myBook.getBook().getParentCopiedBookId()));
            }
            else
                values.put("json", "");

            myDatabaseHelper.update("mybooks",values, "_id" + "=" + myBook.getBook().getId(),null);
            mySQLiteHelper.close();
        }
    }

//------------------------------------------------------------------------------------

    private void UpdateFreeBook(MyBook myBook) {
        if (myBook == null) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        if (myBook.getBook().getAr_nonar() == 2) {

            if (myBook == null || myBook.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }

            ContentValues values = new ContentValues();

            if (new Gson().toJson(myBook.getBook()) != null)
                values.put("json", new Gson().toJson(myBook.getBook()));
            else
                values.put("json", "");
            values.put("like_status", myBook.getLikeStatus());
            values.put("tag_status", myBook.getTagStatus());
            values.put("is_free_book", myBook.getBook().getIsFreeBook());
            values.put("is_visible", myBook.isVisible());

            ContentResolver cr = getContentResolver();

            Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId());
            Cursor matchingBooks = cr.query(uri, MyContract.Books.PROJECTION_ALL,
                    null, null, "timestamp DESC");

            if (matchingBooks.getCount() > 0) {
                cr.update(uri, values, null, null);

            } else {
                values.put("_id", myBook.getBook().getId());
                values.put("timestamp", System.currentTimeMillis());
                cr = getContentResolver();
                cr.insert(MyContract.Books.CONTENT_URI, values);

            }

            // Insert the missing public Tags of the book based on its ar_nonar value

            try {
                ArrayList<Tag> freeTagList = null;
                ArrayList<Tag> nonFreeTagList = null;
                if (myBook.getBook().getAr_nonar() == 2) {
                    freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                    for (int i = freeTagList.size() - 1; i >= 0; i--) {
                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                freeTagList.get(i).getId());
                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createFreeTag(freeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                } else if (myBook.getBook().getAr_nonar() == 3
                        && myBook.getBook().getIs_page_download() == 1) {
                    freeTagList = JSONParser.parseFreeTags(myBook.getBook().getId());
                    for (int i = freeTagList.size() - 1; i >= 0; i--) {
                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                freeTagList.get(i).getId());
                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createFreeTag(freeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                } else if (myBook.getBook().getAr_nonar() == 1) {
                    nonFreeTagList = JSONParser.parseNonFreeTags(myBook.getBook().getId());

                    for (int i = nonFreeTagList.size() - 1; i >= 0; i--) {

                        Uri tagUri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI,
                                nonFreeTagList.get(i).getId());

                        Cursor matchingTags = cr.query(tagUri, MyContract.Tags.PROJECTION_ALL, null, null,
                                "timestamp DESC");
                        if (matchingTags.getCount() <= 0) {
                            createFreeTag(nonFreeTagList.get(i));
                        }
                        matchingTags.close();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                matchingBooks.close();
            }
        }


    }
    //------------------------------------------------------------------------------------
    public ArrayList<User> getUsers(Register register) {
        if (register == null) {
            throw new IllegalStateException("Cannot get user");
        }
        ArrayList<User> users = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        for (int k = 0; k < register.getNoOfUser(); k++) {
            User user=new User();
            int id = register.getUsers().get(k).getId();
            Uri uri = ContentUris.withAppendedId(MyContract.User.CONTENT_URI, id);
            Cursor matchingRows = cr.query(uri, MyContract.User.PROJECTION_ALL, null, null, "timestamp DESC");

            // Columns are read by position 0 to 34, so the column order of
            // MyContract.User.PROJECTION_ALL must match this mapping exactly; reordering that
            // projection shifts every field.
            if (matchingRows.moveToFirst()) {
                user.setId(matchingRows.getInt(0));
                user.setLoginEmail(matchingRows.getString(1));
                user.setEmail(matchingRows.getString(2));
                user.setPassword(matchingRows.getString(3));
                user.setNoOfUser(matchingRows.getInt(4));
                user.setProfileImagePath(matchingRows.getString(5));
                user.setName(matchingRows.getString(6));
                user.setProfession(matchingRows.getString(7));
                user.setPhone(matchingRows.getString(8));
                user.setIdCardImagePath(matchingRows.getString(9));
                user.setGender(matchingRows.getString(10));
                user.setDateOfBirth(matchingRows.getString(11));
                user.setCountry(matchingRows.getString(12));
                user.setState(matchingRows.getString(13));
                user.setCity(matchingRows.getString(14));
                user.setStudyIn(matchingRows.getString(15));
                user.setSchool(matchingRows.getString(16));
                user.setClass_name(matchingRows.getString(17));
                user.setSection(matchingRows.getString(18));
                user.setActiveOnServerStatus(matchingRows.getInt(19));
                user.setRegisteredInLocalStatus(matchingRows.getInt(20));
                user.setCompletedScreen_id(matchingRows.getInt(21));
                user.setDeleteStatus(matchingRows.getInt(22));
                user.setLoginKey(matchingRows.getInt(23));
                user.setArea(matchingRows.getString(24));
                user.setCollege(matchingRows.getString(25));
                user.setCourse(matchingRows.getString(26));
                user.setYear(matchingRows.getString(27));
                user.setDepartment(matchingRows.getString(28));
                user.setProfession_other(matchingRows.getString(29));
                user.setCourse_other(matchingRows.getString(30));
                user.setYear_other(matchingRows.getString(31));
                user.setDepartment_other(matchingRows.getString(32));
                user.setSpecialisation(matchingRows.getString(33));
                user.setIsd_code(matchingRows.getString(34));

                users.add(user);

            }
            matchingRows.close();

        }
        return users;
    }

    /**
     * Inserts one row per user without an _id, so the provider assigns ids. An empty user list
     * inserts nothing.
     */
    public void initializeUsers(Register register) {
        if (register == null) {
            throw new IllegalStateException("Cannot create user");
        }
        Uri uri=null;
        ArrayList<User> users=register.getUsers();
        ContentResolver cr = getContentResolver();
        // One ContentValues is reused across the loop. Every key is put again on each pass, so
        // each insert carries only the current user's values.
        ContentValues userValues = new ContentValues();
            if (users.size() != 0) {

                for (int k = 0; k < users.size(); k++) {
                    userValues.put(MyContract.User.LOGIN_EMAIL, users.get(k).getLoginEmail());
                    userValues.put(MyContract.User.PASSWORD, users.get(k).getPassword());
                    userValues.put(MyContract.User.NO_OF_USER, users.get(k).getNoOfUser());
                    userValues.put(MyContract.User.PROFILE_IMG_PATH, users.get(k).getProfileImagePath());
                    userValues.put(MyContract.User.NAME, users.get(k).getName());
                    userValues.put(MyContract.User.PROFESSION, users.get(k).getProfession());
                    userValues.put(MyContract.User.EMAIL, users.get(k).getEmail());
                    userValues.put(MyContract.User.PHONE, users.get(k).getPhone());
                    userValues.put(MyContract.User.ID_CARD_IMG_PATH, users.get(k).getIdCardImagePath());
                    userValues.put(MyContract.User.GENDER, users.get(k).getGender());
                    userValues.put(MyContract.User.DATE_OF_BIRTH, users.get(k).getDateOfBirth());
                    userValues.put(MyContract.User.COUNTRY, users.get(k).getCountry());
                    userValues.put(MyContract.User.STATE, users.get(k).getState());
                    userValues.put(MyContract.User.CITY, users.get(k).getCity());
                    userValues.put(MyContract.User.AREA,users.get(k).getArea());
                    // STUDY_IN, IS_ACTIVE and IS_REGISTERED start as empty strings, and LOGIN_KEY
                    // comes from the register, so all users inserted in one call share the same
                    // login key.
                    userValues.put(MyContract.User.STUDY_IN, "");
                    userValues.put(MyContract.User.SCHOOL,users.get(k).getSchool());
                    userValues.put(MyContract.User.CLASS, users.get(k).getClass_name());
                    userValues.put(MyContract.User.SECTION, users.get(k).getSection());
                    userValues.put(MyContract.User.IS_ACTIVE, "");
                    userValues.put(MyContract.User.IS_REGISTERED, "");
                    userValues.put(MyContract.User.COMPLETED_SCREEN_ID,users.get(k).getCompletedScreen_id());
                    userValues.put(MyContract.User.IS_DELETED, "" + users.get(k).getDeleteStatus());
                    userValues.put(MyContract.User.LOGIN_KEY, register.getLoinKey());
                    userValues.put(MyContract.User.COLLEGE,users.get(k).getCollege());
                    userValues.put(MyContract.User.COURSE, users.get(k).getCourse());
                    userValues.put(MyContract.User.YEAR, users.get(k).getYear());
                    userValues.put(MyContract.User.DEPARTMENT, users.get(k).getDepartment());
                    userValues.put(MyContract.User.PROFESSION_OTHER, users.get(k).getProfession_other());
                    userValues.put(MyContract.User.COURSE_OTHER,users.get(k).getCourse_other());
                    userValues.put(MyContract.User.YEAR_OTHER, users.get(k).getYear_other());
                    userValues.put(MyContract.User.DEPARTMENT_OTHER, users.get(k).getDepartment_other());
                    userValues.put(MyContract.User.SPECIALISATION, users.get(k).getSpecialisation());
                    userValues.put(MyContract.User.ISD_CODE, users.get(k).getIsd_code());
                    uri = cr.insert(MyContract.User.CONTENT_URI, userValues);
                }

        }
            if (uri == null) {
            return;
        } else {
            long id = ContentUris.parseId(uri);
        }
    }

    /**
     * numberOfUser only guards against 0. The delete has no selection, so every row of the User
     * table is removed, whatever the number.
     */
    private void deleteUsers(int numberOfUser) {
        if(numberOfUser==0){
            throw new IllegalStateException("Cannot delete users");
        }
        ContentResolver cr = getContentResolver();
        long l = cr.delete(MyContract.User.CONTENT_URI, null, null);
    }
    //-------------------------------------------------------User Update_______________________________
    private void updateUser(User user) {
        if (user == null) {
            return;
        }            ContentValues values = new ContentValues();
            values.put(MyContract.User.LOGIN_EMAIL, user.getLoginEmail());
            values.put(MyContract.User.PASSWORD, user.getPassword());
            values.put(MyContract.User.NO_OF_USER, user.getNoOfUser());
            values.put(MyContract.User.PROFILE_IMG_PATH, user.getProfileImagePath());
            values.put(MyContract.User.NAME, user.getName());
            values.put(MyContract.User.PROFESSION, user.getProfession());
            values.put(MyContract.User.EMAIL, user.getEmail());
            values.put(MyContract.User.PHONE, user.getPhone());
            values.put(MyContract.User.ID_CARD_IMG_PATH, user.getIdCardImagePath());
            values.put(MyContract.User.GENDER, user.getGender());
            values.put(MyContract.User.DATE_OF_BIRTH, user.getDateOfBirth());
            values.put(MyContract.User.COUNTRY, user.getCountry());
            values.put(MyContract.User.STATE, user.getState());
            values.put(MyContract.User.CITY, user.getCity());
            values.put(MyContract.User.STUDY_IN, user.getStudyIn());
            values.put(MyContract.User.SCHOOL, user.getSchool());
            values.put(MyContract.User.AREA, user.getArea());
            values.put(MyContract.User.CLASS, user.getClass_name());
            values.put(MyContract.User.SECTION, user.getSection());
            values.put(MyContract.User.IS_ACTIVE, "" + user.getActiveOnServerStatus());
            values.put(MyContract.User.IS_REGISTERED, "" + user.getRegisteredInLocalStatus());
            values.put(MyContract.User.COMPLETED_SCREEN_ID,user.getCompletedScreen_id());
            values.put(MyContract.User.IS_DELETED, "" + user.getDeleteStatus());
            values.put(MyContract.User.COLLEGE, user.getCollege());
            values.put(MyContract.User.COURSE, user.getCourse());
            values.put(MyContract.User.YEAR, user.getYear());
            values.put(MyContract.User.DEPARTMENT, user.getDepartment());
            values.put(MyContract.User.PROFESSION_OTHER, user.getProfession_other());
            values.put(MyContract.User.COURSE_OTHER,user.getCourse_other());
            values.put(MyContract.User.YEAR_OTHER, user.getYear_other());
            values.put(MyContract.User.DEPARTMENT_OTHER, user.getDepartment_other());
            values.put(MyContract.User.SPECIALISATION, user.getSpecialisation());
            values.put(MyContract.User.ISD_CODE, user.getIsd_code());
            getContentResolver().update(ContentUris.withAppendedId(MyContract.User.CONTENT_URI, user.getId()), values, null, null);
        }

    /**
     * Writes only the editable profile fields. Login email, password, email, user count, ID card
     * image, STUDY_IN, the status columns, the completed screen and the login key are not in the
     * values, so they keep their stored values.
     */
    private void updateUserProfile(User user){
        if (user == null) {
            return;
        }            ContentValues values = new ContentValues();
        values.put(MyContract.User.NAME, user.getName());
        values.put(MyContract.User.PROFESSION, user.getProfession());
        values.put(MyContract.User.PHONE, user.getPhone());
        values.put(MyContract.User.GENDER, user.getGender());
        values.put(MyContract.User.DATE_OF_BIRTH, user.getDateOfBirth());
        values.put(MyContract.User.COUNTRY, user.getCountry());
        values.put(MyContract.User.STATE, user.getState());
        values.put(MyContract.User.CITY, user.getCity());
        values.put(MyContract.User.SCHOOL, user.getSchool());
        values.put(MyContract.User.AREA, user.getArea());
        values.put(MyContract.User.CLASS, user.getClass_name());
        values.put(MyContract.User.SECTION, user.getSection());
        values.put(MyContract.User.PROFILE_IMG_PATH, user.getProfileImagePath());
        values.put(MyContract.User.COLLEGE, user.getCollege());
        values.put(MyContract.User.COURSE, user.getCourse());
        values.put(MyContract.User.YEAR, user.getYear());
        values.put(MyContract.User.DEPARTMENT, user.getDepartment());
        values.put(MyContract.User.PROFESSION_OTHER, user.getProfession_other());
        values.put(MyContract.User.COURSE_OTHER,user.getCourse_other());
        values.put(MyContract.User.YEAR_OTHER, user.getYear_other());
        values.put(MyContract.User.DEPARTMENT_OTHER, user.getDepartment_other());
        values.put(MyContract.User.SPECIALISATION, user.getSpecialisation());

        values.put(MyContract.User.ISD_CODE, user.getIsd_code());
        getContentResolver().update(ContentUris.withAppendedId(MyContract.User.CONTENT_URI, user.getId()), values, null, null);

    }

    //______________________________Insert Menu List Section Data in local table____________________

    private boolean addMenuListData(long bookId, String trackableName ,int menuSectionNo){
        if (mHelper == null) mHelper = new MySQLiteHelper(DBService.this);
        db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("trackable_name", trackableName);
        values.put("section_no", menuSectionNo);
        values.put("is_downloaded", 1);
        // The trackable name is quoted by sqlEscapeString before it is put into the SQL text, and
        // the numeric values are concatenated as they are.
        String query="SELECT section_no FROM menuActivities where is_downloaded = 0 AND book_id = " + bookId + " AND trackable_name = "
                + (trackableName == null ? "NULL" : DatabaseUtils.sqlEscapeString(trackableName)) +" AND section_no = "+menuSectionNo;
        Cursor cursor=db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            int sectionNo=cursor.getInt(cursor.getColumnIndex("section_no"));
            values.put("is_downloaded", 1);
            db.update("menuActivities", values, "book_id = ? AND trackable_name = ? AND section_no = ?",
                    new String[]{String.valueOf(bookId), trackableName, String.valueOf(sectionNo)});
        } else {
           long insertedValue= db.insert("menuActivities", null, values);
           if(insertedValue!=-1)
               isSuccessfulInserted=true;
        }
        cursor.close();
        // The update branch does not touch the field, so after an update this returns whatever
        // value an earlier insert left.
        return isSuccessfulInserted;
    }
    //________________________________delete Menu list section data for a particular book
    private boolean deleteMenuSectionFromDB(MyBook myBook) {
        if (mHelper == null) mHelper = new MySQLiteHelper(DBService.this);
        db = mHelper.getWritableDatabase();
        if (myBook == null || myBook.getBook().getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        long l = db.delete("menuActivities", "book_id = ?", new String[]{String.valueOf(myBook.getBook().getId())});
        if (l != 0) {
            isMenuSectionDeleted=true;
        }
        return isMenuSectionDeleted;
    }

    //________________________________update the status columns of a tag
    private void updateTagStatus(long tagId, int likeStatus, int tagStatus,int isNotDownload,int isPageDownload) {
        if (tagId == -1) {
            throw new IllegalStateException("Cannot update record with id == -1");
        }
        ContentValues values = new ContentValues();
        values.put("like_status", likeStatus);
        values.put("tag_status", tagStatus);
        values.put("is_not_downloaded", isNotDownload);
        values.put("is_page_download_status", isPageDownload);
        ContentResolver cr = getContentResolver();
        long updatedRows = cr.update(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, tagId), values, null, null);
    }

    //________________________________delete Menu list section data of a book, this is for Activity Menu data

    private void deleteMenuSectionFromMenuListTable(long tagId,long bookId) {
        if (mHelper == null) mHelper = new MySQLiteHelper(DBService.this);
        db = mHelper.getWritableDatabase();
        if (tagId == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        long l = db.delete("menuActivities", "book_id = ?", new String[]{String.valueOf(bookId)});
        if (l != 0) {
            isMenuSectionDeleted=true;
        }
    }

//________________________________Insert Test History Data Into Database______________________

    private void addTestHistoryData(TestHistoryData data){
        if (mHelper == null) mHelper = new MySQLiteHelper(DBService.this);
        db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("camp_id", data.getCamp_id());
        values.put("level", data.getLevel());
        values.put("book_id", data.getBook_id());
        values.put("trackable_name",data.getTrackable_name());
        values.put("marks", data.getMarks());
        values.put("total", data.getTotal());
        values.put("testTime", data.getTest_time());
        if(data.getStart_time()!=null){
            values.put("startTime", data.getStart_time());
        }
        if(data.getEndTime()!=null){
            values.put("endTime", data.getEndTime());
        }
        long insertedValue= db.insert("testHistory", null, values);
        if(insertedValue!=-1)
            isSuccessfulInserted=true;
        // The per-question rows are written only when the insert above succeeded.
        if(insertedValue!=-1){
            addDataToTestResultTable(data);
        }
    }

    /**
     * Takes the largest _id in testHistory as the test id. Intents are handled one at a time on
     * the worker thread, so within this service no other testHistory insert runs between that
     * insert and this query. An empty table leaves the id at 0.
     */
    private void addDataToTestResultTable(TestHistoryData data){
        ContentValues values = new ContentValues();
        String selectQuery="select "+"_id"+" from "+"testHistory"+" order by "+"_id"+" desc limit 1";
        Cursor cursor=db.rawQuery(selectQuery,null);
        int id=0;
        if(cursor.moveToFirst()){
            id=cursor.getInt(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        // One row per question for i from 0 up to getTotal, so getUserAns must hold at least
        // getTotal entries. For getTotal 3 and answers [1, 0, -1], the rows are question 1 with
        // status 1, question 2 with status 2 and question 3 with status 0.
        for(int i=0;i<data.getTotal();i++){
            // -1 and unknown answers map to 0, 0 maps to 2, 1 maps to 1
            int userAns=0;
            int ans=data.getUserAns().get(i);
            if(ans==-1){
                userAns=0;
            }else if(ans==0){
                userAns=2;
            }else if(ans==1){
                userAns=1;
            }
            // The same ContentValues is reused for each question; all three keys are put again on
            // every pass, so no value carries over from the previous row.
            values.put("test_id", id);
            values.put("question_no",i+1);
            values.put("status", userAns);
            long insertedValue= db.insert("testResult", null, values);
            if(insertedValue!=-1)
                isSuccessfulInserted=true;
        }
    }
}
