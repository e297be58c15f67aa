package com.garriza.ui.adapter;

import android.content.Context;

import com.garriza.model.Book;

import java.util.ArrayList;

/**
 * A shelf of a store page (CommonStoreActivity): the same cells and taps as StoreBooksShelfBookAdapter.
 */
public class CommonStoreBooksShelfBookAdapter extends StoreBooksShelfBookAdapter {

    public CommonStoreBooksShelfBookAdapter(Context context, ArrayList<Book> books, int storeType) {
        super(context, books);
    }
}
