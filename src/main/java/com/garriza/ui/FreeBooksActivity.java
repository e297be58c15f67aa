package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;

/**
 * The free books: the books of the "Free Books" store (store type 2) in a CatalogFragment.
 */
public class FreeBooksActivity extends BaseActivity implements OnFragmentInteractionListener {

    private static final int STORE_TYPE_FREE_BOOKS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        setupActionBar("Free Books");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CatalogFragment.newInstance("", 0, 0, 0, 0, 0, null, null, 0, "store_search",
                            "search", null, 0, STORE_TYPE_FREE_BOOKS, 0), CatalogFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(String tag, int action) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
