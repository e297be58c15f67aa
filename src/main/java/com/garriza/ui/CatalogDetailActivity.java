/*
 * Shows one catalog book's detail screen and drives its download through DownloadService, which is
 * both started and bound. onCreate reads the book id and free flag from the intent and attaches a
 * CatalogDetailFragment. setData receives the loaded Catalog. It then records the book in the
 * database when its files are on disk, refreshes the download button state, and starts the service
 * unless the book is already downloaded. The ServiceConnection installs a listener that pushes
 * progress and final status into the fragment, while button taps arrive through
 * onFragmentInteraction as numeric ids. The fields catalog, downloadService and isServiceBound are
 * shared by all these callbacks, and catalog stays null until setData runs.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailFragment;
import com.garriza.ui.fragment.MailMeDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;
import com.nortavel.ImageTargetActivity;

import java.io.File;
import java.util.ArrayList;

public class CatalogDetailActivity extends BaseActivity implements OnFragmentInteractionListener {

    public static final String TAG = CatalogDetailActivity.class.getName();
    /**
     * Intent extra keys read in onCreate; a missing book id defaults to -1 and closes the screen.
     */
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_IS_FREE_BOOK = "is_free_book";
    public static final String PARAM_CATALOG = "catalog";

    private long bookId;
    /**
     * A value of 1 means a free book, whose state is checked in the database; any other value,
     * including the -1 default, is checked through the <id>.txt file on disk.
     */
    private int isFreeBook;


    private Catalog catalog;
    private CatalogDetailFragment catalogDetailFragment;

    /**
     * Guards unbindService so doUnbindService and doStopService unbind at most once per binding.
     * It is set when doStartService requests a bind and again when the connection arrives.
     */
    private boolean isServiceBound;
    /**
     * Null until the first connection; startDownload then skips its busy check and cancelDownload
     * returns without doing anything.
     */
    private DownloadService downloadService;
    boolean isDownloaded = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // Get data
        bookId = getIntent().getLongExtra(PARAM_BOOK_ID, -1);
        isFreeBook = getIntent().getIntExtra(PARAM_IS_FREE_BOOK, -1);
        if (bookId == -1) {
            // finish only schedules the close, so the rest of onCreate still runs with the -1 id.
            finish();
        }

        // Add fragment
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the fragment itself, so it is looked up
            // by the same tag instead of adding a second copy.
            catalogDetailFragment = CatalogDetailFragment.newInstance(bookId, isFreeBook);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, catalogDetailFragment, "CatalogDetailFragment")
                    .commit();
        } else {
            catalogDetailFragment = (CatalogDetailFragment) getSupportFragmentManager().findFragmentByTag("CatalogDetailFragment");
        }
        setupActionBar(getString(R.string.app_name));
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's binder is its MyBinder type, which hands back the running service
            // instance.
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            isServiceBound = true;

            // Without a catalog a busy service's book cannot be matched yet, so the binding is
            // dropped and setData binds again once the catalog is known.
            if (catalog == null && downloadService.getDownloadId() != -1) {
                doUnbindService();
                return;
            }

            // ignore a service that is busy downloading another book
            if (downloadService != null && downloadService.getDownloadId() == -1) {

            } else if (downloadService != null && downloadService.getDownloadId() != catalog.getBook().getId()) {
                // Returning here leaves the other book's download without this screen's listener.
                // For example, a service busy with id 12 while book 7 is shown exits before
                // setListener.
                return;
            }

            // Each terminal callback stops the service before touching the fragment, and updates
            // the UI only while the fragment is still attached.
            myBinder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onFinishedDownloading() {
                    // Unbinding first makes the unbind inside doStopService a no-op, because
                    // isServiceBound is already false by then.
                    doUnbindService();
                    doStopService();
                    if (!catalogDetailFragment.isAdded()) return;
                    catalogDetailFragment.setProgress(100);
                    catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                    catalogDetailFragment.refreshDownloadStatus();
                }

                @Override
                public void onFailure() {
                    doStopService();
                    if (!catalogDetailFragment.isAdded()) return;
                    catalogDetailFragment.setProgress(0);
                    catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    catalogDetailFragment.refreshDownloadStatus();
                }

                @Override
                public void onProgress(int progress) {
                    if (catalogDetailFragment == null || !catalogDetailFragment.isAdded()) return;
                    catalogDetailFragment.setProgress(progress);
                }

                @Override
                public void onCancelled() {
                    doStopService();
                    if (!catalogDetailFragment.isAdded()) return;
                    catalogDetailFragment.setProgress(0);
                    catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    catalogDetailFragment.refreshDownloadStatus();
                }
            });


            // Reconciles the state after binding: an active download shows DOWNLOADING, while an
            // idle service is stopped and unbound.
            if (downloadService != null && downloadService.isDownloading()) {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            } else if (downloadService != null && !downloadService.isDownloading()) {
                doStopService();
            }

            if (catalogDetailFragment.isAdded()) {
                catalogDetailFragment.refreshDownloadStatus();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the flag; downloadService still holds the last instance.
            isServiceBound = false;
        }
    };

    /**
     * Must run before the scan, cancel and menu actions that read catalog. Setting it also lets
     * onServiceConnected compare the service's download id with this book.
     */
    public void setData(Catalog catalog) {
        this.catalog = catalog;
        // Copies the intent's free flag onto the book, so the book handed to the database, the
        // scan screen and the download intent carries it.
        this.catalog.getBook().setIsFreeBook(isFreeBook);
        setupActionBar(catalog.getBook().getName());
        /// sync book in database
        synchronizeWithDB(catalog.getBook());

        //download refresh
        refreshDownloadStatus();//refresh button ui

        // The status tested here was just set by refreshDownloadStatus, so a book already on disk
        // never restarts the service.
        if (catalogDetailFragment.isAdded()
                && catalogDetailFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED) {
            /// do not start download if already downloaded
        } else {
            /// start downloading immediately try
            doStartService();
        }
    }


    /**
     * Repeats the setData check each time the screen becomes visible, pairing with the unbind in
     * onStop. Before setData runs, the refresh returns early and the test relies on whatever
     * status the fragment already holds.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //download refresh
        refreshDownloadStatus();//refresh button ui

        if (catalogDetailFragment.isAdded()
                && catalogDetailFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED) {
            /// do not start download if already downloaded
        } else {
            /// start downloading immediately try
            doStartService();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only unbinds; a started service keeps running while the screen is hidden, and onStart
        // binds again.
        doUnbindService();
    }

    @Override
    public void onBackPressed() {
        // Both back and the home arrow, which routes here, ask the service to cancel before
        // leaving.
        cancelDownload();
        super.onBackPressed();
    }

    /**
     * startService keeps the service alive independently of this binding, while bindService leads
     * to onServiceConnected.
     */
    private void doStartService() {
        Intent i = new Intent(this, DownloadService.class);
        startService(i);
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    private void doBindService() {
        bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    private void doUnbindService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Unbinding comes first because a service bound with BIND_AUTO_CREATE is not destroyed by
     * stopService while that binding remains.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(new Intent(this, DownloadService.class));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onFragmentInteraction(String tag, int id) {

        // The fragment reports taps as a tag plus an action id: 0 download, 1 scan, 2 cancel, 3
        // open the book's PDF link, 4 show the mail dialog, 5 open the book's tags.
        switch (tag) {
            case "CatalogDetailFragment":
                switch (id) {
                    case 0:
                        startDownload();
                        break;
                    case 1:
                        startScan(catalog.getBook());
                        break;
                    case 2:
                        cancelDownload();
                        break;
                    case 3:
                        String url = catalog.getBook().getPdfUrl();
                        if (url == null || url.trim().equalsIgnoreCase("")) {
                            return;
                        }
                        if (!url.startsWith("https://") && !url.startsWith("http://")) {
                            url = "http://" + url;
                        }
                        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                        browseIntent.setData(Uri.parse(url));
                        startActivity(browseIntent);
                        break;
                    case 4:
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Fragment prev = fragmentManager.findFragmentByTag(MailMeDialogFragment.TAG);
                        if (prev != null) {
                            fragmentTransaction.remove(prev);
                        }
                        fragmentTransaction.addToBackStack(null);
                        DialogFragment dialogFragment = MailMeDialogFragment.newInstance(catalog.getBook());
                        dialogFragment.show(fragmentTransaction, "ImageTargetDialogFragment");
                        break;
                    case 5:
                        MyTagsOfBookActivity.launchMyTagsOfBookActivity(this, catalog.getBook());
                        break;
                }
                break;
        }
    }

    /**
     * Derives the button state from local storage rather than from the service. Free books count
     * as downloaded when the database has their row; others count when <id>.txt exists, for
     * example 42.txt for book 42. The fragment then redraws.
     */
    private void refreshDownloadStatus() {
        if (catalog == null) {
            return;
        }

        if (isFreeBook == 1) {
            if (new DBSource().getBook(this, catalog.getBook().getId()) != null) {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            } else {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        } else {
            String filePath = MyUtils.getBookDirFile(catalog.getBook().getId(), catalog.getBook().getId() + ".txt");
            File file = new File(filePath);
            if (file.exists()) {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            } else {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        }
        catalogDetailFragment.refreshDownloadStatus();

    }

    private void startDownload() {
        if (catalog == null || catalog.getZip_url() == null) {
            return;
        }

        // Refuses only when the service reports a different book id; an idle service (-1) or the
        // same book passes.
        if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
            Toast.makeText(this, R.string.wait_until_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        String path = MyUtils.getBookDirPath(catalog.getBook().getId());
        // A null directory path is logged and the download is skipped.
        if (path == null) {
            FileLog.e(TAG, "Error creating directories");
            return;
        }
        // The service receives the id, the zip URL, the target directory, the file name <id>.zip
        // and the whole catalog, under the trackable action.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_id", catalog.getBook().getId());
        intent.putExtra("url", catalog.getZip_url());
        intent.putExtra("path", path);
        intent.putExtra("fileName", catalog.getBook().getId() + ".zip");
        intent.putExtra("catalog", catalog);
        intent.setAction("com.garriza.download_trackable");

        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        // DOWNLOADING is shown at once, before the service reports any progress.
        catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        catalogDetailFragment.refreshDownloadStatus();

    }


    private void startScan(Book book) {

        if (book.getParts() == null || book.getParts().size() == 0) {
            Intent intent = new Intent(this, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        }

    }


    private void cancelDownload() {
        // A false return from setCancelled counts as nothing to cancel, leaving the status
        // unchanged.
        if ((downloadService == null ? true : !downloadService.setCancelled(true))) {
            return;
        }

        catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        catalogDetailFragment.refreshDownloadStatus();
    }


    /**
     * Adds the book to the database only when its content file exists (page.txt for free books,
     * <id>.txt otherwise), wrapped as a one-element MyBook list.
     */
    private void synchronizeWithDB(Book book) {
        boolean isDownloaded;
        if (isFreeBook == 1) {
            String filePath = MyUtils.getBookDirFile(catalog.getBook().getId(), "page.txt");
            File file = new File(filePath);
            isDownloaded = file.exists();
        } else {
            File book_file = new File(MyUtils.getBookDirFile(book.getId(), book.getId() + ".txt"));
            isDownloaded = !(!book_file.exists());
        }

        if (isDownloaded) {
            MyBook savedBook = new MyBook();
            savedBook.setBook(book);
            ArrayList<MyBook> books = new ArrayList<>();
            books.add(savedBook);
            DBService.actionCreateBookIfNotExist(this, books);
        }
    }
}
