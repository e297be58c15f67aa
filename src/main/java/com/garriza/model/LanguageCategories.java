/*
 * Groups language items into a popular list and an Indian list and passes both through a Parcel.
 * Both lists start empty, so the getters return a list on a fresh object unless a setter stores
 * null. The Parcel constructor reads the popular list first and then the Indian one, matching
 * writeToParcel.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LanguageCategories  implements Parcelable {

    private ArrayList<LanguageItem> popularLanguages = new ArrayList<>();

    private ArrayList<LanguageItem> indianLanguages = new ArrayList<>();

    public LanguageCategories() {
    }

    /**
     * New lists are made because readTypedList fills a list it is given; the read order must match
     * writeToParcel.
     */
    public LanguageCategories(Parcel in) {
        popularLanguages = new ArrayList<LanguageItem>();
        in.readTypedList(popularLanguages, LanguageItem.CREATOR);
        indianLanguages = new ArrayList<LanguageItem>();
        in.readTypedList(indianLanguages, LanguageItem.CREATOR);
    }

    public ArrayList<LanguageItem> getPopularLanguages() {
        return popularLanguages;
    }

    public void setPopularLanguages(ArrayList<LanguageItem> popularLanguages) {
        this.popularLanguages = popularLanguages;
    }

    public ArrayList<LanguageItem> getIndianLanguages() {
        return indianLanguages;
    }

    public void setIndianLanguages(ArrayList<LanguageItem> indianLanguages) {
        this.indianLanguages = indianLanguages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(popularLanguages);
        dest.writeTypedList(indianLanguages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances for Android through the Parcel constructor.
     */
    public static final Creator<LanguageCategories> CREATOR = new Creator<LanguageCategories>() {
        @Override
        public LanguageCategories createFromParcel(Parcel in) {
            return new LanguageCategories(in);
        }

        @Override
        public LanguageCategories[] newArray(int size) {
            return new LanguageCategories[size];
        }
    };
}
