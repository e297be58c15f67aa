/*
 * Represents one trackable page of a book and carries it through a Parcel. It holds ids, names, a
 * barcode, a thumbnail path, status ints, publisher data, and lists of Campaign and MenuModel
 * items. The Parcel constructor and writeToParcel walk the same twenty fields in the same order,
 * so any added field must go at the same position in both. setThumbImageUrl builds a local file
 * path from bookId and trackableName, so those two must be set before it is called. The copy
 * constructor copies only scalar and string fields, through the getters.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.garriza.campaign.Campaign;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.util.MyUtils;

import java.util.List;

public class Tag implements Parcelable {

    /**
     * Starts at -1 until a value is assigned, as bookId does.
     */
    private long id = -1L;
    private long bookId = -1L;
    private String trackableName;
    private String name;
    private String bookName;
    private String thumbImageUrl;

    private String barcode;
    private int tagStatus;
    private int isNotDownload;
    private String zipUrl;
    private int bookPublisherId = 0;
    private int is_paid = 0;
    private int is_new_menu = 0;
    private int parentCopiedBookId = 0;
    private int menu_type = 0;

    private List<Campaign> campaigns;
    private List<MenuModel> menuModels;
    private int is_page_questions = 0;
    private String bookPublisherName;

    /**
     * Not initialized, so it starts at 0 like the other int flags.
     */
    private int is_page_download_status;

    /**
     * Reads fields in writeToParcel order: two longs, five strings, tagStatus, the two lists, then
     * the remaining ints and strings, ending with is_page_download_status.
     */
    public Tag(Parcel in) {
        this.id = in.readLong();
        this.bookId = in.readLong();
        this.trackableName = in.readString();
        this.name = in.readString();
        this.bookName = in.readString();
        this.thumbImageUrl = in.readString();
        this.barcode = in.readString();
        this.tagStatus = in.readInt();
        this.campaigns = in.readArrayList(Campaign.class.getClassLoader());
        this.menuModels = in.readArrayList(Campaign.class.getClassLoader());
        this.isNotDownload = in.readInt();
        this.zipUrl = in.readString();
        this.bookPublisherId = in.readInt();
        this.is_paid = in.readInt();
        this.is_new_menu = in.readInt();
        this.parentCopiedBookId = in.readInt();
        this.menu_type = in.readInt();
        this.is_page_questions = in.readInt();
        this.bookPublisherName = in.readString();
        this.is_page_download_status = in.readInt();
    }

    public Tag() {
    }

    /**
     * Copies ids, names, barcode, thumbnail, status and the int flags. campaigns, menuModels,
     * isNotDownload and zipUrl keep their defaults (null or 0) in the copy. thumbImageUrl is
     * assigned directly, so setThumbImageUrl's path rewriting is not repeated.
     */
    public Tag(Tag tag) {
        this.id = tag.getId();
        this.bookId = tag.getBookId();
        this.trackableName = tag.getTrackableName();
        this.name = tag.getName();
        this.bookName = tag.getBookName();
        this.thumbImageUrl = tag.getThumbImageUrl();
        this.barcode = tag.getBarcode();
        this.tagStatus = tag.getTagStatus();
        this.bookPublisherId = tag.getBookPublisherId();
        this.is_paid = tag.getIs_paid();
        this.is_new_menu = tag.getIs_new_menu();
        this.parentCopiedBookId = tag.getParentCopiedBookId();
        this.menu_type = tag.getMenu_type();
        this.is_page_questions = tag.getIs_page_questions();
        this.bookPublisherName = tag.getBookPublisherName();
        this.is_page_download_status = tag.getIs_page_download_status();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getIs_page_questions() {
        return is_page_questions;
    }

    public void setIs_page_questions(int is_page_questions) {
        this.is_page_questions = is_page_questions;
    }

    public String getBookPublisherName() {
        return bookPublisherName;
    }

    public void setBookPublisherName(String bookPublisherName) {
        this.bookPublisherName = bookPublisherName;
    }

    public int getIs_page_download_status() {
        return is_page_download_status;
    }

    public void setIs_page_download_status(int is_page_download_status) {
        this.is_page_download_status = is_page_download_status;
    }

    public int getIs_new_menu() {
        return is_new_menu;
    }

    public void setIs_new_menu(int is_new_menu) {
        this.is_new_menu = is_new_menu;
    }

    public int getParentCopiedBookId() {
        return parentCopiedBookId;
    }

    public void setParentCopiedBookId(int parentCopiedBookId) {
        this.parentCopiedBookId = parentCopiedBookId;
    }

    public int getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumb_image_url) {
        String my_thumb_name = null;

        if (!thumb_image_url.contains("http://") && !thumb_image_url.contains("https://")
                && !thumb_image_url.contains("file:///")) {
            this.thumbImageUrl = "file:///" + MyUtils.getTagDirPath(bookId, trackableName) + thumb_image_url;
        } else {
            String shortURLName = "file:///" + MyUtils.getLocalPath() + bookId + "/" + trackableName + "/";

            if (thumb_image_url.contains(shortURLName)) {
                my_thumb_name = MyUtils.getCropedFileName(thumb_image_url, shortURLName);

                this.thumbImageUrl = "file:///" + MyUtils.getTagDirPath(bookId, trackableName) + my_thumb_name;
            } else {
                this.thumbImageUrl = thumb_image_url;
            }
        }
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public List<MenuModel> getMenuModels() {
        return menuModels;
    }

    public void setMenuModels(List<MenuModel> menuModels) {
        this.menuModels = menuModels;
    }

    public int getIsNotDownload() {
        return isNotDownload;
    }

    public void setIsNotDownload(int isNotDownload) {
        this.isNotDownload = isNotDownload;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Prints ids, names, thumbnail, barcode, status and both lists; the publisher, payment and
     * menu flag fields are left out.
     */
    @Override
    public String toString() {
        return "Tag{" +
                "id=" + id +
                ", bookId=" + bookId +
                ", trackableName='" + trackableName + '\'' +
                ", name='" + name + '\'' +
                ", bookName='" + bookName + '\'' +
                ", thumbImageUrl='" + thumbImageUrl + '\'' +
                ", barcode='" + barcode + '\'' +
                ", tagStatus=" + tagStatus +
                ", campaigns=" + campaigns +
                ", menus=" + menuModels +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the format the Parcel constructor reads back; writeList stores each list
     * element along with its type information.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.bookId);
        dest.writeString(trackableName);
        dest.writeString(name);
        dest.writeString(bookName);
        dest.writeString(thumbImageUrl);
        dest.writeString(barcode);
        dest.writeInt(tagStatus);
        dest.writeList(campaigns);
        dest.writeList(menuModels);
        dest.writeInt(isNotDownload);
        dest.writeString(zipUrl);
        dest.writeInt(bookPublisherId);
        dest.writeInt(is_paid);
        dest.writeInt(is_new_menu);
        dest.writeInt(parentCopiedBookId);
        dest.writeInt(menu_type);
        dest.writeInt(is_page_questions);
        dest.writeString(bookPublisherName);
        dest.writeInt(is_page_download_status);
    }

    /**
     * Lets Android rebuild Tag objects and typed arrays from a Parcel.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {

        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    /**
     * Removes shortURLName from the URL with replaceAll, which treats it as a regular expression.
     * It then trims the rest, logs it at error level under "only image name" and returns it.
     */
    private String myThumbImageName(String thumb_image_url, String shortURLName) {
        String my_thumb_name = null;
        my_thumb_name = thumb_image_url.replaceAll(shortURLName, "");
        my_thumb_name = my_thumb_name.trim();

        Log.e("only image name", my_thumb_name);
        return my_thumb_name;
    }
}
