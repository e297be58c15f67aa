/*
 * Reads and writes app settings in one private SharedPreferences file: login status and email,
 * last entered email, user count, language flags, registration progress, a test-book map, a
 * leaderboard login id, ad and download-limit statuses, and a first-scan flag. The constructor
 * opens the file and one editor and stores both in static fields, so it must run before any other
 * method, and every instance uses the file and editor from the latest construction. Save methods
 * put a value through that editor and call commit, which writes synchronously; the plain getters
 * return 0, false or "" when a key is missing. Register and TestBookUpdate objects are stored as
 * Gson JSON strings.
 */
package com.garriza.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.garriza.model.TestBookUpdate;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.google.gson.Gson;

import java.util.HashMap;

public class MySharedPreference {

    /**
     * Static, so every MySharedPreference object shares these two.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static String PREF_KEY_NO_OF_USER = "no_of_user";
    private static String PREF_LOGIN_STATUS = "login_status";
    private static String PREF_LOGIN_EMAIL = "login_email";
    private static String PREF_LOGIN_PASSWORD = "login_password";
    private static String PREF_LAST_ENTERED_LOGIN_EMAIL = "last_entered_login_email";
    public static String PREF_LAST_ENTERED_LOGIN_PASSWORD = "last_entered_login_password";
    private static String LANGUAGE_COUNTER = "language_counter";
    private static String IS_LANGUAGE_ALREADY_LAUNCHED = "language_launch_status";
    private static String PREF_REGISTRATION_DETAILS = "registration_progress_details";
    private static String PREF_IS_REGISTRATION_INPROCESS = "is_registration_in_progress";
    private static String PREF_BOOK_WITH_JSON = "book_with_json";
    /**
     * Name of the preferences file that holds every key declared here.
     */
    private static String PREF_NAME = "register";

    private static String PREF_LOGIN_KEY_FOR_LEADERBOARD = "login_key_device_specific";
    private static String PREF_STATUS_TO_SHOW_ADMOB_FOR_SPECIFIC_EMAILS = "add_mob_status_email_specific";
    private static String PREF_BOOK_DOWNLOADING_LIMIT_STATUS = "downloading_limit_status";
    private static String PREF_FIRST_SCAN_PAGE_MESSAGE = "first_scan_page_message";

    public static String PREF_INCOMPLETED_SCREEN = "last_screen";



