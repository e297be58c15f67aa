/*
 * Shows a one-button dialog titled with the book's name, saying that no page was recognised; the
 * book arrives in the arguments set by newInstance.
 */
package com.garriza.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garriza.model.Book;
import com.garriza.rebook.R;

/**
 * Tells the user that no page of the book was recognised in time.
 */
public class TimeoutFragment extends DialogFragment {

    /**
     * The book is stored under "book" so the title can be rebuilt when the dialog is re-created.
     */
    public static TimeoutFragment newInstance(Book book) {
        TimeoutFragment fragment = new TimeoutFragment();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Book book = getArguments().getParcelable("book");
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity()).setTitle(book.getName())
                .setMessage("No page of this book was recognised. Please try again.")
                .setPositiveButton(R.string.ok, null).create();
    }
}
