/*
 * Asks, for a book that has sibling books, whether to open this book's details or list its
 * siblings. The book arrives through the fragment arguments. The title is the book's name and the
 * message counts its siblings. Each button starts a different activity: "Sibling books" opens
 * CatalogActivity, and "This book" opens CatalogDetailsActivity with the book's flags.
 */
package com.garriza.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garriza.model.Book;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;

/**
 * Asked when a tapped book has sibling books: open this book, or list its siblings (a sibling
 * search in CatalogActivity).
 */
public class SiblingBooksFragment extends DialogFragment {

    /**
     * The full class name, usable as the fragment tag when the dialog is shown.
     */
    public static final String TAG = SiblingBooksFragment.class.getName();

    public static SiblingBooksFragment newInstance(Book book) {
        SiblingBooksFragment fragment = new SiblingBooksFragment();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Book book = getArguments().getParcelable("book");
        // The count comes from the sibling list's size; three siblings give "This book has 3
        // sibling book(s).".
        return new AlertDialog.Builder(getActivity())
                .setTitle(book.getName())
                .setMessage("This book has " + book.getSiblingBooks().size() + " sibling book(s).")
                .setPositiveButton("Sibling books", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value 1 under KEY_SIBLING_BOOK, together with BOOK_ID, asks
                        // CatalogActivity to search for this book's siblings.
                        startActivity(new Intent(getActivity(), CatalogActivity.class)
                                .putExtra(CatalogActivity.KEY_SIBLING_BOOK, 1)
                                .putExtra(CatalogActivity.BOOK_ID, book.getId()));
                    }
                })
                .setNegativeButton("This book", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The extras are keyed by plain strings, so the details screen must read
                        // exactly "is_free_book", "book_id", "ar_nonar" and "android_ar".
                        startActivity(new Intent(getActivity(), CatalogDetailsActivity.class)
                                .putExtra("is_free_book", book.getIsFreeBook())
                                .putExtra("book_id", book.getId())
                                .putExtra("ar_nonar", book.getAr_nonar())
                                .putExtra("android_ar", book.getAndroid_ar()));
                    }
                })
                .create();
    }
}
