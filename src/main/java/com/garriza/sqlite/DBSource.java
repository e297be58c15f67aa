/*
 * Reads and writes the app's local SQLite data: books, tags, notifications, languages, users, test
 * history and results, and recorded exercises. Some methods go through the ContentResolver with
 * MyContract URIs, others open the database directly through a new MySQLiteHelper on each call.
 * Rows become model objects by fixed column position, and stored or outgoing JSON is handled with
 * Gson, with Jackson also used for the login part of the sync payload. Test history is gathered by
 * its isSyncedServer flag, and checkStatusIsAvailable, updateStatusIsSyncedServerToOne and
 * deleteSyncStatus then act on rows by that same flag value. The static mySharedPreference is
 * reassigned by each method that reads the login email. updateLoginKeyForSpecificLoginId also
 * creates any missing tables and tries to add two columns before it writes the login key.
 */
package com.garriza.sqlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.example.commonResources.TestHistoryData;
import com.example.commonResources.TestResultData;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garriza.manager.DataHolder;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.MyNotification;
import com.garriza.model.RecordingData;
import com.garriza.model.TagZip;
import com.garriza.model.loginmodule.User;
import com.garriza.ui.RegisterActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DBSource {


    /**
     * Shared by every instance and static call; getParentUserId, getNoOfUser and
     * getTestHistoryAndTestResultData each assign a fresh MySharedPreference before reading it, so
     * none of them relies on a value left by an earlier call.
     */
    private static MySharedPreference mySharedPreference;
    /*
    * @Params long id
    * @Description get the book data for the specific book id
    * */
    public Book getBook(Context baseContext, long id){
        // Stays null when the context is null or the query yields no row, so callers must handle a
        // null Book.
        Book b = null;
        // Appending the id to the books content URI asks the provider for that single book rather
        // than the whole table.
        Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, id);
        if(baseContext != null){
            Cursor c = baseContext.getContentResolver().query(uri,MyContract.Books.PROJECTION_ALL,null,null,null);
            if(c!=null && c.moveToFirst()) {
                if (c.moveToFirst()) {
                    do {
                        Gson gson = new Gson();
                        // Column 2 of the projection holds the book as a JSON string; if more than
                        // one row came back, the loop keeps only the last one parsed.
                        String json = c.getString(2);
                        b = gson.fromJson(json, Book.class);
                    } while (c.moveToNext());
                }
                c.close();
            }
            return b;
        }
        else
            return null;
    }


    /*
    * @description Get the list of all the books saved in the local database
    * */
    public ArrayList<MyBook> getALLBooks(Context baseContext){
        // This list is returned only when the cursor has at least one row; a null or empty cursor
        // makes the method return null instead of an empty list.
        ArrayList<MyBook> books=new ArrayList<>();
        Uri uri = MyContract.Books.CONTENT_URI;
        Cursor c = baseContext.getContentResolver().query(uri,MyContract.Books.PROJECTION_ALL,null,null,null);
        if(c!=null && c.moveToFirst()) {
            if (c.moveToFirst()) {
                do {
                    MyBook myBook=new MyBook();
                    // Column 1 is read as epoch milliseconds and turned into the activation date.
                    myBook.setActivateDate(new Date(c.getLong(1)));

                    Gson gson = new Gson();
                    String json = c.getString(2);
                    Book b = gson.fromJson(json, Book.class);
                    // The free-book flag is stored on the Book parsed from JSON, while visibility,
                    // like and tag status are stored on the MyBook wrapper.
                    b.setIsFreeBook(c.getInt(5));
                    myBook.setVisible(c.getInt(6));

                    myBook.setBook(b);
                    myBook.setLikeStatus(c.getInt(3));
                    myBook.setTagStatus(c.getInt(4));
                    books.add(myBook);
                } while (c.moveToNext());
            }
            c.close();
        }
        else
            return null;
        return books;
    }

    /**
     * to find out the total number of pages scanned or added to My Tab (mytag data)
     * for a specific book
     * @param context
     * @param id (book id)
     * @return total pages saved for a specific book
     */
    public static int getSavedPageCountForSpecificBook(Context context,long id){
        // Remains 0 when the query returns null or no rows.
        int count=0;
        // The book id is appended to the tags URI, so only that book's saved pages are queried.
        Uri tagUri= ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, id);
        Cursor cursor=context.getContentResolver().query(tagUri, MyContract.Tags.PROJECTION_ALL, null,
                null,null);

        if(cursor!=null && cursor.moveToFirst()){
            // This loop only moves the cursor to its end; the result comes from getCount, which
            // gives the row total whatever the position, e.g. 7 tag rows give 7.
            while (!cursor.isAfterLast()) {
                cursor.moveToNext();
            }
            count= cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public static ArrayList<MyNotification> getAllNotifications(Context context){
        // Returned only when there is at least one notification row; otherwise the method returns
        // null.
        ArrayList<MyNotification> list = new ArrayList<MyNotification>();
        Uri yourUri = MyContract.Notification.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(yourUri, MyContract.Notification.PROJECTION_ALL,null,null,null);
        if(cursor!=null && cursor.moveToFirst()) {
            if(cursor.moveToFirst()) {
                do {
                    MyNotification notification=new MyNotification();
                    // Columns are read by position: id, title, message, arrival time as a long,
                    // and read status.
                    notification.setId(cursor.getInt(0));
                    notification.setTitle(cursor.getString(1));
                    notification.setMessage(cursor.getString(2));
                    notification.setDate(cursor.getLong(3));
                    notification.setReadStatus(cursor.getInt(4));
                    list.add(notification);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        else
            return null;
        return list;
    }

    /** Unread Notification counter
     * @param context
     * @return number of unread notifications
     */
    public static int unreadNotificationCount(Context context){
        ArrayList<MyNotification> arrayList = new ArrayList<>();
        // getAllNotifications returns null when there are no rows, which the null check below
        // turns into a count of 0.
        arrayList = getAllNotifications(context);
        int readStatus=0,i=0;

        if (arrayList != null) {
            for(i=0;i<arrayList.size();i++){
                // A read status of 0 counts as unread; statuses 0, 1, 0 give a count of 2.
                if(arrayList.get(i).getReadStatus() == 0){
                    readStatus++;
                }
            }
        }

        return readStatus;
    }

    public static LanguageCategories getAllLanguages(Context context){
        // Returned only when the cursor has rows; a null or empty cursor gives null rather than
        // empty lists.
        LanguageCategories languageCategories=new LanguageCategories();
        ArrayList<LanguageItem> popularLanguages=new ArrayList<>();
        ArrayList<LanguageItem> indianLanguages=new ArrayList<>();
        // p and f are the next insert position in each list, so add at that index appends rows in
        // cursor order.
        int p=0,f=0;
        Uri yourUri = MyContract.Languages.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(yourUri, MyContract.Languages.PROJECTION_ALL,null,null,null);
        if(cursor!=null && cursor.moveToFirst()) {
            if(cursor.moveToFirst()) {
                do {
                    LanguageItem popularLanguage=new LanguageItem();
                    LanguageItem indianLanguage=new LanguageItem();

                    String flag_name = cursor.getString(0);
                    int is_popular_lang = cursor.getInt(1);
                    int is_indian_lang = cursor.getInt(2);
                    int is_active = cursor.getInt(3);

                    // Only rows whose column 3 is 0 go into either list; a row flagged both
                    // popular and Indian is added to both lists as two separate LanguageItem
                    // objects.
                    if(is_active == 0){

                        if(is_popular_lang==1){
                            popularLanguage.setActualFlagName(flag_name);
                            popularLanguages.add(p, popularLanguage);
                            p++;
                        }
                        if(is_indian_lang==1){
                            indianLanguage.setActualFlagName(flag_name);
                            indianLanguages.add(f, indianLanguage);
                            f++;
                        }
                    }
                } while (cursor.moveToNext());
            }

            // The lists are attached only on the path where the cursor had rows.
            languageCategories.setPopularLanguages(popularLanguages);
            languageCategories.setIndianLanguages(indianLanguages);

            cursor.close();
        }
        else
            return null;
        return languageCategories;
    }

    public static ArrayList<LanguageItem> getLanguages(Context context){
        // Unlike getAllLanguages, every row is kept here, with both flags copied onto the item.
        ArrayList<LanguageItem> list = new ArrayList<LanguageItem>();
        Uri yourUri = MyContract.Languages.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(yourUri, MyContract.Languages.PROJECTION_ALL,null,null,null);
        if(cursor!=null && cursor.moveToFirst()) {
            if(cursor.moveToFirst()) {
                do {
                    LanguageItem l = new LanguageItem();
                    String flag_name = cursor.getString(0);
                    int is_popular_lang = cursor.getInt(1);
                    int is_indian_lang = cursor.getInt(2);
                    int is_active = cursor.getInt(3);
                    // The flag name is set only when column 3 is 0, so other rows are returned
                    // with just the two flags.
                    if(is_active == 0){
                        l.setActualFlagName(flag_name);
                    }
                    l.setIs_popular_language(is_popular_lang);
                    l.setIs_indian_language(is_indian_lang);
                    // Inserting at index 0 reverses cursor order: rows A, B, C come out as C, B,
                    // A.
                    list.add(0, l);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        else
            return null;
        return list;
    }

    public static boolean getUserSignUpStatus( Context context){
        // Set only through the early return below; false when no row qualifies or the cursor is
        // null or empty.
        boolean is_registered = false;
        Uri uri = MyContract.User.CONTENT_URI;

        Cursor cursor=context.getContentResolver().query(uri, MyContract.User.PROJECTION_ALL, null,
                null, null);
        if(cursor!=null && cursor.moveToFirst()){
            if (cursor!=null){
                if(cursor.moveToFirst()){
                    do {
                        // Side effect: every row visited writes its column 2 email into the shared
                        // DataHolder register user, so it ends up holding the email of the last
                        // row checked.
                        DataHolder.getInstance().getRegister().getUser().setEmail(cursor.getString(2));
                        User user = new User();
                        // Column 20 (is_registered in TABLE_USER order) is parsed only when
                        // non-empty; an empty value leaves the new User's default status, and a
                        // non-numeric value makes parseInt throw NumberFormatException.
                        if (!cursor.getString(20).equals("")) {
                            user.setRegisteredInLocalStatus(Integer.parseInt(String.valueOf(cursor.getString(20))));
                        }
                        // The first row whose status equals
                        // RegisterActivity.PREF_KEY_USER_SAVE_IN_LOCAL ends the scan; the cursor
                        // is closed before the early return.
                        if (user.getRegisteredInLocalStatus() == RegisterActivity.PREF_KEY_USER_SAVE_IN_LOCAL) {
                            is_registered=true;
                            cursor.close();
                            return true;
                        }
                    }while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return is_registered;

    }

    /** get the parent user id (first user record) for the saved login email.
     * @param context
     * @param user
     * @return id of the first user record, or 0
     */
    public static int getParentUserId(Context context, User user) {
        // Stays 0 for a null user, an empty saved login email, or no matching row.
        int parent_user_id = 0;



        ContentResolver cr = context.getContentResolver();
        // Reads the saved login email through a fresh preference wrapper, stored in the shared
        // static field.
        mySharedPreference=new MySharedPreference(context);

        // A null user returns 0 before any query is made.
        if(user == null){
            return 0;
        }
        String login_email = mySharedPreference.getLoginEmail();
        // An empty saved login email skips the query entirely.
        if (!login_email.equals("")) {
            String[] selectionArgs = {login_email};
            // Sorting by id ascending makes the first row the oldest record for that login email,
            // and its id becomes the parent user id.
            Cursor cur = cr.query(MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL, "login_email=?", selectionArgs, "id ASC");
            if (cur != null && cur.moveToFirst()) {
                parent_user_id = cur.getInt(0);
            }
            cur.close();
        }

        return parent_user_id;
    }

    /** to get the number of valid users for this login email
     * @param context
     * @return number of users
     */
    public static int getNoOfUser(Context context) {
        // Stays 0 when the login email is empty or no user row matches it.
        int noOfUser = 0;



        ContentResolver cr = context.getContentResolver();
        mySharedPreference=new MySharedPreference(context);

        // Only the no_of_user column is requested, so index 0 below is that column.
        String[] projection = {"no_of_user"};
        String login_email = mySharedPreference.getLoginEmail();
        if (!login_email.equals("")) {
            String[] selectionArgs = {login_email};
            // With several rows for the same email, the loop overwrites the value each time, so
            // the count from the highest-id row is returned.
            Cursor cur = cr.query(MyContract.User.CONTENT_URI, projection, "login_email=?", selectionArgs, "id ASC");
            if (cur != null && cur.moveToFirst()) {
                do {
                    // the projection holds only the no_of_user column
                    noOfUser = cur.getInt(0);
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return noOfUser;
    }

    /**
     * function to fetch the id of the first user not registered in local
     * @param context
     * @return user id, or 0
     */
    public static int getUnRegisteredUserID(Context context){
        // Stays 0 when no row qualifies, which callers can treat as no unregistered user.
        int userId=0;
        Uri uri = MyContract.User.CONTENT_URI;
        Cursor cursor=context.getContentResolver().query(uri, MyContract.User.PROJECTION_ALL, null,
                null, null);
        if(cursor!=null && cursor.moveToFirst()){
            if (cursor!=null){
                if(cursor.moveToFirst()){
                    do {
                        User user = new User();

                        String mailId = cursor.getString(2);
                        String status = cursor.getString(20);

                        // A non-empty email overwrites the DataHolder register user's email, the
                        // same side effect as in getUserSignUpStatus.
                        if(!mailId.equals("")){
                            DataHolder.getInstance().getRegister().getUser().setEmail(mailId);
                        }
                        // An empty status leaves the User at its default, which is then compared
                        // below like any other value.
                        if (!status.equals("")) {
                            user.setRegisteredInLocalStatus(Integer.parseInt(String.valueOf(cursor.getString(20))));
                        }

                        // The first row whose status differs from PREF_KEY_USER_SAVE_IN_LOCAL and
                        // whose id is non-zero is returned; a row with id 0 does not stop the
                        // scan.
                        if(user.getRegisteredInLocalStatus() != RegisterActivity.PREF_KEY_USER_SAVE_IN_LOCAL){
                            userId = cursor.getInt(0);
                            if(userId != 0){
                                cursor.close();
                                return userId;
                            }
                        }

                    }while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return userId;
    }

    public static String getUserDetails(Context context,String login_email) {
        // Opens the database directly through a new helper instead of the content provider.
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // ORDER BY id ASC with LIMIT 1 picks the oldest row for this email, so the loop body runs
        // at most once.
        Cursor cursor = mDb.rawQuery("SELECT * FROM user where login_email = ? ORDER BY id ASC LIMIT 1", new String[]{String.valueOf(login_email)});
        String userdetail="";
        if(cursor!=null && cursor.moveToFirst()) {
            if (cursor.moveToFirst()) {
                do {
                    User user = new User();
                    // The indexes 0 to 34 follow the column order of TABLE_USER in
                    // updateLoginKeyForSpecificLoginId; for instance 20 is is_registered and 23 is
                    // login_key.
                    user.setId(cursor.getInt(0));
                    user.setLoginEmail(cursor.getString(1));
                    user.setEmail(cursor.getString(2));
                    user.setPassword(cursor.getString(3));
                    user.setNoOfUser(cursor.getInt(4));
                    user.setProfileImagePath(cursor.getString(5));
                    user.setName(cursor.getString(6));
                    user.setProfession(cursor.getString(7));
                    user.setPhone(cursor.getString(8));
                    user.setIdCardImagePath(cursor.getString(9));
                    user.setGender(cursor.getString(10));
                    user.setDateOfBirth(cursor.getString(11));
                    user.setCountry(cursor.getString(12));
                    user.setState(cursor.getString(13));
                    user.setCity(cursor.getString(14));
                    user.setStudyIn(cursor.getString(15));
                    user.setSchool(cursor.getString(16));
                    user.setClass_name(cursor.getString(17));
                    user.setSection(cursor.getString(18));
                    user.setActiveOnServerStatus(cursor.getInt(19));
                    user.setRegisteredInLocalStatus(cursor.getInt(20));
                    user.setCompletedScreen_id(cursor.getInt(21));
                    user.setDeleteStatus(cursor.getInt(22));
                    user.setLoginKey(cursor.getInt(23));
                    user.setArea(cursor.getString(24));
                    user.setCollege(cursor.getString(25));
                    user.setCourse(cursor.getString(26));
                    user.setYear(cursor.getString(27));
                    user.setDepartment(cursor.getString(28));
                    user.setProfession_other(cursor.getString(29));
                    user.setCourse_other(cursor.getString(30));
                    user.setYear_other(cursor.getString(31));
                    user.setDepartment_other(cursor.getString(32));
                    user.setSpecialisation(cursor.getString(33));
                    user.setIsd_code(cursor.getString(34));
                    // The result is the User's serialize output; it remains an empty string when
                    // no row matches the email.
                    userdetail = user.serialize();
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return  userdetail;
    }


    public static String getImageUri(Context context, String loginEmailValue) {
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // Same oldest-row lookup as getUserDetails, but only one column is kept.
        Cursor cursor = mDb.rawQuery("SELECT * FROM user where login_email = ? ORDER BY id ASC LIMIT 1", new String[]{String.valueOf(loginEmailValue)});
        String imagePath="";
        if(cursor!=null && cursor.moveToFirst()) {
            if (cursor.moveToFirst()) {
                do {
                    User user = new User();
                    // Column 5 is profile_img_path in TABLE_USER order; an empty string is
                    // returned when no row matches.
                    imagePath = cursor.getString(5);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return imagePath;
    }

    public static String getUserName(Context context, String loginEmailValue) {
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // Same oldest-row lookup, keeping only the name column.
        Cursor cursor = mDb.rawQuery("SELECT * FROM user where login_email = ? ORDER BY id ASC LIMIT 1", new String[]{String.valueOf(loginEmailValue)});
        String username="";
        if(cursor!=null && cursor.moveToFirst()) {
            if (cursor.moveToFirst()) {
                do {
                    User user = new User();
                    // Column 6 is name in TABLE_USER order.
                    username = cursor.getString(6);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return username;
    }

    /**
     * for fetching Test Results from testHistory table and converting to JSON
     * @param context
     * @param campId
     * @return json of Test History Data.
     */

    public String getTestHistoryData(Context context, int campId){
        String id = String.valueOf(campId);
        ArrayList<TestHistoryData> listOfData = new ArrayList<TestHistoryData>();
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // campId is an int turned to text, so only digits and a possible minus sign enter the SQL
        // string.
        Cursor cursor = mDb.rawQuery("SELECT * FROM testHistory where camp_id =" + id, null);
        String json="";
        if(cursor!=null && cursor.moveToFirst()) {
            if (cursor.moveToFirst()) {
                do {
                    TestHistoryData historyData = new TestHistoryData();
                    historyData.setId(cursor.getInt(0));
                    historyData.setCamp_id(cursor.getLong(1));
                    historyData.setLevel(cursor.getInt(2));
                    historyData.setBook_id(cursor.getLong(3));
                    // The trackable_name column is read with getInt into the history object.
                    historyData.setTrackable_name(cursor.getInt(4));
                    historyData.setMarks(cursor.getInt(5));
                    historyData.setTotal(cursor.getInt(6));
                    historyData.setStart_time(cursor.getString(7));
                    historyData.setEndTime(cursor.getString(8));
                    listOfData.add(historyData);
                } while (cursor.moveToNext());
            }
            cursor.close();
            Gson gson = new Gson();
            // Gson serialises the list, which is then re-parsed as an org.json JSONArray and
            // wrapped under the TestResult key, e.g. two rows give an object with a two-element
            // TestResult array.
            json = gson.toJson(listOfData);
            JSONArray jsonarray = null;
            try {
                jsonarray = new JSONArray(json);

            } catch (JSONException e) {
            }
            json = "{ \"TestResult\" :"+jsonarray.toString()+"}";
        } else{
            // No matching rows gives null, not an empty TestResult array.
            return null;
        }
        return json;
    }

    /**
     * get the multi record from testHistory and testResult and format the json data to send it to server.
     *
     * @param context
     */
    public String getTestHistoryAndTestResultData(Context context){
        boolean is_login;
        String login_email,loginKey="";
        mySharedPreference = new MySharedPreference(context);
        is_login = mySharedPreference.getLoginStatus();
        login_email = mySharedPreference.getLoginEmail();
        // The login key comes from the oldest user row for the saved email through
        // getSpecificLoginKey; 0 when the email is empty or unmatched.
        int loginkey = DBSource.getSpecificLoginKey(context, login_email);
        Map<String,Object> map = new HashMap<String, Object>();

        // This map becomes the login object of the payload, serialised with Jackson.
        map.put("is_login",is_login);
        map.put("login_key",loginkey);
        map.put("login_id",login_email);
        ArrayList<TestHistoryData> listOfData = new ArrayList<TestHistoryData>();
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // Only rows not yet marked synced (isSyncedServer 0) are collected; marking them
        // afterwards is left to updateStatusIsSyncedServerToOne.
        Cursor cursor = mDb.rawQuery("SELECT * FROM testHistory where isSyncedServer = 0" , null);
        String json="", jsonAll = null ;
        if(cursor != null && cursor.moveToFirst()){
            if (cursor.moveToFirst()) {
                do {
                    TestHistoryData historyData = new TestHistoryData();
                    historyData.setId(cursor.getInt(0));
                    historyData.setCamp_id(cursor.getLong(1));
                    historyData.setLevel(cursor.getInt(2));
                    historyData.setBook_id(cursor.getLong(3));
                    historyData.setTrackable_name(cursor.getInt(4));
                    historyData.setMarks(cursor.getInt(5));
                    historyData.setTotal(cursor.getInt(6));
                    historyData.setStart_time(cursor.getString(7));
                    historyData.setEndTime(cursor.getString(8));
                    // Column 9 is testTime; this payload includes it, while getTestHistoryData
                    // stops at column 8.
                    historyData.setTest_time(cursor.getInt(9));
                    // Each history row triggers one more query on testResult; a test with no
                    // result rows gets null, which Gson's default settings leave out of the JSON.
                    historyData.setTestResultDataArrayList(getQuestionsList(historyData.getId(),context));
                    listOfData.add(historyData);
                }while (cursor.moveToNext());
            }
            cursor.close();
            Gson gson = new Gson();
            json = gson.toJson(listOfData);

            ObjectMapper mapper = new ObjectMapper();
            try {
                loginKey = mapper.writeValueAsString(map);
                // Builds the final text by concatenation: an object with a login object and a
                // test_paper array holding each test and its results.
                jsonAll =  "{ \"login\" : "+ loginKey +", \"test_paper\" : "+json+"}";
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }


        }
        // null when there are no unsynced rows or Jackson fails to serialise the login map.
        return jsonAll;
    }

    private ArrayList<TestResultData> getQuestionsList(int id, Context context) {
        // Returned only when rows exist; no result rows makes the method return null instead.
        ArrayList<TestResultData> testResultData = new ArrayList<>();
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // test_id is matched against the history row's _id; columns 2 and 3 are question_no and
        // status in TABLE_TEST_RESULT order.
        Cursor cursor = mDb.rawQuery("SELECT * FROM testResult where test_id =" + id, null);
        if(cursor !=null && cursor.moveToFirst()){
            if (cursor.moveToFirst()) {
                do {
                    TestResultData listData = new TestResultData();
                    listData.setQuestion_no(cursor.getInt(2));
                    listData.setStatus(cursor.getInt(3));
                    testResultData.add(listData);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        else {
            if (cursor != null) cursor.close();
            return null;
        }
        return testResultData;
    }

    /**
    * This function will check the database for any row whose isSyncedServer equals the given value
     * Return True or false
     * */
    public Boolean checkStatusIsAvailable(int id, Context context){
        // Stays false unless the query succeeds and finds a row.
        boolean status =  false;
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // Only the flag column is fetched, since just the row count matters.
        String[] columns = {"isSyncedServer"};
        String selection = "isSyncedServer = ?";
        String[] selectionArgs = {(Integer.toString(id))};
        Cursor cursor;
        try {

            cursor = mDb.query(
                    "testHistory",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
                    );
            // true when at least one testHistory row has isSyncedServer equal to id.
            status = (cursor.getCount() > 0);
            cursor.close();
        }
        catch(Exception e){
            // Any failure is only logged; because the finally block returns, an exception thrown
            // in the try or catch is discarded and the current status is returned.
            Log.d("error", e.getMessage());
        }
        finally {
            return status;
        }

    }

    /**
     * This function will update the value from id number to nid number
     * id = 0
     * nid = 1
     * */
    public int updateStatusIsSyncedServerToOne(int id, int nid, Context context){
        // Holds the number of rows changed.
        int status = 0;
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        ContentValues data = new ContentValues();
        data.put("isSyncedServer", nid);
        String condition = "isSyncedServer= ?";
        String[] args = {Integer.toString(id)};
        // Every row with the old flag value gets the new one; calling with 0 and 1 marks all
        // unsynced history as synced and returns how many rows changed.
        status = mDb.update("testHistory", data , condition , args);
        return status;
    }

    /**
     * Deletes the testHistory rows whose isSyncedServer equals the given value
     * */
    public int deleteSyncStatus(int id, Context context){
        // Stays 0 when no row has the given flag value.
        int status = 0;
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // The delete runs only if checkStatusIsAvailable, which opens its own helper, finds at
        // least one row with this flag value.
        if(checkStatusIsAvailable(id, context)){
            status = mDb.delete("testHistory","isSyncedServer= ?",
                    new String[] {Integer.toString(id)});
            // A -1 result is mapped to 0 so the caller only sees counts of zero or more.
            if(status == -1){
                status = 0;
            }
        }
        return status;
    }

    /**
     * check if the book copied from parent userId book exists in child userId
     * @param book_id
     * @param context
     * @return parent_copied_book_id is returned.
     */

    public int getIfParentCopiedBookAvailable(long book_id, Context context){
        // Stays 0 when no mybooks row has this _id.
        int id = 0;
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // book_id is a long, so only numeric text is concatenated into the query.
        Cursor cursor = mDb.rawQuery("SELECT parent_copied_book_id FROM mybooks where _id =" + book_id,null);

        if(cursor != null && cursor.moveToFirst()){
            // Returns the parent_copied_book_id column of the matching row.
            id = cursor.getInt(0);
            cursor.close();
            return id;
        }
        return id;
    }

    public static int getSpecificLoginKey(Context context,String loginId){
        // Stays 0 when loginId is empty or no user row matches it.
        int login_key = 0;
        ContentResolver contentResolver = context.getContentResolver();
        // An empty loginId returns 0 without querying.
        if (!loginId.equals("")) {
            String[] selectionArgs = {loginId};
            Cursor cur = contentResolver.query(MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL, "login_email=?", selectionArgs, "id ASC");
            if (cur != null && cur.moveToFirst()) {
                // Column 23 of the projection is read from the lowest-id row for this email; in
                // TABLE_USER order that position is login_key.
                login_key = cur.getInt(23);
            }
            cur.close();
        }
        return login_key;
    }

    public static int updateLoginKeyForSpecificLoginId(Context context, String login_email, int login_key){
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // Every statement uses IF NOT EXISTS, so existing tables are left as they are and only
        // missing ones are created before the key is written.
        String TABLE_MY_TAGS = "CREATE TABLE IF NOT EXISTS mytags(_id long not null unique, book_id long not null, trackable_name text not null, name text not null, book_name text not null, thumb_image_url text not null, barcode text not null, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, json text not null, like_status integer not null, tag_status integer not null, is_not_downloaded integer not null default 0, is_page_download_status integer not null default 0 );";
        String TABLE_MY_BOOKS = "CREATE TABLE IF NOT EXISTS mybooks(_id  long not null unique, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, json text not null, like_status integer not null, tag_status integer not null,is_free_book integer default 0, is_visible integer default 0, is_book_menu integer default 0, parent_copied_book_id integer default 0 );";
        String TABLE_NOTIFICATIONS = "CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );";
        String TABLE_USER = "CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null default '', college text not null default '',course text not null default '',year text not null default '',department text not null default '',profession_other text not null default '',course_other text not null default '',year_other text not null default '',department_other text not null default '',specialisation text not null default '',isd_code text not null default '');";
        String TABLE_ANALYTICS = "CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);";
        String TABLE_MENU_ACTIVITIES = "CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );";
        String TABLE_TEST_HISTORY = " CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );";
        String TABLE_TEST_RESULT = "CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );";
        String TABLE_RECORD_STUFF = "CREATE TABLE IF NOT EXISTS recordExercise(file_id INTEGER PRIMARY KEY AUTOINCREMENT ,file_name TEXT NOT NULL,file_type TEXT NOT NULL ,file_path TEXT NOT NULL ,trackable_name TEXT NOT NULL ,book_id TEXT NOT NULL ,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP ,file_status INTEGER NOT NULL );";

        mDb.execSQL(TABLE_MY_TAGS);
        mDb.execSQL(TABLE_MY_BOOKS);
        mDb.execSQL(TABLE_NOTIFICATIONS);
        mDb.execSQL(TABLE_USER);
        mDb.execSQL(TABLE_ANALYTICS);
        mDb.execSQL(TABLE_MENU_ACTIVITIES);
        mDb.execSQL(TABLE_TEST_HISTORY);
        mDb.execSQL(TABLE_TEST_RESULT);
        mDb.execSQL(TABLE_RECORD_STUFF);

        Cursor cursor;

        // If mybooks already has parent_copied_book_id, as a table just created above does, the
        // ALTER throws; the exception is caught and logged so the method carries on.
        String upgradeQuery = "ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;";
        try {
            mDb.execSQL(upgradeQuery);
        } catch (Exception e) {
            Log.d("error", e.getMessage() + " ");
        }

        // Same pattern for login_key on the user table, which TABLE_USER already declares for
        // newly created tables.
        String upgradeQueryLoginKey = "ALTER TABLE user ADD login_key integer default 0;";
        try {
            mDb.execSQL(upgradeQueryLoginKey);
        } catch (Exception e) {
            Log.d("error", e.getMessage() + " ");
        }

        cursor =mDb.rawQuery("SELECT * FROM user where login_key = "+0,null);
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("login_key", login_key);
        // Sets login_key on every user row with this login email, not only the oldest one.
        int update =  mDb.update("user", values,"login_email= ?",new String[] {login_email});
        // update returns a row count, so this gives 1 whenever the update completes, including
        // when no row matched.
        if(update == -1)
        {
            return 0;
        }
        else {
            return 1;
        }
    }

    public static long fetchNameOfUserRecordingExercise(String fileType, Context context, String file_name, String currentTrackableName, String currentBookID){
        // Number of matching rows, whatever their file_status.
        long count;
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // The file name is wrapped in % for LIKE, so any stored name containing the text matches;
        // for example "rec" matches both "rec1" and "myrec".
        Cursor cursor = mDb.rawQuery("SELECT * FROM recordExercise WHERE file_type= ? AND file_name LIKE ? AND book_id= ? AND trackable_name= ?",
                new String[]{String.valueOf(fileType), "%" + file_name + "%", String.valueOf(currentBookID), String.valueOf(currentTrackableName)});
        count = (cursor != null) ? cursor.getCount() : 0;
        cursor.close();
        // The database handle is closed here after counting.
        mDb.close();
        return count;
    }

    public static boolean saveUserRecordingExercise(Context context,String file_name,String file_type, String file_path, String currentTrackableName, String currentBookID, int file_status){
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDB = mySQLiteHelper.getWritableDatabase();
        // file_id and creation_date are not set, so the table supplies the autoincrement id and
        // CURRENT_TIMESTAMP.
        ContentValues values = new ContentValues();
        values.put("file_name",file_name);
        values.put("file_type",file_type);
        values.put("file_path", file_path);
        values.put("trackable_name", currentTrackableName);
        values.put("book_id", currentBookID);
        values.put("file_status", file_status);
        long rowInsert = mDB.insert("recordExercise",null,values);
        mDB.close();
        // insert returns the new row id or -1 on failure, so a positive id means the row was
        // saved.
        return rowInsert > 0;
    }

    public static boolean isExistsFileNameOfRecordingExercise(Context context, String lastText, String currentTrackableName, String currentBookID){
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // lastText is used as the LIKE pattern without added %, so it must match the whole name
        // unless it contains % or _ itself, which LIKE treats as wildcards.
        Cursor cursor = mDb.rawQuery("SELECT * FROM recordExercise WHERE file_name LIKE ? AND book_id= ? AND trackable_name= ?",
                new String[]{String.valueOf(lastText), String.valueOf(currentBookID), String.valueOf(currentTrackableName)});
        long count = (cursor != null) ? cursor.getCount() : 0;
        cursor.close();
        mDb.close();
        // true when at least one row for this book and page has a matching name, whatever its
        // file_status.
        return count > 0;
    }

    public static ArrayList<RecordingData> getRecordingList(Context context, String currentTrackableName, String currentBookID) {
        // Returned only when at least one active recording exists; otherwise null.
        ArrayList<RecordingData> listOfData = new ArrayList<RecordingData>();
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // Only rows with file_status 1 are listed; deleteRecordingData sets the status to 0, which
        // hides a recording here without removing its row.
        Cursor cursor = mDb.rawQuery("SELECT * FROM recordExercise WHERE book_id= ? AND trackable_name= ? AND file_status=1",
                new String[]{String.valueOf(currentBookID), String.valueOf(currentTrackableName)});
        if(cursor!=null && cursor.moveToFirst()){
            if(cursor.moveToFirst()){
                do {
                    RecordingData recordingData = new RecordingData();
                    // Indexes 0 to 7 follow the column order of TABLE_RECORD_STUFF: file_id
                    // through file_status.
                    recordingData.setFileID(cursor.getInt(0));
                    recordingData.setFileName(cursor.getString(1));
                    recordingData.setFileType(cursor.getString(2));
                    recordingData.setFilePath(cursor.getString(3));
                    recordingData.setFileTrackableName(cursor.getString(4));
                    recordingData.setFileBookID(cursor.getLong(5));
                    recordingData.setFileCreationDate(cursor.getString(6));
                    recordingData.setFileStatus(cursor.getInt(7));
                    listOfData.add(recordingData);
                }while (cursor.moveToNext());
            }
            cursor.close();
            mDb.close();
            return listOfData;
        }
        if (cursor != null) cursor.close();
        mDb.close();
        // null rather than an empty list when this book and page have no active recordings.
        return null;
    }

    public static boolean deleteRecordingData(Context context , String file_id) {

        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDB = mySQLiteHelper.getWritableDatabase();

        // Marking status 0 keeps the row but drops it from getRecordingList and
        // getLastInsertedRecording, while fetchNameOfUserRecordingExercise still counts it.
        int updateFileStatus = 0;
        ContentValues values = new ContentValues();
        values.put("file_status", updateFileStatus);

        int result;
        String condition = "file_id= ?";
        String[] arguments = {file_id};

        // Matches one row by its file_id, passed as text.
        result = mDB.update("recordExercise", values, condition, arguments);
        mDB.close();
        // true unless update reports -1.
        return result != -1;

    }

    public static RecordingData getLastInsertedRecording(Context mContext, String currentTrackableName, String currentBookID){
        RecordingData recordingData = new RecordingData();
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(mContext);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // file_id is AUTOINCREMENT, so the highest id among active rows is the most recently
        // inserted recording; LIMIT 1 makes the loop run at most once.
        Cursor cursor = mDb.rawQuery("SELECT * FROM recordExercise WHERE book_id= ? AND trackable_name= ? AND file_status=1 ORDER BY file_id DESC LIMIT 1",
                new String[]{String.valueOf(currentBookID), String.valueOf(currentTrackableName)});
        if(cursor != null && cursor.moveToFirst()){
            if (cursor.moveToFirst()){
                do {
                    recordingData.setFileID(cursor.getInt(0));
                    recordingData.setFileName(cursor.getString(1));
                    recordingData.setFileType(cursor.getString(2));
                    recordingData.setFilePath(cursor.getString(3));
                    recordingData.setFileTrackableName(cursor.getString(4));
                    recordingData.setFileBookID(cursor.getLong(5));
                    recordingData.setFileCreationDate(cursor.getString(6));
                    recordingData.setFileStatus(cursor.getInt(7));
                }while (cursor.moveToNext());
            }
            cursor.close();
            mDb.close();
            return recordingData;
        }
        if (cursor != null) cursor.close();
        mDb.close();
        // null when this book and page have no active recording.
        return null;
    }

    public static boolean deleteRecordingOfPageOrBook(Context context, String currentTrackableName, String currentBookID, boolean pageOrBook) {

        int result = 0;
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDB = mySQLiteHelper.getWritableDatabase();

        int updateFileStatus = 0;
        ContentValues values = new ContentValues();
        values.put("file_status", updateFileStatus);

        // true removes the rows of one page (trackable_name) in the book; false removes every
        // recording of the book. Both are real row deletes, unlike the status change in
        // deleteRecordingData.
        if(pageOrBook){
            String condition = "trackable_name= ? AND book_id= ?";
            String[] conditionArguments = {currentTrackableName, currentBookID};
            result = mDB.delete("recordExercise", condition, conditionArguments);
        }else{
            String condition = "book_id= ?";
            String[] conditionArguments = {currentBookID};
            result = mDB.delete("recordExercise", condition, conditionArguments);
        }

        mDB.close();
        // delete returns a count, so this is true whenever the delete completes, even with no rows
        // removed.
        return result != -1;
    }

    // function for getting page count of specific book for tagged or all pages
    public static int getDownloadPageCountOfSpecificeBook(Context context, long bookId, int type) {
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        Cursor cursor;
        // type 1 counts the book's tagged pages (tag_status 1); any other value counts its
        // downloaded pages (is_not_downloaded 0).
        if(type==1){
            cursor = mDb.rawQuery("SELECT * FROM mytags WHERE book_id=" + bookId + " AND tag_status=1", null);
        }else{
            cursor = mDb.rawQuery("SELECT * FROM mytags WHERE book_id=" + bookId + " AND is_not_downloaded=0", null);
        }

        int count = 0;
        if (cursor!=null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                cursor.moveToNext();
            }
            // As in getSavedPageCountForSpecificBook, the count comes from getCount, not from the
            // loop that walks the cursor.
            count = cursor.getCount();
            cursor.close();

        }
        return count;
    }

    public static int updateUserSubscriptionStatus(int status, Context context,String loginEmailId) {
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDB = mySQLiteHelper.getWritableDatabase();
        int result;
        ContentValues values = new ContentValues();
        // Targets every user row with this login email.
        String condition = "login_email= ?";
        String[] arguments = {loginEmailId};
        result = mDB.update("user", values, condition, arguments);

        // Maps an update result of -1 to 0 and anything else to 1.
        return result == -1 ? 0 : 1;
    }

    public static int updatePageDownloadStatus(Context context, TagZip content) {
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        SQLiteDatabase mDB = mySQLiteHelper.getWritableDatabase();
        int result;
        ContentValues values = new ContentValues();
        values.put("is_page_download_status", 1);
        String condition = "_id= ?";
        // The TagZip page id is matched against the mytags _id column.
        String[] arguments = {content.getPage_id()};
        // Setting is_page_download_status to 1 marks the page as downloaded, the flag that
        // getScannedPageCount counts.
        result = mDB.update("mytags", values, condition, arguments);
        return result == -1 ? 0 : 1;
    }

    // function for getting downloaded page count of specific book
    public static int getScannedPageCount(Context context, long id, int type) {
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        Cursor cursor;
        SQLiteDatabase mDb = mySQLiteHelper.getWritableDatabase();
        // Counts the book's mytags rows whose is_page_download_status is 1; the id is a long
        // concatenated as numeric text.
        cursor = mDb.rawQuery("SELECT * FROM mytags WHERE book_id=" + id + " AND is_page_download_status=1",null);
        int count = 0;
        if (cursor!=null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                cursor.moveToNext();
            }
            // The result is the row total from getCount; 0 when the cursor is null or empty.
            count = cursor.getCount();
            cursor.close();

        }
        return count;
    }
}
