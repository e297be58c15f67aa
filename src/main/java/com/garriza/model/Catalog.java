/*
 * Holds one catalog entry (cover and archive URLs, an optional Book, class, subject, page and
 * activity counts, ids, a metadata list and screenshot URIs) and moves it between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must always change together. The image and zip setters
 * turn a relative path into an absolute address by prefixing DataSource.getServerUrl() and
 * "rebookPortal/". The Parcel constructor restores the stored strings directly, without that step.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Catalog implements android.os.Parcelable {

    /**
     * Absolute once set through setImage_url; a value restored from a Parcel is used as it was
     * written.
     */
    private String image_url;
    private String zip_url;
    private Book book;
    private String class_no;
    private String subject;
    private int totalPages;
    private int activites;
    private int subject_id;
    private int publisher_id;
    private String[] screenShots_uri;

    private ArrayList<CatalogMetaData> catalogMetaDatas;

    public String getClass_no() {
        return class_no;
    }

    public void setClass_no(String class_no) {
        this.class_no = class_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getActivites() {
        return activites;
    }

    public void setActivites(int activites) {
        this.activites = activites;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public Catalog() {
    }

    /**
     * Reads in the same sequence as writeToParcel: two strings, the Book, two strings, four ints,
     * the typed metadata list, then the screenshot array. A mismatch shifts every later field. The
     * list is created here because readTypedList fills an existing list.
     */
    protected Catalog(Parcel in) {
        image_url = in.readString();
        zip_url = in.readString();
        book = in.readParcelable(Book.class.getClassLoader());
        class_no = in.readString();
        subject = in.readString();
        totalPages = in.readInt();
        activites = in.readInt();
        subject_id = in.readInt();
        publisher_id = in.readInt();
        catalogMetaDatas = new ArrayList<CatalogMetaData>();
        in.readTypedList(catalogMetaDatas, CatalogMetaData.CREATOR);
        screenShots_uri = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(zip_url);
        dest.writeParcelable(book, flags);
        dest.writeString(class_no);
        dest.writeString(subject);
        dest.writeInt(totalPages);
        dest.writeInt(activites);
        dest.writeInt(subject_id);
        dest.writeInt(publisher_id);
        // Pairs with readTypedList and CatalogMetaData.CREATOR in the Parcel constructor.
        dest.writeTypedList(catalogMetaDatas);
        dest.writeStringArray(screenShots_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a Catalog and newArray when it needs a typed
     * array.
     */
    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel in) {
            return new Catalog(in);
        }

        @Override
        public Catalog[] newArray(int size) {
            return new Catalog[size];
        }
    };

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        if (!image_url.contains("http://") && !image_url.contains("https://") && !image_url.contains("file:///"))
            this.image_url = com.garriza.manager.DataSource.getServerUrl() + "rebookPortal/" + image_url;
        else
            this.image_url = image_url;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        if (!zip_url.contains("http")) {
            this.zip_url = com.garriza.manager.DataSource.getServerUrl() + "rebookPortal/" + zip_url;
        } else {
            this.zip_url = zip_url;
        }
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public ArrayList<CatalogMetaData> getCatalogMetaDatas() {
        return catalogMetaDatas;
    }

    public void setCatalogMetaDatas(ArrayList<CatalogMetaData> catalogMetaDatas) {
        this.catalogMetaDatas = catalogMetaDatas;
    }

    public String[] getScreenShots() {
        return screenShots_uri;
    }

    public void setScreenShots(String[] screenShots_uri) {
        this.screenShots_uri = screenShots_uri;
    }

    /**
     * Only the two URLs appear in the output.
     */
    @Override
    public String toString() {
        return "Catalog{" +
                ", image_url='" + image_url + '\'' +
                ", zip_url='" + zip_url + '\'' +
                '}';
    }
}
