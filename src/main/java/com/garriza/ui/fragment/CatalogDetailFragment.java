package com.garriza.ui.fragment;

import com.garriza.model.Book;

/**
 * The details of the older CatalogDetailActivity: the same screen as CatalogDetailsFragment, with
 * the book's type as the server sends it.
 */
public class CatalogDetailFragment extends CatalogDetailsFragment {

    public static CatalogDetailFragment newInstance(long bookId, int isFreeBook) {
        CatalogDetailFragment fragment = new CatalogDetailFragment();
        fragment.setArguments(arguments(bookId, isFreeBook, 0, 0, 0));
        return fragment;
    }

    @Override
    protected void resolveMode(Book book) {
        ar_nonar = book.getAr_nonar();
        android_ar = book.getAndroid_ar();
    }
}
