/*
 * Keeps, in one shared object, the book id, page id, book name, parent flag and child reference of
 * a book or page being copied, so one screen can record them and another can read them.
 * getInstance creates the object on its first call and returns that same object afterwards; the
 * setters fill it and resetData clears it.
 */
package com.garriza.manager;

public class CopiedBookDataHolder {

    /**
     * Public as well as reached through getInstance, so code can also read or replace the shared
     * object directly.
     */
    public static volatile CopiedBookDataHolder instance;
    private int copyBookId;
    private int copyPageId;
    private String copyBookName;
    private int isParentBook;
    private int ref_child_id;


    /**
     * gets the singleton object of CopiedBookDataHolder class
     *
     * @return the instance of CopiedBookDataHolder class
     */
    public static CopiedBookDataHolder getInstance() {
                if (instance == null)
                    instance = new CopiedBookDataHolder();
        return instance;
    }

    public int getIsParentBook() {
        return isParentBook;
    }

    public void setIsParentBook(int isParentBook) {
        this.isParentBook = isParentBook;
    }

    public int getCopyBookId() {
        return copyBookId;
    }

    public void setCopyBookId(int copyBookId) {
        this.copyBookId = copyBookId;
    }

    public int getCopyPageId() {
        return copyPageId;
    }

    public void setCopyPageId(int copyPageId) {
        this.copyPageId = copyPageId;
    }

    public String getCopyBookName() {
        return copyBookName;
    }

    public int getRef_child_id() {
        return ref_child_id;
    }

    public void setRef_child_id(int ref_child_id) {
        this.ref_child_id = ref_child_id;
    }

    public void setCopyBookName(String copyBookName) {
        this.copyBookName = copyBookName;
    }

    /**
     * Reset the copy dataholder values
     *
     */
    public void resetData() {
        // -1 marks that no book or page is held; until the first reset the ids still hold Java's
        // default of 0, not -1.
        this.copyBookId = -1;
        this.copyBookName = null;
        this.copyPageId = -1;
        this.isParentBook = 0;
        this.ref_child_id = 0;
    }
}
