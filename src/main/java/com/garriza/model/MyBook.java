/*
 * Wraps a Book with per-user int statuses and an activation date, and carries them across Android
 * components as a Parcel. The nested Book goes through writeParcelable, so Book's own
 * writeToParcel produces its part of the parcel. The Date is written as a Serializable.
 * activateDate can be set but has no getter here.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A saved book (a mybooks row): the Book plus its like, tag, visibility and menu flags. The Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
public class MyBook implements Parcelable {

    private Book book;
    private int likeStatus;
    private int tagStatus;
    private int visible;
    private int menuBook;
    private Date activateDate;

    public MyBook() {
    }

    protected MyBook(Parcel in) {
        // Uses Book's class loader so that Parcel can find Book's CREATOR; a null book written by
        // writeParcelable reads back as null.
        book = in.readParcelable(Book.class.getClassLoader());
        likeStatus = in.readInt();
        tagStatus = in.readInt();
        visible = in.readInt();
        menuBook = in.readInt();
        // The cast is needed because readSerializable returns a Serializable; a null date reads
        // back as null.
        activateDate = (Date) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(book, flags);
        dest.writeInt(likeStatus);
        dest.writeInt(tagStatus);
        dest.writeInt(visible);
        dest.writeInt(menuBook);
        dest.writeSerializable(activateDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyBook> CREATOR = new Creator<MyBook>() {
        @Override
        public MyBook createFromParcel(Parcel in) {
            return new MyBook(in);
        }

        @Override
        public MyBook[] newArray(int size) {
            return new MyBook[size];
        }
    };

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    /**
     * Returns the stored int, not a boolean.
     */
    public int isVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int isMenuBook() {
        return menuBook;
    }

    public void setMenuBook(int menuBook) {
        this.menuBook = menuBook;
    }

    public void setActivateDate(Date activateDate) {
        this.activateDate = activateDate;
    }
}
