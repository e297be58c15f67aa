/*
 * Reuses the common tab's loading but builds a StoreRecyclerViewAdapter that also gets the tab's
 * label string.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Store;
import com.garriza.ui.adapter.StoreRecyclerViewAdapter;

/**
 * The page of the whole store (StoreActivity), named by its tab (e.g. "AR Books").
 */
public class FragmentStoreTab extends FragmentStoreCommonTab {

    /**
     * Only ar_nonar is stored, so the inherited getStoreType reads the missing store_type key as 0
     * and the request asks for store type 0.
     */
    public static FragmentStoreTab newInstance(String arNonar) {
        FragmentStoreTab fragment = new FragmentStoreTab();
        Bundle args = new Bundle();
        args.putString("ar_nonar", arNonar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Store store) {
        return new StoreRecyclerViewAdapter(getActivity(), store, getArguments().getString("ar_nonar"));
    }
}
