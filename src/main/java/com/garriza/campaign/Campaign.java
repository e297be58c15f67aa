/*
 * Holds one campaign's type, id, list title, label, nested Trigger and page number, and moves it
 * between Android components as a Parcelable. Saving and restoring are paired: writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.garriza.campaign;

import android.os.Parcel;
import android.os.Parcelable;

public class Campaign implements Parcelable {
    private int campaign_type;
    private int campaign_id;

    public String getCampaign_list_title() {
        return campaign_list_title;
    }

    public void setCampaign_list_title(String campaign_list_title) {
        this.campaign_list_title = campaign_list_title;
    }

    public String getList_label() {
        return list_label;
    }

    public void setList_label(String list_label) {
        this.list_label = list_label;
    }

    private String campaign_list_title;
    private String list_label;
    private Trigger trigger;
    private String page_no;


    public Campaign(){

    }

    public int getCampaign_type() {
        return campaign_type;
    }

    public void setCampaign_type(int campaign_type) {
        this.campaign_type = campaign_type;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }

    public int getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    @Override
    public String toString() {
        // The output leaves out campaign_id and page_no.
        return "Campaign{" +
                "campaign_type=" + campaign_type +
                ", campaign_list_title='" + campaign_list_title + '\'' +
                ", list_label='" + list_label + '\'' +
                ", trigger=" + trigger +
                '}';
    }

    /**
     * Reads must follow writeToParcel's order exactly: two ints, two strings, the Trigger, then
     * page_no. Changing the order, or adding a field on only one side, shifts every later read.
     */
    public Campaign(Parcel in) {
        campaign_type = in.readInt();
        campaign_id = in.readInt();
        campaign_list_title = in.readString();
        list_label = in.readString();
        // Trigger's class loader lets readParcelable rebuild the nested Trigger, and a null
        // trigger that was written comes back as null.
        trigger = in.readParcelable(Trigger.class.getClassLoader());
        page_no = in.readString();
    }

    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.campaign_type);
        parcel.writeInt(this.campaign_id);
        parcel.writeString(this.campaign_list_title);
        parcel.writeString(this.list_label);
        // The caller's flags are passed on so the nested Trigger is written under the same flags.
        parcel.writeParcelable(trigger,i);
        parcel.writeString(page_no);
    }


}
