/*
 * Shows a book's parts as a plain list of names; picking one starts the scan screen
 * (ImageTargetActivity) with the book and the chosen part's index, then finishes the current
 * activity.
 */
package com.garriza.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garriza.model.Book;
import com.nortavel.ImageTargetActivity;

/**
 * Lets the user pick which part of a book to scan: the scan screen starts again with that "part".
 */
public class PartsFragment extends DialogFragment {

    /**
     * The book is stored as a Parcelable under "book", the same key onCreateDialog reads back, so
     * it survives re-creation of the dialog.
     */
    public static PartsFragment newInstance(Book book) {
        PartsFragment fragment = new PartsFragment();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Book book = getArguments().getParcelable("book");
        // Names are filled in getParts order, so the tapped index equals the part's index: tapping
        // the third name sends part 2.
        String[] names = new String[book.getParts().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = book.getParts().get(i).getName();
        }
        return new AlertDialog.Builder(getActivity()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getActivity(), ImageTargetActivity.class).putExtra("book", book).putExtra("part", which));
                // The host is finished after the new scan screen is started, so that screen
                // replaces it rather than stacking on top.
                getActivity().finish();
            }
        }).create();
    }
}
