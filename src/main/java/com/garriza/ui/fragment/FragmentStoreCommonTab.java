/*
 * Shows one store type's data in a vertical RecyclerView. newInstance stores the type in the
 * arguments, onViewCreated asks DataSource for that type's Store, and the result goes to
 * createAdapter, a hook that FragmentStoreTab overrides to build a different adapter. The list has
 * no adapter until the request succeeds, and a failure only shows a toast.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataSource;
import com.garriza.model.Store;
import com.garriza.ui.adapter.CommonStoreRecyclerViewAdapter;

/**
 * The store page of one store type (CommonStoreActivity): showcase, categories and shelves from
 * the server.
 */
public class FragmentStoreCommonTab extends Fragment {

    private static final String ARG_STORE_TYPE = "store_type";
    protected RecyclerView rvStore;

    public static FragmentStoreCommonTab newInstance(int storeType) {
        FragmentStoreCommonTab fragment = new FragmentStoreCommonTab();
        Bundle args = new Bundle();
        args.putInt(ARG_STORE_TYPE, storeType);
        fragment.setArguments(args);
        return fragment;
    }

    protected int getStoreType() {
        // The arguments must have been set, as newInstance does. A missing key reads as 0.
        return getArguments().getInt(ARG_STORE_TYPE);
    }

    /**
     * Called after each successful load; subclasses return their own adapter for the same Store.
     */
    protected RecyclerView.Adapter createAdapter(Store store) {
        return new CommonStoreRecyclerViewAdapter(getActivity(), store, getStoreType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rvStore = new RecyclerView(inflater.getContext());
        rvStore.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return rvStore;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new request is made each time the view is recreated, for example on return from the
        // back stack, so the data is fetched again each time.
        new DataSource(getActivity()).getStoreData(getStoreType(), new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback's object is cast to Store, and the new adapter replaces any earlier
                // one.
                rvStore.setAdapter(createAdapter((Store) object));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
            }
        });
    }
}
