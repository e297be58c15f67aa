package com.garriza.ui.fragment;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The search results' filter drawer. Placeholder so that CatalogActivity compiles; issue 6 writes it.
 */
public class FilterDrawerFragment extends Fragment {

    public void setUp(int fragmentId, DrawerLayout drawerLayout, ArrayList publishers) {
    }

    public boolean isDrawerOpen() {
        return false;
    }

    public void openDrawer() {
    }

    public void closeDrawer() {
    }

    public String getQuery() {
        return null;
    }

    public long getPublisherId() {
        return 0;
    }
}
