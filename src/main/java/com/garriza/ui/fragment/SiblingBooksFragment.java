package com.garriza.ui.fragment;

import androidx.fragment.app.DialogFragment;

import com.garriza.model.Book;

/**
 * A book's sibling books. Placeholder so that CatalogFragment compiles; issue 6 writes it.
 */
public class SiblingBooksFragment extends DialogFragment {

    public static final String TAG = "SiblingBooksFragment";

    public static SiblingBooksFragment newInstance(Book book) {
        return new SiblingBooksFragment();
    }
}
