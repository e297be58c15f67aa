/*
 * Describes one home-menu entry by numeric ids, title, order, status, icon and a new-item flag,
 * and can travel in a Parcel. The Parcel constructor and writeToParcel handle the eight fields in
 * the same order (id, title, then six ints), and they must stay aligned when fields are added. The
 * full constructor sets every field; the no-arg one leaves the ints at 0 and the title null.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuHomeModel implements Parcelable {

    private int id;
    private String menu_title;
    private int store_type_id;
    private int app_id;
    private int menu_order;
    private int menu_status;
    private int meun_icon;
    private int menu_is_new;

    public MenuHomeModel() {
    }

    public MenuHomeModel(int id, String menu_title, int store_type_id, int app_id, int menu_order, int menu_status,
                         int meun_icon, int menu_is_new) {
        this.id = id;
        this.menu_title = menu_title;
        this.store_type_id = store_type_id;
        this.app_id = app_id;
        this.menu_order = menu_order;
        this.menu_status = menu_status;
        this.meun_icon = meun_icon;
        this.menu_is_new = menu_is_new;
    }

    /**
     * Reads one int, one string, then six ints; swapping any two reads corrupts every field after
     * them.
     */
    protected MenuHomeModel(Parcel in) {
        id = in.readInt();
        menu_title = in.readString();
        store_type_id = in.readInt();
        app_id = in.readInt();
        menu_order = in.readInt();
        menu_status = in.readInt();
        meun_icon = in.readInt();
        menu_is_new = in.readInt();
    }

    /**
     * Used by Android to rebuild entries and typed arrays from a Parcel.
     */
    public static final Creator<MenuHomeModel> CREATOR = new Creator<MenuHomeModel>() {
        @Override
        public MenuHomeModel createFromParcel(Parcel in) {
            return new MenuHomeModel(in);
        }

        @Override
        public MenuHomeModel[] newArray(int size) {
            return new MenuHomeModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public void setMenu_title(String menu_title) {
        this.menu_title = menu_title;
    }

    public int getStore_type_id() {
        return store_type_id;
    }

    public void setStore_type_id(int store_type_id) {
        this.store_type_id = store_type_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getMenu_order() {
        return menu_order;
    }

    public void setMenu_order(int menu_order) {
        this.menu_order = menu_order;
    }

    public int getMenu_status() {
        return menu_status;
    }

    public void setMenu_status(int menu_status) {
        this.menu_status = menu_status;
    }

    public int getMeun_icon() {
        return meun_icon;
    }

    public void setMeun_icon(int meun_icon) {
        this.meun_icon = meun_icon;
    }

    public int getMenu_is_new() {
        return menu_is_new;
    }

    public void setMenu_is_new(int menu_is_new) {
        this.menu_is_new = menu_is_new;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the format the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(menu_title);
        dest.writeInt(store_type_id);
        dest.writeInt(app_id);
        dest.writeInt(menu_order);
        dest.writeInt(menu_status);
        dest.writeInt(meun_icon);
        dest.writeInt(menu_is_new);
    }

    /**
     * Returns the same static CREATOR instance as the field.
     */
    public static Creator<MenuHomeModel> getCREATOR() {
        return CREATOR;
    }
}
