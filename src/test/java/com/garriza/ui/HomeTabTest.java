/*
 * Tests the Home tab of the main screen that TabsTestBase sets up, using its main activity and its
 * tab, next, started, waitForRows, tapRow and text helpers. Grid entries come from the server, so
 * the tests wait for the four home rows before tapping one. Each tap opens a store, catalog,
 * filter, help or scanner screen, which next hands back for the following steps. The QR tests
 * build a camera preview frame from a code encoded with zxing and give it straight to the scanner.
 * They then pass the scanner's result back to the main activity to check what the Home tab does
 * with it.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.DataSource;
import com.garriza.model.MenuHomeModel;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.MenuHomeGridViewAdapter;
import com.garriza.ui.fragment.HomeFragmentNew;
import com.garriza.ui.fragment.NewSearchFragment;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The Home tab's help, store grid, advanced search and QR code. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends TabsTestBase {

    private View home(int id) {
        // Looks the view up inside the HomeFragmentNew shown on the Home tab.
        return tab(PagerSlidingTabStripFragment.TAB_HOME, HomeFragmentNew.class).getView().findViewById(id);
    }

    /** Waits for the home grid from the server and taps its entry at position. */
    private void tapStore(int position) throws Exception {
        RecyclerView grid = (RecyclerView) home(R.id.rv_Home_Menu);
        // Four rows must arrive from the server before any position can be tapped.
        waitForRows(grid, 4);
        tapRow(grid, position);
    }

    @Test
    public void helpPagesPageThrough() throws Exception {
        home(R.id.btn_help_new).performClick();
        HelpActivity help = next(main, HelpActivity.class);
        ViewPager pages = help.findViewById(R.id.vp_help);
        // The next button moves the help pager from page 0 to page 1.
        help.findViewById(R.id.btn_help_next).performClick();
        assertEquals(1, pages.getCurrentItem());
        // Back on the help screen must finish it.
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    @Test
    public void storeGridEntryOpensTheStorePageWithItsShelves() throws Exception {
        tapStore(0);
        CommonStoreActivity store = next(main, CommonStoreActivity.class);
        // The store screen's first fragment has a RecyclerView as its root view.
        RecyclerView rows = (RecyclerView) store.getSupportFragmentManager().getFragments().get(0).getView();
        // showcase, categories, then one shelf per subject of the store's two books
        waitForRows(rows, 4);
        // Position 2 is the first subject shelf, after the showcase and the categories; its More
        // link opens a catalog listing the shelf's book.
        RecyclerView.ViewHolder shelf = rows.findViewHolderForAdapterPosition(2);
        assertEquals("English", ((TextView) shelf.itemView.findViewById(R.id.tVBooksShelfCategory)).getText().toString());
        shelf.itemView.findViewById(R.id.tVBooksShelfMore).performClick();
        RecyclerView books = next(store, CatalogActivity.class).findViewById(R.id.rvCatalog);
        waitForRows(books, 1);
        assertEquals("The Little Red Hen", text(books, 0));
    }

    @Test
    public void storeTypeOfTheGridListsItsBooksOnTheSearchTab() throws Exception {
        // Grid position 3 is a store type that switches the pager to the Search tab rather than
        // opening a new screen.
        tapStore(3);
        assertEquals(PagerSlidingTabStripFragment.TAB_SEARCH, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        RecyclerView books = tab(PagerSlidingTabStripFragment.TAB_SEARCH, NewSearchFragment.class).getView().findViewById(R.id.rvCatalog);
        waitForRows(books, 1);
        assertEquals("The Little Red Hen", text(books, 0));
    }

    @Test
    public void retryOfAFailedStoreTypeListingListsItsBooksAgain() throws Exception {
        RecyclerView grid = (RecyclerView) home(R.id.rv_Home_Menu);
        waitForRows(grid, 4);
        String server = DataSource.getServerUrl();
        // Port 1 on the local host is expected to give no answer, so the listing fails and the
        // Search tab shows btnFirst; the saved URL is restored before the retry.
        DataSource.setServerUrl("http://127.0.0.1:1/");
        tapRow(grid, 3);
        View search = tab(PagerSlidingTabStripFragment.TAB_SEARCH, NewSearchFragment.class).getView();
        LanguageActivityTest.waitFor(() -> search.findViewById(R.id.btnFirst).isShown());
        DataSource.setServerUrl(server);
        // The delay lets the retry tap pass the screens' tap guard.
        afterASecond();
        search.findViewById(R.id.btnFirst).performClick();
        RecyclerView books = search.findViewById(R.id.rvCatalog);
        waitForRows(books, 1);
        assertEquals("The Little Red Hen", text(books, 0));
    }

    @Test
    public void aRecycledMenuGridCellShowsItsOwnEntry() {
        ArrayList<MenuHomeModel> entries = new ArrayList<>();
        entries.add(new MenuHomeModel(1, "Schools", 1, 1, 1, 2, 0, 0));
        entries.add(new MenuHomeModel(2, "Novels", 2, 1, 2, 1, 0, 0));
        MenuHomeGridViewAdapter adapter = new MenuHomeGridViewAdapter(main, entries, 100, 60, 120);
        GridView grid = new GridView(main);
        // The cell built for position 0 is passed back as convertView for position 1, so the
        // recycled view must show Novels and hide its Coming Soon label.
        View cell = adapter.getView(1, adapter.getView(0, null, grid), grid);
        assertEquals("Novels", ((TextView) cell.findViewById(R.id.tv_Title_Menu_Home)).getText().toString());
        assertEquals(View.GONE, cell.findViewById(R.id.tv_Coming_Soon).getVisibility());
    }

    @Test
    public void advancedFiltersReachTheResults() throws Exception {
        home(R.id.tv_advanced_search).performClick();
        FilterActivity filters = next(main, FilterActivity.class);
        LanguageActivityTest.waitFor(() -> filters.findViewById(R.id.btn_search) != null);
        // The subject list is the sixth child of the search button's parent; after its three rows
        // arrive, the second one is chosen.
        RecyclerView subjects = (RecyclerView) ((android.view.ViewGroup) filters.findViewById(R.id.btn_search).getParent()).getChildAt(5);
        waitForRows(subjects, 3);
        subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).performClick();
        filters.findViewById(R.id.btn_search).performClick();
        RecyclerView books = next(filters, CatalogActivity.class).findViewById(R.id.rvCatalog);
        waitForRows(books, 1);
        assertEquals("Plants Around Us", text(books, 0));
    }

    /** Opens the scanner from the Home tab's QR button. */
    private QRCodeScannerActivity openScanner() {
        // Camera permission is granted first so the scanner can open the camera.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home(R.id.imb_QR_Reader).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_QR_Code_Scan).performClick();
        // The popup's scan button starts the scanner for a result; that intent is used to build
        // the scanner.
        return Robolectric.buildActivity(QRCodeScannerActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the scanner one camera preview frame showing a QR code of text. */
    private static void showCode(QRCodeScannerActivity scanner, String text) throws Exception {
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame is sized as an NV21 preview, width times height luma bytes plus half as many
        // for chroma; only the luma plane is filled, 0 for dark modules and 255 for light ones.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        scanner.onPreviewFrame(frame, camera);
    }

    private void returnToHome(QRCodeScannerActivity scanner) {
        assertTrue(scanner.isFinishing());
        // Takes the newest plain start record off the main screen's list before the scanner's
        // result is handed back.
        shadowOf(main).getNextStartedActivity();
        // The scanner's result code and intent reach the main activity as it would receive them
        // through onActivityResult.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void qrFrameWithABookIdOpensItsDetails() throws Exception {
        QRCodeScannerActivity scanner = openScanner();
        showCode(scanner, "24");
        // The scanned text comes back unchanged as a string book_id; the Home tab then opens
        // details with it as a long and android_ar 1.
        assertEquals("24", shadowOf(scanner).getResultIntent().getStringExtra("book_id"));
        returnToHome(scanner);
        Intent details = started(main, CatalogDetailsActivity.class);
        assertEquals(24, details.getLongExtra("book_id", 0));
        assertEquals(1, details.getIntExtra("android_ar", 0));
    }

    @Test
    public void unknownBookIdAsksToScanAgain() throws Exception {
        QRCodeScannerActivity scanner = openScanner();
        // Text that is not a book id leaves the scanner open for another frame.
        showCode(scanner, "not a book");
        assertFalse(scanner.isFinishing());
        // 999 finishes the scanner; once the result is back the Home tab shows a Try Again dialog
        // and starts no screen.
        showCode(scanner, "999");
        returnToHome(scanner);
        LanguageActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE) != null);
        assertEquals("Try Again", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
    }
}
