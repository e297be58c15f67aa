/*
 * Shows one catalog book and drives its download, storage and scan. The fragment fetches the
 * catalog and passes it to setData. From then on, the activity keeps the fragment's download
 * status in step with disk and database, starts and binds DownloadService, and receives its
 * progress through listener. A finished download saves the book, then either builds the image
 * database from page images or marks the book ready at once. Scanning builds that database if
 * images remain, otherwise opens ImageTargetActivity after the camera check, or asks for an
 * update.
 */
package com.garriza.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailsGahootFragment;
import com.garriza.ui.fragment.MailMeDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;

import java.io.File;
import java.util.ArrayList;

import org.opencv.android.OpenCVLoader;

/**
 * Hosts CatalogDetailsGahootFragment. As CatalogDetailsActivity does for the plain details, it
 * downloads the book through DownloadService, stores it, builds the image database of an AR book
 * from its page images and starts the scan.
 */
public class CatalogDetailsGahootActivity extends BaseActivity implements OnFragmentInteractionListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {

    /** While true, the fragment plays no guide audio and onStart leaves the status alone. */
    public static boolean isGoogleAddShowing = false;
    /**
     * This request code ties the camera permission answer back to startScan in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_CODE = 101;

    static {
        // Runs once, when the class is loaded, before any instance is created.
        OpenCVLoader.initDebug();
    }

    /**
     * Set in onCreate, either to a new fragment or to the one restored by its tag after
     * recreation.
     */
    private CatalogDetailsGahootFragment fragment;
    /**
     * Null until setData runs. While it is null, refreshDownloadStatus returns early and
     * onServiceConnected treats any running download as another book's.
     */
    private Catalog catalog;
    private DownloadService downloadService;
    /**
     * Set true as soon as bindService is called, before the connection arrives, so that
     * doUnbindService can undo a pending bind.
     */
    private boolean isServiceBound;
    /**
     * Comes from the PARAM_UPDATE_BOOK extra, or 0 when it is absent, and is changed by
     * setUpdateBookFlag.
     */
    private int book_update;

