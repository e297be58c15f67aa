package com.garriza.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * A store page. Placeholder so that StoreActivity compiles; issue 6 writes it.
 */
public class FragmentStoreTab extends Fragment {

    public static FragmentStoreTab newInstance(String title) {
        return new FragmentStoreTab();
    }
}
