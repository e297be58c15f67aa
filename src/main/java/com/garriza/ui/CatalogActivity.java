/*
 * Shows catalog search results. onCreate copies the launching intent's extras into fields,
 * connects the filter drawer fragment to the drawer layout along with the publisher list, and
 * passes every search parameter to a new CatalogFragment. When the activity is recreated, the
 * existing fragment is looked up by tag instead. The drawer reports back through
 * onFragmentInteraction, which refreshes the catalog with the drawer's query and publisher. Back
 * presses close an open drawer before anything else happens.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garriza.manager.DataSource;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogFragment;
import com.garriza.ui.fragment.FilterDrawerFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;

import java.util.ArrayList;

public class CatalogActivity extends BaseActivity implements
		OnFragmentInteractionListener {

	public static final String TAG = "CatalogActivity";
	/**
	 * Keys for the extras this activity reads from its launching intent; callers must use the same
	 * names and the same value types.
	 */
	public static final String PUBLISHER_ID = "publisher_id";
	public static final String PUBLISHER_LIST = "publisher_list";
	public static final String QUERY = "query";
	public static final String BOOK_ID = "book_id";
	public static final String BOOK_SERIES_ID = "book_series_id";
	public static final String KEY_SIBLING_BOOK = "is_sibling_visible";
	public static final String SEARCH_TYPE = "search_type";
	public static final String CLASS = "class";
    public static final String SUBJECT = "subject";
    public static final String SUBJECT_ID = "subject_id";
    public static final String SEARCH_FROM = "search_from";
    public static final String SEARCH_STORE_TYPE = "search_store_type";
    public static final String AR_NONAR = "ar_nonar";
    public static final String ACTION_TYPE = "action_type";
    public static final String STORE_TYPE = "store_type";
    public static final String CATALOG_TITLE = "catalog_title";
    public static final String JSON_DATA_FOR_ADVANCE_SEARCH = "json_data";
    public static final String IS_FROM_ADVANCE_SEARCH= "advance_search";


	private int sibling_status;
	private long bookSeriesId;

	private CatalogFragment catalogFragment;
	private FilterDrawerFragment filterDrawerFragment;

	/**
	 * Each field is assigned only inside its containsKey check, so an absent extra leaves the Java
	 * default of 0 or null.
	 */
	private long book_id;
	private int search_type;

	private String query;
	private long publisherId;
	private String my_class;
	private String subject;
	private int subject_id;
	private String search_from;
	private String action_type;
    private int isFromAdvanceSearch;
    private String jsonDataForAdvanceSearch;


    private int store_type;
    private int search_store_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_catelog);

		// getExtras() is used without a null check, so the activity must be started with at least
		// one extra.
		if (getIntent().getExtras().containsKey(QUERY)) {
			query = getIntent().getStringExtra(QUERY);
		}

		if (getIntent().getExtras().containsKey(PUBLISHER_ID)) {
			// The field is a long but is read with getIntExtra, so callers must put PUBLISHER_ID
			// as an int; a long value would come back as the default 0.
			publisherId = getIntent().getIntExtra(PUBLISHER_ID, 0);
		}

		if (getIntent().getExtras().containsKey(KEY_SIBLING_BOOK)) {
			sibling_status = getIntent().getIntExtra(
					KEY_SIBLING_BOOK, 0);
		}
		if (getIntent().getExtras().containsKey(BOOK_ID)) {
			// The -1 default applies only when the key exists with a value that is not a long; an
			// absent key leaves book_id at 0.
			book_id = getIntent().getLongExtra(
					BOOK_ID, -1);
		}
		if (getIntent().getExtras().containsKey(SEARCH_TYPE)) {
			search_type = getIntent().getIntExtra(
					SEARCH_TYPE, 0);
		}

		if (getIntent().getExtras().containsKey(BOOK_SERIES_ID)) {
			bookSeriesId = getIntent().getLongExtra(BOOK_SERIES_ID, 0);
		}
		if (getIntent().getExtras().containsKey(CLASS)) {
			my_class = getIntent().getStringExtra(CLASS);
		}

        if (getIntent().getExtras().containsKey(SUBJECT)) {
            subject = getIntent().getStringExtra(SUBJECT);
        }
        if (getIntent().getExtras().containsKey(SUBJECT_ID)) {
            subject_id = getIntent().getIntExtra(SUBJECT_ID, 0);
        }
        if (getIntent().getExtras().containsKey(SEARCH_FROM)) {
            search_from = getIntent().getStringExtra(SEARCH_FROM);
        }
        if (getIntent().getExtras().containsKey(SEARCH_STORE_TYPE)) {
            search_store_type = getIntent().getIntExtra(SEARCH_STORE_TYPE, 0);
        }
        if (getIntent().getExtras().containsKey(ACTION_TYPE)) {
            action_type = getIntent().getStringExtra(ACTION_TYPE);
        }
        if (getIntent().getExtras().containsKey(STORE_TYPE)) {
            store_type = getIntent().getIntExtra(STORE_TYPE, 0);
        }

        if (getIntent().getExtras().containsKey(JSON_DATA_FOR_ADVANCE_SEARCH)) {
            jsonDataForAdvanceSearch = getIntent().getStringExtra(JSON_DATA_FOR_ADVANCE_SEARCH);
        }

        if (getIntent().getExtras().containsKey(IS_FROM_ADVANCE_SEARCH)) {
            isFromAdvanceSearch = getIntent().getIntExtra(IS_FROM_ADVANCE_SEARCH, 0);
        }





		// The list is null when the extra is absent, and it is passed as-is to the drawer's setUp.
		ArrayList publishers = getIntent().getParcelableArrayListExtra(
				PUBLISHER_LIST);
		// The drawer fragment is declared in the layout, so it exists after setContentView and is
		// found by id both on first creation and on recreation.
		filterDrawerFragment = (FilterDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_filter_drawer);
		filterDrawerFragment.setUp(R.id.fragment_filter_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), publishers);

		// On recreation the fragment manager restores the fragment added earlier, so only a fresh
		// start creates one; the tag lookup points catalogFragment at the restored instance
		// instead of adding a duplicate.
		if (savedInstanceState == null) {
			catalogFragment = CatalogFragment.newInstance(query, publisherId,
					book_id, sibling_status, search_type, bookSeriesId, my_class, subject, subject_id, search_from, action_type, jsonDataForAdvanceSearch, isFromAdvanceSearch, store_type, search_store_type);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, catalogFragment, CatalogFragment.TAG)
					.commit();
		} else {
			catalogFragment = (CatalogFragment) getSupportFragmentManager()
					.findFragmentByTag(CatalogFragment.TAG);
		}


		//Sibling Search
		if (sibling_status == 1 && book_id != -1) {

			// A sibling search needs sibling_status 1 and a book_id other than -1; it sets the
			// shared static flag in DataSource and shows an empty action bar title, while every
			// other search shows the search-result title.
			DataSource.sibling_book_status =1;
			setupActionBar("");

		}else {

			setupActionBar(getResources().getString(R.string.catalog_search_result));

		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_catalog, menu);
		// search_type 1 hides the filter action, so that kind of search cannot open the drawer
		// from the menu.
		if (search_type==1){
			menu.findItem(R.id.action_filter).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Home goes through onBackPressed so an open drawer closes first; the method then
		// continues on to the super call.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		if (id == R.id.action_filter) {
			// The same menu item toggles the drawer, opening it when it is closed and closing it
			// when it is open.
			if (filterDrawerFragment.isDrawerOpen()) {
				filterDrawerFragment.closeDrawer();
			} else {
				filterDrawerFragment.openDrawer();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// While the drawer is open, back only closes it and the activity stays.
		if (filterDrawerFragment.isDrawerOpen()) {
			filterDrawerFragment.closeDrawer();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onFragmentInteraction(String fragmentTag, int interaction) {
		// Only interaction 0 from the fragment tagged "FilterDrawerFragment" triggers a refresh;
		// other tags or codes are ignored.
		switch (fragmentTag) {
		case "FilterDrawerFragment":
			if (interaction == 0) {
				// The drawer's query and publisher replace the stored fields, while class, subject
				// and subject_id stay as read from the intent; the last argument is passed as 2.
				query = filterDrawerFragment.getQuery();
				publisherId = filterDrawerFragment.getPublisherId();
				catalogFragment.refreshData(query, publisherId,my_class, subject, subject_id,2);
			}

			break;
		}
	}
}