    private final DownloadService.MyBoundServiceListener listener = new DownloadService.MyBoundServiceListener() {
        @Override
        public void onProgress(int progress) {
            // Callbacks can arrive after the fragment is detached; in that case they change
            // nothing on screen.
            if (fragment.isAdded()) {
                fragment.setProgress(progress);
            }
        }

        @Override
        public void onFinishedDownloading() {
            // The service is unbound and stopped before the book is stored, whether or not the
            // screen is still there.
            doStopService();
            if (!fragment.isAdded()) {
                // If the fragment is detached, the method ends here without saving the book or
                // building the image database.
                return;
            }
            saveBook();
            File imageDir = imageDir();
            ArrayList<String> images = images(imageDir);
            // For example, android_ar 1 with three page images builds the database. android_ar 1
            // with no images, or any other value, deletes the image folder and reports the book
            // ready.
            if (catalog.getBook().getAndroid_ar() == 1 && images.size() > 0) {
                buildImageDatabase(imageDir, images, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_FIRST);
            } else {
                MyUtils.deleteDirectory(imageDir);
                onPostExecute(null);
            }
        }

        @Override
        public void onFailure() {
            // A failure is shown the same way as a cancel: progress 0 and status CANCELLED.
            onCancelled();
        }

        @Override
        public void onCancelled() {
            doStopService();
            if (fragment.isAdded()) {
                fragment.setProgress(0);
                fragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                fragment.refreshDownloadStatus();
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            // Counts as bound from here on, even when the download belongs to another book and no
            // listener is set.
            isServiceBound = true;
            // A download of another book is left to its own screen.
            if (downloadService.getDownloadId() != -1 && (catalog == null || downloadService.getDownloadId() != catalog.getBook().getId())) {
                return;
            }
            myBinder.setListener(listener);
            // An idle service is stopped and unbound at once; only a running download keeps the
            // binding and its listener.
            if (downloadService.isDownloading()) {
                fragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            } else {
                doStopService();
            }
            if (fragment.isAdded()) {
                fragment.refreshDownloadStatus();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Kept across setData, so an update request from the launching screen decides between
        // update and create in saveBook.
        book_update = getIntent().getIntExtra(CatalogDetailsActivity.PARAM_UPDATE_BOOK, 0);
        if (savedInstanceState == null) {
            fragment = CatalogDetailsGahootFragment.newInstance(getIntent().getLongExtra(CatalogDetailsActivity.PARAM_BOOK_ID, -1),
                    getIntent().getIntExtra(CatalogDetailsActivity.PARAM_IS_FREE_BOOK, -1), getIntent().getIntExtra(CatalogDetailsActivity.PARAM_AR_NONAR, -1),
                    getIntent().getIntExtra(CatalogDetailsActivity.PARAM_ANDROID_AR, -1), book_update);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, CatalogDetailsGahootFragment.TAG).commit();
        } else {
            // After recreation the fragment manager restores the fragment itself, so it is looked
            // up by tag rather than added a second time.
            fragment = (CatalogDetailsGahootFragment) getSupportFragmentManager().findFragmentByTag(CatalogDetailsGahootFragment.TAG);
        }
    }

    /** Called by the fragment with the fetched catalog: syncs the database and the download status. */
    public void setData(Catalog catalog) {
        this.catalog = catalog;
        // A book whose marker file is on disk gets a database row if it does not have one yet.
        synchronizeWithDB(catalog.getBook());
        // Earlier calls from onStart returned at once because there was no catalog, so this is the
        // first real check.
        refreshDownloadStatus();
        if (isServiceBound || fragment.getDownloadStatus() != DownloadHelper.DownloadStatus.DOWNLOADED) {
            // Binding again delivers the connection with this catalog known.
            doUnbindService();
            doStartService();
        }
    }

    /** 1: the next finished download replaces the stored book. */
    public void setUpdateBookFlag(int bookUpdate) {
        book_update = bookUpdate;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isGoogleAddShowing) {
            refreshDownloadStatus();
        }
        // Only a book that is not downloaded yet needs the service. While isGoogleAddShowing is
        // true, the status tested is the fragment's own, not a fresh one.
        if (fragment.getDownloadStatus() != DownloadHelper.DownloadStatus.DOWNLOADED) {
            doStartService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop unbinds, so the service is not bound while the screen is hidden.
        doUnbindService();
    }

    private void doStartService() {
        Intent intent = new Intent(this, DownloadService.class);
        // Starting the service before binding keeps it alive after unbind, so a download goes on
        // while this screen is stopped.
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    private void doUnbindService() {
        // The guard prevents a second unbind of the same connection, which would throw.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    private void doStopService() {
        doUnbindService();
        // Once nothing is bound, stopService ends the service's started state.
        stopService(new Intent(this, DownloadService.class));
    }

    /** As in CatalogDetailsActivity: a type 2 book is downloaded once stored, others once "<id>.txt" exists. */
    private void refreshDownloadStatus() {
        if (catalog == null) {
            return;
        }
        // For example, a book of ar_nonar 2 with id 42 counts as downloaded when the database has
        // book 42. Any other type needs the file 42.txt in its book folder.
        boolean downloaded = catalog.getBook().getAr_nonar() == 2 ? new DBSource().getBook(this, catalog.getBook().getId()) != null
                : new File(MyUtils.getBookDirFile(catalog.getBook().getId(), catalog.getBook().getId() + ".txt")).exists();
        // Only DOWNLOADED or DEFAULT are set here; DOWNLOADING and CANCELLED come from the
        // download paths.
        fragment.setDownloadStatus(downloaded ? DownloadHelper.DownloadStatus.DOWNLOADED : DownloadHelper.DownloadStatus.DEFAULT);
        fragment.refreshDownloadStatus();
    }

    private void synchronizeWithDB(Book book) {
        // Type 2 books are marked by page.txt and all others by "<id>.txt". For type 2, this check
        // therefore differs from the one in refreshDownloadStatus.
        String marker = book.getAr_nonar() == 2 ? "page.txt" : book.getId() + ".txt";
        if (new File(MyUtils.getBookDirFile(book.getId(), marker)).exists()) {
            ArrayList<MyBook> myBooks = new ArrayList<>();
            myBooks.add(myBook(book));
            DBService.actionCreateBookIfNotExist(this, myBooks);
        }
    }

    /** Stores the book (an update replaces it) with the same type rule as CatalogDetailsActivity. */
    private void saveBook() {
        Book book = catalog.getBook();
        // For example, android_ar 1 gives 1 whatever ar_nonar was. Otherwise ar_nonar 3 stays 3,
        // and every other value, 1 included, becomes 2. The catalog's Book object is changed in
        // place.
        book.setAr_nonar(book.getAndroid_ar() == 1 ? 1 : book.getAr_nonar() == 3 ? 3 : 2);
        MyBook myBook = myBook(book);
        myBook.setVisible(1);
        myBook.setMenuBook(book.isMenuBook());
        ArrayList<MyBook> books = new ArrayList<>();
        books.add(myBook);
        // With the update flag set, actionBookUpdate is used; otherwise actionCreateOrUpdateBook
        // runs.
        if (book_update == 1) {
            DBService.actionBookUpdate(this, books);
        } else {
            DBService.actionCreateOrUpdateBook(this, books);
        }
    }

    private static MyBook myBook(Book book) {
        MyBook myBook = new MyBook();
        myBook.setBook(book);
        return myBook;
    }

    private File imageDir() {
        // Returns the subfolder named after the book id, resolved through MyUtils.getBookDirFile
        // in the same way as the marker files.
        return new File(MyUtils.getBookDirFile(catalog.getBook().getId(), String.valueOf(catalog.getBook().getId())));
    }

    private static ArrayList<String> images(File imageDir) {
        ArrayList<String> images = new ArrayList<>();
        // list() returns null for a missing or unreadable folder; the loop condition then yields
        // an empty list.
        String[] names = imageDir.list();
        for (int i = 0; names != null && i < names.length; i++) {
            // This is a case-sensitive substring test, so "a.png.tmp" counts but "A.JPG" does not.
            if (names[i].contains(".jpg") || names[i].contains(".png") || names[i].contains(".jpeg")) {
                images.add(names[i]);
            }
        }
        return images;
    }

    private void buildImageDatabase(File imageDir, ArrayList<String> images, int flag) {
        File trackables = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "trackablesnew.txt"));
        // The task runs in the background and calls back this activity. The download path passes
        // the FIRST flag and the scan path passes the SECOND.
        new ImageDatabaseCreationAsyncTask(this, myBook(catalog.getBook()), images, this, flag).execute(imageDir, trackables);
    }

    @Override
    public void onFragmentInteraction(String fragmentTag, int actionTag) {
        // Actions from any other fragment are ignored.
        if (!CatalogDetailsGahootFragment.TAG.equals(fragmentTag)) {
            return;
        }
        switch (actionTag) {
            case CatalogDetailsGahootFragment.ACTION_ACTIVATE:
                // A coming-soon book only shows its message, and nothing is downloaded.
                if (catalog.getBook().isCommingSoon()) {
                    new AlertDialog.Builder(this).setMessage(catalog.getBook().getCommingSoonMsg()).setPositiveButton(R.string.ok, null).show();
                } else {
                    startDownload();
                }
                break;
            case CatalogDetailsGahootFragment.ACTION_SCAN: {
                // Page images left from the download are turned into the image database first;
                // with neither, the book must be downloaded again.
                ArrayList<String> images = images(imageDir());
                if (images.size() > 0) {
                    buildImageDatabase(imageDir(), images, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_SECOND);
                } else if (new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "trackablesnew.txt")).exists()) {
                    startScan();
                } else {
                    fragment.showPopUpForUpdateBook(this, "You need to update the book in order to proceed.");
                }
                break;
            }
            case CatalogDetailsGahootFragment.ACTION_CANCEL:
                // The status turns CANCELLED only when setCancelled reports true.
                if (downloadService != null && downloadService.setCancelled(true)) {
                    fragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    fragment.refreshDownloadStatus();
                }
                break;
            case CatalogDetailsGahootFragment.ACTION_OPEN_PDF: {
                String url = catalog.getBook().getPdfUrl();
                if (url != null && !url.trim().isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url)));
                }
                break;
            }
            case CatalogDetailsGahootFragment.ACTION_MAIL_ME_PDF: {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Placed on the back stack, so Back closes the dialog first.
                ft.addToBackStack(null);
                MailMeDialogFragment.newInstance(catalog.getBook()).show(ft, MailMeDialogFragment.TAG);
                break;
            }
            case CatalogDetailsGahootFragment.ACTION_OPEN:
                MyTagsOfBookActivity.launchMyTagsOfBookActivity(this, catalog.getBook());
                break;
        }
    }

    private void startDownload() {
        // Without a zip URL, the action does nothing.
        if (catalog.getZip_url() == null) {
            return;
        }
        // Only one download runs at a time: a running download of a different book blocks this one
        // with a toast. A download of the same book is allowed through.
        if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
            Toast.makeText(this, R.string.wait_until_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("publisher_id", "" + catalog.getBook().getPublisherId());
        bundle.putString("publisher_name", catalog.getBook().getPublisher_Name());
        FirebaseAnalytics.getInstance(this).logEvent("get_this_book", bundle);
        Intent intent = new Intent(this, DownloadService.class);
        // These extras tell DownloadService what to fetch and where: the file is saved as
        // "<id>.zip" under the book's folder path.
        intent.putExtra("download_id", catalog.getBook().getId());
        intent.putExtra("url", catalog.getZip_url());
        intent.putExtra("path", MyUtils.getBookDirPath(catalog.getBook().getId()));
        intent.putExtra("fileName", catalog.getBook().getId() + ".zip");
        intent.putExtra("catalog", catalog);
        startService(intent);
        // Binding delivers the connection, which sets listener so that progress reaches the
        // fragment.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        isServiceBound = true;
        // Shown as downloading at once, before the service reports anything.
        fragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        fragment.refreshDownloadStatus();
    }

    private void startScan() {
        // Checked on each scan. Without permission, the answer to the request comes back here
        // through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, ImageTargetActivity.class).putExtra("book", catalog.getBook()));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty result counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                Toast.makeText(this, "You have denied permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPreExcute() {
    }

    /** The end of a download: the book is ready. */
    @Override
    public void onPostExecute(MyBook result) {
        // Reached both from the task and directly from listener with null; the result argument is
        // not read.
        fragment.setProgress(100);
        fragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
        fragment.refreshDownloadStatus();
        fragment.updateBookDownloadingLimit();
    }

    @Override
    public void onPostExecuteSecond(MyBook result) {
        // Goes straight to startScan, including its permission check.
        startScan();
    }
}
