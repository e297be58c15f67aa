/*
 * Builds a white, vertical drawer panel in code with a query field and a search button. The host
 * must call setUp with its DrawerLayout and the drawer's view id before isDrawerOpen, openDrawer
 * or closeDrawer, which all work through that DrawerLayout. The button closes the drawer and then
 * reports this fragment's TAG with action 0 to the hosting activity, which can then read getQuery
 * and getPublisherId.
 */
package com.garriza.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.garriza.rebook.R;

import java.util.ArrayList;

/**
 * The search results' filter drawer: a new query; applying it reports ("FilterDrawerFragment", 0)
 * to the host, which reloads the results with getQuery() and getPublisherId().
 */
public class FilterDrawerFragment extends Fragment {

    /**
     * Sent as the tag of every interaction this fragment reports, so the host can tell it apart
     * from other fragments.
     */
    public static final String TAG = "FilterDrawerFragment";
    private DrawerLayout drawerLayout;
    private View drawerView;
    private EditText etQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        etQuery = new EditText(inflater.getContext());
        etQuery.setHint("Search your book");
        Button btnApply = new Button(inflater.getContext());
        btnApply.setText(R.string.search);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed first. The host activity must implement
                // OnFragmentInteractionListener, or the cast below throws ClassCastException.
                closeDrawer();
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, 0);
            }
        });
        layout.addView(etQuery);
        layout.addView(btnApply);
        return layout;
    }

    /** The host's publishers (never given) are not listed: the search keeps the app's publisher. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, ArrayList publishers) {
        this.drawerLayout = drawerLayout;
        // Looks the drawer view up in the activity, so setUp must run once the activity's views
        // exist; isDrawerOpen depends on this value.
        this.drawerView = getActivity().findViewById(fragmentId);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerView);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public String getQuery() {
        // Returns the field's current text, which is an empty string when nothing has been typed.
        return etQuery.getText().toString();
    }

    public long getPublisherId() {
        // Returns the same id on every call, whatever the drawer holds.
        return 2;
    }
}
