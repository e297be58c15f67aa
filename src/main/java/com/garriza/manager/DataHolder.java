/*
 * Holds state that screens hand to one another: login and registration data, the selected tag,
 * product, book and page, menu and exercise lists, book names and a scanned name. getInstance
 * creates one object lazily and returns it, and init swaps in a fresh object, dropping everything
 * held before. Many fields are public, so they can be read or written directly as well as through
 * the accessors. The setters store the references they are given, so lists and arrays are shared
 * with the caller rather than copied.
 */
package com.garriza.manager;

import android.util.Log;

import com.garriza.campaign.Product;
import com.garriza.model.MenuHomeModel;
import com.garriza.model.MyTag;
import com.garriza.model.Publisher;
import com.garriza.model.SuggestionPageDownload;
import com.garriza.model.Tag;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;

import java.util.ArrayList;
import java.util.List;

/**
 * singleton design pattern class for purpose of information sharing across different screens of the application
 */
public class DataHolder {

    /**
     * These public fields are also served by getters below; writing a field directly and calling
     * its setter have the same effect.
     */
    public String json, query, parent_user_id, scannedTarckableName;
    public int selectedPosition;
    public Register register;
    public Tag tag;
    public Product product;
    /**
     * Both stay 0 until set.
     */
    public long bookId, tagId;
    public List<Publisher> publishers;
    public String allBookNames[];
    /**
     * Read through isFinishLoginActivity; false until a screen sets it.
     */
    public boolean finishLoginActivity = false;

    private String menuTitles, appName;
    private ArrayList<Exercise> exerciseList;
    /**
     * Assigned only by getInstance and init; null until one of them runs.
     */
    public static volatile DataHolder instance;
    private MyTag pageData;
    private ArrayList<Child> childArraylist;
    private ArrayList<MenuHomeModel> menuHomeModels;
    private ArrayList<SuggestionPageDownload> suggestionPageDownloads;

    /**
     * gets the singleton object of DataHolder class
     *
     * @return the instance of DataHolder class
     */
    public static DataHolder getInstance() {
        // Creates the object on the first call; later calls return the one already made, until
        // init replaces it.
        if (instance == null) {
                if (instance == null)
                    instance = new DataHolder();
        }
        return instance;
    }

    public String getParent_user_id() {
        return parent_user_id;
    }

    public void setParent_user_id(String parent_user_id) {
        this.parent_user_id = parent_user_id;
    }

    /**
     * Replaces the shared object with a new one, so values set earlier, including the register and
     * page, are gone for later getInstance callers; code that kept a reference to the old object
     * keeps seeing the old values.
     */
    public static void init() {
        instance = new DataHolder();
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Never returns null: when no Register is held, a new empty one is created and stored, so
     * later calls and changes made on it share that same object.
     */
    public Register getRegister() {
        if (register == null)
            register = new Register();
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    /**
     * Prints only tag, json, product, bookId and tagId; the lists, register and page are left out.
     */
    @Override
    public String toString() {
        return "DataHolderResult{" +
                "tag=" + tag +
                ", json='" + json + '\'' +
                ", product=" + product +
                ", bookId=" + bookId +
                ", tagId=" + tagId +
                '}';
    }

    public boolean isFinishLoginActivity() {
        return finishLoginActivity;
    }

    public void setFinishLoginActivity(boolean finishLoginActivity) {
        this.finishLoginActivity = finishLoginActivity;
    }

    /**
     * Stores the list passed in, not a copy, so later changes made by the caller show through
     * getChildArraylist.
     */
    public void setChildArraylist(ArrayList<Child> childArraylist) {
        this.childArraylist = childArraylist;
    }


    public ArrayList<Child> getChildArraylist() {
        return childArraylist;
    }



    public void setMenuTitles(String menuTitles) {
        this.menuTitles = menuTitles;
    }

    public String getMenuTitles() {
        return menuTitles;
    }


    public void setExerciseList(ArrayList<Exercise> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public ArrayList<Exercise> getExerciseList() {
        return exerciseList;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getScannedTarckableName() {
        return scannedTarckableName;
    }

    public void setScannedTarckableName(String scannedTarckableName) {
        this.scannedTarckableName = scannedTarckableName;
    }

    /**
     * Returns the stored array itself, or null when none has been set; changes made to it by a
     * caller change the held array.
     */
    public String[] getAllBookNames() {
        if (allBookNames == null) {
            return null;
        } else return allBookNames;

    }

    public void setAllBookNames(String[] allBookNames) {
        this.allBookNames = allBookNames;
    }


    /**
     * Logs the held page's book name, or null when no page is held, under the tag errorMyPage
     * before returning the page.
     */
    public MyTag getPage() {
        Log.d("errorMyPage", "DataHolder....getPage " + (pageData == null ? null : pageData.getBookName()));
        return pageData;
    }

    public void setPage(MyTag pageData) {
        // pageData must not be null: getBookName is called on it for the log before the field is
        // set, so a null argument throws and leaves the old page in place.
        Log.d("errorMyPage", "DataHolder....setPage " + pageData.getBookName());
        this.pageData = pageData;
    }


    public ArrayList<MenuHomeModel> getMenuHomeModels() {
        return menuHomeModels;
    }

    public void setMenuHomeModels(ArrayList<MenuHomeModel> menuHomeModels) {
        this.menuHomeModels = menuHomeModels;
    }


    /**
     * Null until setSuggestionPageDownloads runs.
     */
    public ArrayList<SuggestionPageDownload> getSuggestionPageDownloads() {
        return suggestionPageDownloads;
    }

    public void setSuggestionPageDownloads(ArrayList<SuggestionPageDownload> suggestionPageDownloads) {
        this.suggestionPageDownloads = suggestionPageDownloads;
    }
}
