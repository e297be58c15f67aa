/*
 * Carries one book's data between JSON, Android parcels and the screens that read it through
 * getters. Two fields, parts and siblingBooks, hold further Book objects, so parcelling one book
 * also carries every nested book, each written and read by this same class through CREATOR. The
 * Parcel constructor and writeToParcel must change together: a field added to one side only shifts
 * every later read and corrupts the rest of the book.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A book as the server sends it and as Gson stores it in mybooks.json: the field names are the JSON
 * keys. The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
public class Book implements Parcelable {

    /**
     * Starts at -1, so a Book built through the no-arg constructor keeps -1 until an id is
     * assigned, instead of 0.
     */
    private long id = -1L;
    private String name;
    private String publisher_Name;
    private long publisherId;
    private String publisher;
    /**
     * Price and ratings stay as the strings received; nothing here parses them as numbers.
     */
    private String price;
    private String ratings;
    /**
     * The int flags from here to parentCopiedBookId are stored and parcelled as the raw ints
     * received; this class gives them no meaning and checks no range.
     */
    private int ar_nonar;
    private int android_ar;
    private int isFreeBook;
    private int is_gahoot;
    private int is_paid;
    private int is_page_download;
    private int is_page_questions;
    private int is_download_allowed;
    private int minimum_scans;
    private int parentCopiedBookId;
    /**
     * The only boolean field; it is parcelled as an int, 1 or 0.
     */
    private boolean commingSoon;
    private String commingSoonMsg;
    private int menuBook;
    /**
     * Nested books of the same type. Either list may be null, and a nested Book may hold its own
     * parts, so parcel size grows with the whole tree.
     */
    private ArrayList<Book> parts;
    private ArrayList<Book> siblingBooks;
    private String xmlName;
    private String thumbImageUri;
    private String thumbImageUriForStore;
    private String pdfUrl;
    private String youtube_link;
    private String amazon_link;
    private String banner;
    private String description;
    private String age;
    private int take_picture_size;
    private int trackable_image_size;

    /**
     * Leaves id at -1 and every other field at its Java default.
     */
    public Book() {
    }

    /**
     * A Parcel has no field names, so this must read exactly the types and order that
     * writeToParcel wrote, e.g. the long id first, then name as a string.
     */
    protected Book(Parcel in) {
        id = in.readLong();
        name = in.readString();
        publisher_Name = in.readString();
        publisherId = in.readLong();
        publisher = in.readString();
        price = in.readString();
        ratings = in.readString();
        ar_nonar = in.readInt();
        android_ar = in.readInt();
        isFreeBook = in.readInt();
        is_gahoot = in.readInt();
        is_paid = in.readInt();
        is_page_download = in.readInt();
        is_page_questions = in.readInt();
        is_download_allowed = in.readInt();
        minimum_scans = in.readInt();
        parentCopiedBookId = in.readInt();
        // Any stored int other than 1 reads back as false.
        commingSoon = in.readInt() == 1;
        commingSoonMsg = in.readString();
        menuBook = in.readInt();
        // Each nested list is rebuilt through CREATOR as new Book objects; a list written as null
        // reads back as null.
        parts = in.createTypedArrayList(CREATOR);
        siblingBooks = in.createTypedArrayList(CREATOR);
        xmlName = in.readString();
        thumbImageUri = in.readString();
        thumbImageUriForStore = in.readString();
        pdfUrl = in.readString();
        youtube_link = in.readString();
        amazon_link = in.readString();
        banner = in.readString();
        description = in.readString();
        age = in.readString();
        take_picture_size = in.readInt();
        trackable_image_size = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(publisher_Name);
        dest.writeLong(publisherId);
        dest.writeString(publisher);
        dest.writeString(price);
        dest.writeString(ratings);
        dest.writeInt(ar_nonar);
        dest.writeInt(android_ar);
        dest.writeInt(isFreeBook);
        dest.writeInt(is_gahoot);
        dest.writeInt(is_paid);
        dest.writeInt(is_page_download);
        dest.writeInt(is_page_questions);
        dest.writeInt(is_download_allowed);
        dest.writeInt(minimum_scans);
        dest.writeInt(parentCopiedBookId);
        // 1 for true and 0 for false, to match the int read in the constructor.
        dest.writeInt(commingSoon ? 1 : 0);
        dest.writeString(commingSoonMsg);
        dest.writeInt(menuBook);
        // writeTypedList calls writeToParcel on each nested Book in turn, which recurses into that
        // book's own parts and siblingBooks.
        dest.writeTypedList(parts);
        dest.writeTypedList(siblingBooks);
        dest.writeString(xmlName);
        dest.writeString(thumbImageUri);
        dest.writeString(thumbImageUriForStore);
        dest.writeString(pdfUrl);
        dest.writeString(youtube_link);
        dest.writeString(amazon_link);
        dest.writeString(banner);
        dest.writeString(description);
        dest.writeString(age);
        dest.writeInt(take_picture_size);
        dest.writeInt(trackable_image_size);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild a Book, and also by the constructor for the nested parts and
     * siblingBooks lists.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPublisher_Name() {
        return publisher_Name;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPrice() {
        return price;
    }

    public String getRatings() {
        return ratings;
    }

    public int getAr_nonar() {
        return ar_nonar;
    }

    public void setAr_nonar(int ar_nonar) {
        this.ar_nonar = ar_nonar;
    }

    public int getAndroid_ar() {
        return android_ar;
    }

    public int getIsFreeBook() {
        return isFreeBook;
    }

    public void setIsFreeBook(int isFreeBook) {
        this.isFreeBook = isFreeBook;
    }

    public int getIs_gahoot() {
        return is_gahoot;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public int getIs_page_download() {
        return is_page_download;
    }

    public int getIs_page_questions() {
        return is_page_questions;
    }

    public int getIs_download_allowed() {
        return is_download_allowed;
    }

    public int getMinimum_scans() {
        return minimum_scans;
    }

    public int getParentCopiedBookId() {
        return parentCopiedBookId;
    }

    public boolean isCommingSoon() {
        return commingSoon;
    }

    public String getCommingSoonMsg() {
        return commingSoonMsg;
    }

    /**
     * Returns the stored int as is, not a boolean.
     */
    public int isMenuBook() {
        return menuBook;
    }

    public ArrayList<Book> getParts() {
        return parts;
    }

    public ArrayList<Book> getSiblingBooks() {
        return siblingBooks;
    }

    public String getXmlName() {
        return xmlName;
    }

    public String getThumbImageUri() {
        return thumbImageUri;
    }

    public String getThumbImageUriForStore() {
        return thumbImageUriForStore;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public String getAmazon_link() {
        return amazon_link;
    }

    public String getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }

    public String getAge() {
        return age;
    }

    public int getTake_picture_size() {
        return take_picture_size;
    }

    public int getTrackable_image_size() {
        return trackable_image_size;
    }
}
