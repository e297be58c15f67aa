/*
 * Searches from the Search tab and checks the CatalogActivity results served by the local server.
 * An empty query is refused, a typed query lists only the matching books, and the filter drawer
 * narrows a result list. Choosing a series opens its books, and the free-books button opens
 * FreeBooksActivity.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.FilterDrawerFragment;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;
import com.garriza.ui.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Search tab's text and series searches, their results and the results' filter drawer. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest extends TabsTestBase {

    private CatalogActivity search(String query) throws Exception {
        // Fills the query field and presses search, then returns the CatalogActivity that the
        // press started. afterASecond runs before the press, as before every button press in these
        // tests.
        SearchFragment searchTab = tab(PagerSlidingTabStripFragment.TAB_SEARCH, SearchFragment.class);
        ((TextView) searchTab.getView().findViewById(R.id.etQuery)).setText(query);
        afterASecond();
        searchTab.getView().findViewById(R.id.btnSearch).performClick();
        return next(main, CatalogActivity.class);
    }

    @Test
    public void typedQueryListsTheMatchingBooksOnly() throws Exception {
        SearchFragment searchTab = tab(PagerSlidingTabStripFragment.TAB_SEARCH, SearchFragment.class);
        afterASecond();
        // With the query field empty, the press sets an error on the field and starts nothing.
        searchTab.getView().findViewById(R.id.btnSearch).performClick();
        assertNotNull(((TextView) searchTab.getView().findViewById(R.id.etQuery)).getError());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // bread matches only The Little Red Hen.
        RecyclerView results = search("bread").findViewById(R.id.rvCatalog);
        waitForRows(results, 1);
        assertEquals("The Little Red Hen", text(results, 0));
    }

    @Test
    public void drawerQueryNarrowsTheResults() throws Exception {
        // The one-letter query a matches two books.
        CatalogActivity catalog = search("a");
        RecyclerView results = catalog.findViewById(R.id.rvCatalog);
        waitForRows(results, 2);
        shadowOf(catalog).clickMenuItem(R.id.action_filter);
        FilterDrawerFragment drawer = (FilterDrawerFragment) catalog.getSupportFragmentManager().findFragmentById(R.id.fragment_filter_drawer);
        ViewGroup drawerView = (ViewGroup) drawer.getView();
        ((EditText) drawerView.getChildAt(0)).setText("roots");
        drawerView.getChildAt(1).performClick();
        waitForRows(results, 1);
        assertEquals("Plants Around Us", text(results, 0));
    }

    @Test
    public void seriesListsItsBooksAndFreeBooksTheFreeStore() throws Exception {
        SearchFragment searchTab = tab(PagerSlidingTabStripFragment.TAB_SEARCH, SearchFragment.class);
        AppCompatSpinner series = searchTab.getView().findViewById(R.id.spinnerPublisher);
        // The spinner's adapter arrives from the server, so this polls with
        // LanguageActivityTest.waitFor, which only drains the looper.
        LanguageActivityTest.waitFor(() -> series.getAdapter() != null);
        // There are four entries. Selecting entry 1 starts CatalogActivity with that series' two
        // books, with no search press.
        assertEquals(4, series.getAdapter().getCount());
        series.setSelection(1);
        CatalogActivity catalog = next(main, CatalogActivity.class);
        waitForRows(catalog.findViewById(R.id.rvCatalog), 2);

        afterASecond();
        // The free-books button opens FreeBooksActivity, whose list holds only Plants Around Us.
        searchTab.getView().findViewById(R.id.btnFreeBooks).performClick();
        RecyclerView freeBooks = next(main, FreeBooksActivity.class).findViewById(R.id.rvCatalog);
        waitForRows(freeBooks, 1);
        assertEquals("Plants Around Us", text(freeBooks, 0));
    }
}