    /**
     * MODE_PRIVATE limits the file to this app. The editor is made once and reused, so each save
     * commits every change put since the previous commit.
     */
    public MySharedPreference(Context context){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void saveNoOfUser(int no_of_user){
        // A count of 0 is not written, so saving 0 keeps the previous count; the commit still
        // runs.
        if(editor != null && no_of_user !=0){
            editor.putInt(PREF_KEY_NO_OF_USER, no_of_user);
        }
        editor.commit();
    }

    /**
     * 0 when no count was saved.
     */
    public int getNoOfUser(){
        if(sharedPreferences != null){
            return sharedPreferences.getInt(PREF_KEY_NO_OF_USER, 0);
        }
        return  0;
    }

    public void saveLoginStatus(boolean status){
        if(editor != null){
            editor.putBoolean(PREF_LOGIN_STATUS, status);
        }
        editor.commit();
    }

    public boolean getLoginStatus(){
        if(sharedPreferences != null){
            return sharedPreferences.getBoolean(PREF_LOGIN_STATUS, false);
        }
        return  false;
    }

    public void saveLoginEmail(String email){
        if(editor != null){
            editor.putString(PREF_LOGIN_EMAIL, email);
        }
        editor.commit();
    }

    public String getLoginEmail(){
        if(sharedPreferences != null){
            return sharedPreferences.getString(PREF_LOGIN_EMAIL, "");
        }
        return  "";
    }

    /** The password is not kept on the device in plain text: a login only clears one that was kept before. */
    public void saveLoginPassword(String password){
        // Only a non-empty password triggers the removal; null or "" leaves any kept value as it
        // is, though the commit still runs.
        if(editor != null && password != null && !password.equals("")){
            editor.remove(PREF_LOGIN_PASSWORD);
        }
        editor.commit();
    }

    /**
     * Returns "" once the value is removed or if none was kept.
     */
    public String getLoginPassword(){
        if(sharedPreferences != null){
            return sharedPreferences.getString(PREF_LOGIN_PASSWORD, "");
        }
        return  "";
    }

    /**
     * Null or empty emails are skipped, so the last non-empty email stays stored.
     */
    public void saveLastEnteredLoginEmail(String last_email){
        if(editor != null && last_email != null && !last_email.equals("")){
            editor.putString(PREF_LAST_ENTERED_LOGIN_EMAIL, last_email);
        }
        editor.commit();
    }

    public String getLastEnteredLoginEmail(){
        if(sharedPreferences != null){
            return  sharedPreferences.getString(PREF_LAST_ENTERED_LOGIN_EMAIL, "");
        }
        return  "";
    }

    /**
     * LANGUAGE_COUNTER and IS_LANGUAGE_ALREADY_LAUNCHED are separate booleans, each false until
     * set.
     */
    public void setLanguageCounter(boolean status){
        if(editor != null){
            editor.putBoolean(LANGUAGE_COUNTER, status);
        }
        editor.commit();
    }

    public void setIsLanguageAlreadyLaunched(boolean status){
        if(editor != null){
            editor.putBoolean(IS_LANGUAGE_ALREADY_LAUNCHED, status);
        }
        editor.commit();
    }

    public boolean getLanguageCounter(){
        if(sharedPreferences != null){
            return sharedPreferences.getBoolean(LANGUAGE_COUNTER, false);
        }
        return  false;
    }

    public boolean isLanguageAlreadyLaunched(){
        if(sharedPreferences != null){
            return sharedPreferences.getBoolean(IS_LANGUAGE_ALREADY_LAUNCHED, false);
        }
        return  false;
    }

    /**
     * Serialises the whole Register to JSON under one key; with a null argument nothing is written
     * or committed.
     */
    public void saveRegistrationProgressDetails(Register details){

        if(editor != null && details != null){

            Gson gson = new Gson();
            String json = gson.toJson(details);
            editor.putString(PREF_REGISTRATION_DETAILS, json);
            editor.commit();
        }
    }

    /**
     * Returns null when nothing is saved, since Gson yields null for a null string, and also when
     * the JSON can't be parsed; otherwise it returns a Register rebuilt from the saved JSON, a new
     * object on each call.
     */
    public Register getRegistrationDetails(){

        User user  = new User();
        Register registerationDetails = new Register();

        if(sharedPreferences != null){
            Gson gson = new Gson();
            String json = sharedPreferences.getString(PREF_REGISTRATION_DETAILS, null);
            try {
                registerationDetails = gson.fromJson(json, Register.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return  registerationDetails;
        }
        return null;
    }

    /**
     * Boxed Boolean; false when the flag was never set.
     */
    public Boolean IsRegistrationInProgress(){
        if(sharedPreferences != null){
            return sharedPreferences.getBoolean(PREF_IS_REGISTRATION_INPROCESS, false);
        }
        return  false;
    }

    /**
     * putBoolean takes a primitive, so status is unboxed and must not be null.
     */
    public void setRegistrationProgressStatus(Boolean status){
        if(editor != null){
            editor.putBoolean(PREF_IS_REGISTRATION_INPROCESS, status);
            editor.commit();
        }
    }

    public void saveTestBookWithJson(TestBookUpdate testBookUpdate){
        if(editor != null && testBookUpdate != null){

            Gson gson = new Gson();
            String json = gson.toJson(testBookUpdate);
            editor.putString(PREF_BOOK_WITH_JSON, json);
        }
        editor.commit();
    }

    /**
     * Returns null when no JSON is stored, when the stored string is empty, or when parsing fails;
     * otherwise it returns the map held by the decoded TestBookUpdate.
     */
    public HashMap<Integer, String> getTestBookWithJson(){

        TestBookUpdate testBookUpdate = new TestBookUpdate();
        HashMap<Integer, String> testbookDetailsMap = new HashMap<>();
        if(sharedPreferences != null){
            Gson gson = new Gson();
            String json = sharedPreferences.getString(PREF_BOOK_WITH_JSON, null);
            if (json == null || json.equals("")) {
                return null;
            }else {
                try {
                    testBookUpdate = gson.fromJson(json, TestBookUpdate.class);
                    testbookDetailsMap = testBookUpdate.getTestbookWithJson();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return testbookDetailsMap;
            }

        }
        return null;
    }

    /**
     * Here the commit runs only when an editor exists.
     */
    public void saveLoginIdForLeaderBoard(int login_id) {

        if(editor != null){
            editor.putInt(PREF_LOGIN_KEY_FOR_LEADERBOARD, login_id);
        }
        if(editor != null){
            editor.commit();
        }
    }

    public int getLoginIdForLeaderBoard() {
        if(sharedPreferences != null){
            return sharedPreferences.getInt(PREF_LOGIN_KEY_FOR_LEADERBOARD, 0);
        }
        return  0;
    }

    /**
     * Stored as an int under the ad key; getValidAdMobStatus reads it back, with 0 as the default.
     */
    public void setValidAdMobStatus(int status) {
        if(editor != null){
            editor.putInt(PREF_STATUS_TO_SHOW_ADMOB_FOR_SPECIFIC_EMAILS, status);
        }
        if(editor != null){
            editor.commit();
        }
    }

    /**
     * 0 until setBookDownloadinfLimitStatus stores a value.
     */
    public int getBookDownloadinfLimitStatus() {
        if(sharedPreferences != null){
            return sharedPreferences.getInt(PREF_BOOK_DOWNLOADING_LIMIT_STATUS, 0);
        }
        return  0;
    }

    public void setBookDownloadinfLimitStatus(int status) {
        if(editor != null){
            editor.putInt(PREF_BOOK_DOWNLOADING_LIMIT_STATUS, status);
        }
        if(editor != null){
            editor.commit();
        }
    }

    public int getValidAdMobStatus() {
        if(sharedPreferences != null){

            return sharedPreferences.getInt(PREF_STATUS_TO_SHOW_ADMOB_FOR_SPECIFIC_EMAILS, 0);
        }
        return  0;
    }


    /**
     * false until set; isEnableFirstScanPageStatus reads it back.
     */
    public void setFirstScanPageStatus(boolean status) {

        if(editor != null) {

            editor.putBoolean(PREF_FIRST_SCAN_PAGE_MESSAGE, status);
        }
        if(editor != null){
            editor.commit();
        }
    }

    public boolean isEnableFirstScanPageStatus() {
        if(sharedPreferences != null){
            return sharedPreferences.getBoolean(PREF_FIRST_SCAN_PAGE_MESSAGE, false);
        }
        return  false;
    }
}
