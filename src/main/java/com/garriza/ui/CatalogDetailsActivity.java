package com.garriza.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.commonResources.DataHolder;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailsFragment;
import com.garriza.ui.fragment.MailMeDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

/**
 * Implements both the fragment's action listener and the image-database task's callback interface,
 * so button presses and finished database builds both land in this activity.
 */
public class CatalogDetailsActivity extends BaseActivity implements OnFragmentInteractionListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {

    /**
     * Request code for the camera request made from the safety dialog; onRequestPermissionsResult
     * compares against it to recognise that result.
     */
    private static final int CAMERA_PERMISSION_CODE = 101;
    /**
     * Read in onStart: while this static flag is true, onStart skips refreshDownloadStatus and
     * leaves the fragment's status as it is.
     */
    public static boolean isGoogleAddShowing = false;
    public static final String TAG = CatalogDetailsActivity.class.getName();
    static {
        // Runs once when the class is loaded. The OpenCV load result is only logged, and the
        // activity continues either way.
        if (OpenCVLoader.initDebug()) {
            Log.d(TAG , "OpenCV is configured or connected successfully.");
        } else {
            Log.d(TAG , "OpenCV is not working or loaded");
        }
    }
    /**
     * Intent extra keys read in onCreate; a missing book id, ar_nonar or android_ar reads as -1,
     * and a missing update flag reads as 0.
     */
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_IS_FREE_BOOK = "is_free_book";
    public static final String PARAM_AR_NONAR = "ar_nonar";
    public static final String PARAM_ANDROID_AR = "android_ar";
    public static final String PARAM_UPDATE_BOOK = "update_book";
    public static final String PARAM_CATALOG = "catalog";
    /**
     * Set in onServiceConnected and null until the first connection; onServiceDisconnected leaves
     * the last reference in place.
     */
    private DownloadService downloadService;
    /**
     * Guards unbindService in doUnbindService and doStopService so it is called only while a
     * binding is held; it is set on a bind request and on connection, and cleared on unbinding or
     * disconnect.
     */
    private boolean isServiceBound;
    private long bookId;
    private int isFreeBook;
    /**
     * Values this class assigns are 1 when android_ar is 1, 3 when the incoming value is 3, and 2
     * otherwise; refreshDownloadStatus checks the database for 2 and a file on disk for any other
     * value.
     */
    private int ar_nonar;
    private int android_ar;
    /**
     * 1 routes the finished download through saveToDbForBookUpdation (DBService.actionBookUpdate);
     * any other value goes through saveBookToDb.
     */
    private int book_update = 0;
    /**
     * Null until setData runs; refreshDownloadStatus returns early while it is null.
     */
    private Catalog catalog;
    private CatalogDetailsFragment catalogDetailsFragment;
    /**
     * One builder shared by every coming-soon dialog; each download press sets its message and
     * button again before creating a new dialog.
     */
    AlertDialog.Builder builder;
    private DBAnalyticsEventManager dbAnalyticsEventManager;

    public DataHolder.PlayGuideAudio currentPlayAudio = DataHolder.PlayGuideAudio.noAudio;

    /**
     * The same connection object is passed to every bindService and unbindService call here, which
     * unbinding requires: unbindService matches on the object that was bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Relies on the service handing back a DownloadService.MyBinder; any other binder type
            // would throw ClassCastException at this cast.
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            isServiceBound = true;
            try {
                // Leaves the listener unattached when the service is busy with another book.
                // Example: the service holds download id 42 while this screen shows book 7, so it
                // returns here. An exception, such as catalog still being null before setData,
                // also returns without a listener; setData rebinds for that reason.
                if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
                    return;
                }


            } catch (Exception e) {
                return;
            }
            // Registers the callbacks through which the service reports this book's download
            // progress, completion, failure and cancellation.
            myBinder.setListener(new DownloadService.MyBoundServiceListener() {

                @Override
                public void onFinishedDownloading() {
                    Map<String, String> eventValue = new HashMap<String, String>();
                    eventValue.put("book_name", catalog.getBook().getName());
                    eventValue.put("book_id", String.valueOf(catalog.getBook().getId()));
                    // Unbinds and stops the service before checking the fragment, so the service
                    // is released even when the early return below skips the rest.
                    doUnbindService();
                    doStopService();
                    // With the fragment detached, neither the database save nor the image-database
                    // build runs for this download.
                    if (!catalogDetailsFragment.isAdded()) {
                        return;
                    }
                    // Both save helpers normalise ar_nonar the same way; the flag only chooses
                    // between the update action and the create-or-update action.
                    if(book_update == 1){
                       saveToDbForBookUpdation();
                    }
                    else{
                        saveBookToDb();
                    }
                    // For AR books, trackablesnew.txt and the image folder feed
                    // ImageDatabaseCreationAsyncTask.
                    if (catalog.getBook().getAndroid_ar() == 1) { // AR book: build the image database from the downloaded images
                        // trackablesnew.txt sits in the book directory and is passed to the task
                        // with the image folder; when it is absent, the JSON locals stay null and
                        // the build still goes ahead.
                        File trackablesNewTxtFile = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "trackablesnew.txt"));
                        JSONObject trackablesjsonObjects = null;
                        JSONArray trackablesjsonArray = null;
                        if (trackablesNewTxtFile.exists()) {
                            trackablesjsonObjects = SDKUtils.readJsonObjectFromPath(trackablesNewTxtFile);
                            try {
                                trackablesjsonArray = trackablesjsonObjects.getJSONArray("image_database");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        File bookImagesDir = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), String.valueOf(catalog.getBook().getId())));
                        // list() returns null when the folder is missing or not a directory; the
                        // null check then leaves imageFilePaths empty, which leads to the cleanup
                        // branch.
                        String[] allImageNames = bookImagesDir.list();
                        ArrayList<String> imageFilePaths = new ArrayList<>();
                        if (allImageNames != null) {
                            for (int i = 0; i < allImageNames.length; i++) {
                                // Matches by substring and by case, so "p1.jpg" and "p1.jpg.tmp"
                                // both count, while "P1.JPG" does not.
                                if (allImageNames[i].contains(".jpg") || allImageNames[i].contains(".png") || allImageNames[i].contains(".jpeg")) {
                                    imageFilePaths.add(allImageNames[i]);
                                }
                            }
                        }

                        // With at least one image, the fragment is marked DOWNLOADED only later,
                        // in onPostExecute, once the asynchronous build finishes.
                        if (imageFilePaths.size() > 0) {
                            MyBook bookRealm = new MyBook();
                            Book book = catalog.getBook();
                            bookRealm.setBook(book);
                            // The trailing POST_EXECUTE_CALL_BACK_FIRST marks the build that
                            // follows a download. The scan action passes POST_EXECUTE_CALL_BACK_SECOND.
                            ImageDatabaseCreationAsyncTask imageDatabaseCreationAsyncTask = new ImageDatabaseCreationAsyncTask(CatalogDetailsActivity.this, bookRealm, imageFilePaths, CatalogDetailsActivity.this, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_FIRST);
                            imageDatabaseCreationAsyncTask.execute(bookImagesDir, trackablesNewTxtFile);
                        } else {
                            // With no images, the folder's entries are deleted before the folder
                            // itself, because File.delete does not remove a non-empty directory.
                            if (bookImagesDir.exists() && bookImagesDir.isDirectory()) {
                                String[] allFiles = bookImagesDir.list();
                                for (int i1 = 0; i1 < allFiles.length; i1++) {
                                    File file1 = new File(bookImagesDir, allFiles[i1]);
                                    file1.delete();
                                }
                                bookImagesDir.delete();
                            }
                            // The same four completion steps as onPostExecute: full progress,
                            // DOWNLOADED status, a redraw, then the download-limit update.
                            catalogDetailsFragment.setProgress(100);
                            catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                            catalogDetailsFragment.refreshDownloadStatus();
                            catalogDetailsFragment.updateBookDownloadingLimit();
                        }

                    } else {
                        // Non-AR books get no image database, so the image folder is removed and
                        // the download completes at once.
                        File bookImagesDir = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), String.valueOf(catalog.getBook().getId())));
                        if (bookImagesDir.exists() && bookImagesDir.isDirectory()) {
                            String[] allFiles = bookImagesDir.list();
                            for (int i1 = 0; i1 < allFiles.length; i1++) {
                                File file1 = new File(bookImagesDir, allFiles[i1]);
                                file1.delete();
                            }
                            bookImagesDir.delete();
                        }
                        catalogDetailsFragment.setProgress(100);
                        catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                        catalogDetailsFragment.refreshDownloadStatus();
                        catalogDetailsFragment.updateBookDownloadingLimit();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // Progress updates are dropped while the fragment is missing or detached;
                    // later updates resume normally.
                    if (catalogDetailsFragment != null && catalogDetailsFragment.isAdded()) {
                        catalogDetailsFragment.setProgress(progress);
                    }
                }

                @Override
                public void onFailure() {
                    // Stops the service, resets progress to 0 and shows CANCELLED, the same as
                    // onCancelled. Nothing is written to the database.
                    doStopService();
                    if (!catalogDetailsFragment.isAdded()) {
                        return;
                    }
                    catalogDetailsFragment.setProgress(0);
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    catalogDetailsFragment.refreshDownloadStatus();
                }

                @Override
                public void onCancelled() {
                    doStopService();
                    if (!catalogDetailsFragment.isAdded()) {
                        return;
                    }
                    catalogDetailsFragment.setProgress(0);
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    catalogDetailsFragment.refreshDownloadStatus();
                }

            });
            // Show the running download, or stop the service if it is idle
            if (downloadService != null && downloadService.isDownloading()) {
                // The listener is attached by this point, so a download already under way keeps
                // feeding progress to this screen.
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            } else if (downloadService != null && !downloadService.isDownloading()) {
                // A bound service with no download is stopped; doStopService also unbinds and
                // clears isServiceBound.
                doStopService();
            }
            // Redraws only while the fragment is attached, because the status calls above do not
            // redraw on their own.
            if (catalogDetailsFragment.isAdded()) {
                catalogDetailsFragment.refreshDownloadStatus();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the system drops the connection, not on unbindService;
            // downloadService keeps its last value.
            isServiceBound = false;
        }
    };




    /**
     * Normalises ar_nonar on the catalog's own Book before saving: android_ar 1 gives 1, otherwise
     * 3 stays 3 and any other value becomes 2. Example: android_ar 0 with ar_nonar 1 is saved as
     * 2. Because the catalog's Book is changed in place, refreshDownloadStatus later reads the new
     * value.
     */
    private void saveBookToDb() {
        ArrayList<MyBook> books = new ArrayList<>();
        MyBook myBook = new MyBook();
        Book book = catalog.getBook();
        if (book.getAndroid_ar() == 1) {
            book.setAr_nonar(1);
        } else {
            if (book.getAr_nonar() == 3) {
                book.setAr_nonar(3);
            } else {
                book.setAr_nonar(2);
            }
        }
        myBook.setVisible(1);
        myBook.setMenuBook(catalog.getBook().isMenuBook());
        myBook.setBook(book);
        books.add(myBook);
        DBService.actionCreateOrUpdateBook(this, books);
    }


    /**
     * Applies the same ar_nonar normalisation as saveBookToDb but sends the one-item list to
     * DBService.actionBookUpdate, for a book that is already stored.
     */
    private void saveToDbForBookUpdation() {
        ArrayList<MyBook> books = new ArrayList<>();
        MyBook myBook = new MyBook();
        Book book = catalog.getBook();
        if (book.getAndroid_ar() == 1) {
            book.setAr_nonar(1);
        } else {
            if (book.getAr_nonar() == 3) {
                book.setAr_nonar(3);
            } else {
                book.setAr_nonar(2);
            }
        }
        myBook.setVisible(1);
        myBook.setMenuBook(catalog.getBook().isMenuBook());
        myBook.setBook(book);
        books.add(myBook);
        DBService.actionBookUpdate(this, books);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        builder = new AlertDialog.Builder(CatalogDetailsActivity.this);
        // -1 marks a missing extra; the check below closes the activity when any of the three
        // required extras is absent.
        bookId = getIntent().getLongExtra(PARAM_BOOK_ID, -1);
        isFreeBook = getIntent().getIntExtra(PARAM_IS_FREE_BOOK, -1);
        ar_nonar = getIntent().getIntExtra(PARAM_AR_NONAR, -1);
        android_ar = getIntent().getIntExtra(PARAM_ANDROID_AR, -1);
        book_update = getIntent().getIntExtra(PARAM_UPDATE_BOOK,0);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(this);
        if (bookId == -1 || ar_nonar == -1 || android_ar == -1) {
            finish();
        }
        // Reconciles the intent values with any stored row for this book id before they are passed
        // to the fragment.
        DBSource dbSource = new DBSource();
        Book dataBookByBookId = dbSource.getBook(this, bookId);
        if (dataBookByBookId == null) {
            // New book and not an update: the same mapping as saveBookToDb, so android_ar 1 forces
            // ar_nonar 1, and anything other than 3 becomes 2.
            if (book_update == 0) {
                if (android_ar == 1) {
                    ar_nonar = 1;
                } else if (ar_nonar == 3) {
                    ar_nonar = 3;
                } else {
                    ar_nonar = 2;
                }
            }
        } else {
            // Stored book and not an update: a stored ar_nonar of 2 or 3 wins. Otherwise a stored
            // android_ar of 0 turns an incoming 1 into 0 and keeps the intent's ar_nonar; any
            // other case gives ar_nonar 1. When book_update is 1, the intent values pass through
            // unchanged.
            if (book_update == 0) {
                if (dataBookByBookId.getAr_nonar() == 2 || dataBookByBookId.getAr_nonar() == 3) {
                    ar_nonar = dataBookByBookId.getAr_nonar();
                } else if (dataBookByBookId.getAndroid_ar() == 0) {
                    if (android_ar == 1) {
                        android_ar = 0;
                    }
                } else {
                    ar_nonar = 1;
                }
            }
        }
        // On a fresh start, the fragment is added under a tag. After recreation the fragment
        // manager restores it, and the lookup below needs that same tag string to find it.
        if (savedInstanceState == null) {
            catalogDetailsFragment = CatalogDetailsFragment.newInstance(bookId, isFreeBook, ar_nonar, android_ar, book_update);
            getSupportFragmentManager().beginTransaction().add(R.id.content, catalogDetailsFragment, "CatalogDetailsFragment").commit();
        } else {
            catalogDetailsFragment = (CatalogDetailsFragment)getSupportFragmentManager().findFragmentByTag("CatalogDetailsFragment");
        }
    }

    // Marks whether the current download updates an already saved book
    public void setUpdateBookFlag(int bookUpdate){
        book_update = bookUpdate;
    }

    /**
     * Stores the catalog and, if its files are on disk, makes sure the book has a database row,
     * then redraws the status. An already downloaded book needs no service, so the method returns
     * before binding.
     */
    public void setData(Catalog catalog) {
        this.catalog = catalog;
        synchronizeWithDB(catalog.getBook());
        refreshDownloadStatus();
        if (catalogDetailsFragment.isAdded()) {
            if (catalogDetailsFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED) {
                return;
            }
        }
        // Binding again also reattaches to a download that is already running, as the connection
        // is delivered anew with this catalog known. An idle service stops itself in
        // onServiceConnected.
        doUnbindService();
        doStartService();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Skipped while isGoogleAddShowing is set; the status shown stays as it was before
        // onStart.
        if(!CatalogDetailsActivity.isGoogleAddShowing) {
            refreshDownloadStatus();
        }

        // catalogDetailsFragment is assigned in onCreate before this runs. Unless the book is
        // already downloaded, starting and binding lets the screen pick up a download that
        // continued while it was stopped.
        if (catalogDetailsFragment.isAdded()) {
            if (catalogDetailsFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED) {
                return;
            }
        }
        doStartService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only unbinds: a started service keeps running without bindings, so a download continues
        // while the screen is stopped.
        doUnbindService();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starting the service before binding keeps it alive after unbindService; binding provides the
     * binder for progress callbacks. isServiceBound is set now, before onServiceConnected has run.
     */
    private void doStartService() {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    /**
     * Binds without starting, so with BIND_AUTO_CREATE the service lives only as long as some
     * binding holds it.
     */
    private void doBindService() {
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    /**
     * unbindService throws IllegalArgumentException for a connection that is not registered, hence
     * the flag check.
     */
    private void doUnbindService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Unbinds first and then requests a stop; a started and bound service is destroyed only once
     * both the stop and all unbinds have happened.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow acts as back, and the item still falls through to the
            // superclass handler.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(String fragmentTag, int actionTag) {
        // Only actions from the fragment tagged "CatalogDetailsFragment" are handled; any other
        // tag or action tag does nothing.
        switch (fragmentTag) {
            case "CatalogDetailsFragment":
                switch (actionTag) {
                    // A coming-soon book shows its message in a dialog instead of downloading;
                    // other books go to startDownload.
                    case CatalogDetailsFragment.ACTION_DOWNLOAD: {
                        // checking whether book is comming soon or not
                        if (catalog.getBook().isCommingSoon()) {
                            // show pop up
                            builder.setMessage(catalog.getBook().getCommingSoonMsg());

                            // add a button
                            builder.setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });


                            // create and show the alert dialog
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            startDownload();
                        }

                    }
                    break;
                    // Chooses among three paths: go straight to the safety warning, build the
                    // image database first, or ask the user to update the book.
                    case CatalogDetailsFragment.ACTION_SCAN: {
                        {
                            File trackablesNewTxtFile = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "trackablesnew.txt"));
                            JSONObject trackablesjsonObjects = null;
                            JSONArray trackablesjsonArray = null;
                            if (trackablesNewTxtFile.exists())
                            {
                                trackablesjsonObjects = SDKUtils.readJsonObjectFromPath(trackablesNewTxtFile);
                                try {

                                    trackablesjsonArray = trackablesjsonObjects.getJSONArray("image_database");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            File imageDir = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), String.valueOf(catalog.getBook().getId())));
                            String[] allFiles = imageDir.list();
                            ArrayList<String> arrayList = new ArrayList<>();
                            if (allFiles != null) {
                                for (int i1 = 0; i1 < allFiles.length; i1++) {
                                    if (allFiles[i1].contains(".jpg") || allFiles[i1].contains(".png") || allFiles[i1].contains(".jpeg")) {
                                        arrayList.add(allFiles[i1]);
                                    }
                                }
                            }
                            // Ready state: a non-empty image_database array whose length equals
                            // the image count. Example: 12 entries and 12 images delete the folder
                            // and show the warning.
                            if (trackablesjsonObjects != null && trackablesjsonArray != null && trackablesjsonArray.length() > 0 && (arrayList.size() == trackablesjsonArray.length())) {
                                if (imageDir.exists() && imageDir.isDirectory()) {
                                    String[] allfiles = imageDir.list();
                                    for (int i = 0; i < allfiles.length; i++) {
                                        File file = new File(imageDir, allfiles[i]);
                                        file.delete();
                                    }
                                    imageDir.delete();
                                }
                                showWarningMessageForArBeforScanning();
                            } else if (arrayList.size() > 0) {
                                MyBook bookRealm = new MyBook();
                                Book book = catalog.getBook();
                                bookRealm.setBook(book);
                                ImageDatabaseCreationAsyncTask imageDatabaseCreationAsyncTask = new ImageDatabaseCreationAsyncTask(CatalogDetailsActivity.this, bookRealm, arrayList, CatalogDetailsActivity.this, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_SECOND);
                                imageDatabaseCreationAsyncTask.execute(imageDir, trackablesNewTxtFile);
                            } else {
                                // No images left but a non-empty array: the folder is removed and
                                // scanning continues. With no usable JSON either, the user is
                                // asked to update the book.
                                if (trackablesjsonObjects != null && trackablesjsonArray != null && trackablesjsonArray.length() > 0) {
                                    if (imageDir.exists() && imageDir.isDirectory()) {
                                        String[] allfiles = imageDir.list();
                                        for (int i = 0; i < allfiles.length; i++) {
                                            File file = new File(imageDir, allfiles[i]);
                                            file.delete();
                                        }
                                        imageDir.delete();
                                    }
                                    showWarningMessageForArBeforScanning();
                                } else {
                                    catalogDetailsFragment.showPopUpForUpdateBook(CatalogDetailsActivity.this, "You need to update the book in order to proceed.");
                                }
                            }
                        }
                    }
                    break;
                    case CatalogDetailsFragment.ACTION_MY_TAGS: {
                        MyTagsOfBookActivity.launchMyTagsOfBookActivity(this, catalog.getBook());
                    }
                    break;
                    case CatalogDetailsFragment.ACTION_MAIL_ME_PDF: {
                        // Any dialog found under MailMeDialogFragment.TAG is removed in the same
                        // transaction; addToBackStack lets back pop the dialog.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag(MailMeDialogFragment.TAG);
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Create and show the dialog.
                        MailMeDialogFragment newFragment = MailMeDialogFragment.newInstance(catalog.getBook());
                        newFragment.show(ft, "ImageTargetDialogFragment");
                    }
                    break;
                    case CatalogDetailsFragment.ACTION_OPEN_PDF: {
                        String webUrl = catalog.getBook().getPdfUrl();
                        if (webUrl == null || webUrl.trim().equalsIgnoreCase("")) {
                            return;
                        } else {
                            if (!webUrl.startsWith("https://") && !webUrl.startsWith("http://")) {
                                webUrl = "http://" + webUrl;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(webUrl));
                            startActivity(browserIntent);
                        }
                    }
                    break;
                    case CatalogDetailsFragment.ACTION_CANCEL:
                        // Cancellation goes through cancelDownload, which changes the status only
                        // if the service accepts it.
                        cancelDownload();
                        break;
                }
                break;
        }

    }

    /**
     * Status source depends on ar_nonar: for 2, a database row for the book id means DOWNLOADED;
     * for other values, the file <id>.txt in the book directory decides, e.g. 7.txt for book 7.
     * Neither gives DEFAULT.
     */
    private void refreshDownloadStatus() {
        if (catalog == null) {
            return;
        }
        if (catalog.getBook().getAr_nonar() == 2) {
            DBSource dbSource = new DBSource();
            Book book = dbSource.getBook(this, catalog.getBook().getId());
            if (book != null) {
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            } else {
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        } else {
            if (new File(MyUtils.getBookDirFile(catalog.getBook().getId(), catalog.getBook().getId() + ".txt")).exists()) {
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            } else {
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        }
        catalogDetailsFragment.refreshDownloadStatus();
    }

    private void startDownload() {
        // Without a catalog or a zip URL, the press is ignored with no message.
        if (catalog == null || catalog.getZip_url() == null) {
            return;
        }
        // Same busy check as onServiceConnected: the service accepts one download at a time, so
        // another book's download makes this one wait, with a toast.
        if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
            Toast.makeText(this, R.string.wait_until_downloading, Toast.LENGTH_SHORT).show();
            return;
        }

        // Logs a get_this_book event with the publisher id and name before any directory or
        // service work, so it is recorded even if the path check below fails.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle pressBookBundle = new Bundle();
        pressBookBundle.putString("publisher_id", "" + catalog.getBook().getPublisherId());
        pressBookBundle.putString("publisher_name", catalog.getBook().getPublisher_Name());
        firebaseAnalytics.logEvent("get_this_book", pressBookBundle);

        String path = MyUtils.getBookDirPath(catalog.getBook().getId());
        // A null path means the book directory could not be prepared; the download is abandoned
        // after logging.
        if (path == null) {
            FileLog.e(TAG, "Error creating directories");
            return;
        }
        // The service reads the id, URL, target folder, zip name and catalog from these extras;
        // the zip is named after the book id, e.g. 7.zip.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_id", catalog.getBook().getId());
        intent.putExtra("url", catalog.getZip_url());
        intent.putExtra("path", path);
        intent.putExtra("fileName", catalog.getBook().getId() + ".zip");
        intent.putExtra("catalog", catalog);
        intent.setAction("com.garriza.download_trackable");
        startService(intent);

        // Binding here makes onServiceConnected attach the progress listener for this new
        // download.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        dbAnalyticsEventManager.saveAnalyticsEvents(1012,23,"",(int)bookId,0);//saving data in analytic table for detail page
        // Shows DOWNLOADING straight away, before the service reports any progress.
        catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        catalogDetailsFragment.refreshDownloadStatus();
    }


    /**
     * Shown before every scan. Its OK button checks the camera permission and then starts the
     * scan, requests the permission, or offers the app settings page.
     */
    private void showWarningMessageForArBeforScanning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CatalogDetailsActivity.this);
        builder.setTitle("Safety Warning !");
        builder.setMessage("1. This app requires parental supervision.\n" +
                "2. Please do not use this app while you are on the move. Be aware of your surroundings while using this app.");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Below Android M, permissions are granted at install, so the scan starts
                        // without a runtime check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(CatalogDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                startScan(catalog.getBook());
                            } else if (ActivityCompat.shouldShowRequestPermissionRationale(CatalogDetailsActivity.this, Manifest.permission.CAMERA)) {
                                ActivityCompat.requestPermissions(CatalogDetailsActivity.this
                                        , new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                            } else {
                                AlertDialog alertDialog = null;
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CatalogDetailsActivity.this);
                                alertDialogBuilder.setMessage("Permission to access \"Camera\" required to scan this book");
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        launchSettings();

                                    }
                                });
                                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                                // getButton returns null until the dialog is shown, which is why
                                // these calls come after show().
                                alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                                        .setAllCaps(false);

                                alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE)
                                        .setAllCaps(false);
                            }
                        } else {

                            startScan(catalog.getBook());
                        }

                    }
                });



        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // granted ends up holding the last entry's result; the request carried only CAMERA, so
        // that is the camera answer. An empty grantResults array, as from an interrupted request,
        // leaves it false and shows the denial toast.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            boolean granted = false;
            for (int i = 0, len = grantResults.length; i < len; i++) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                startScan(catalog.getBook());
            } else {
                Toast.makeText(this, "You have denied permission", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * ImageTargetActivity receives the whole Book under the extra key "book".
     */
    private void startScan(Book book) {
        if (book.getParts() != null && book.getParts().size() != 0) {
            Intent intent = new Intent(CatalogDetailsActivity.this, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        } else {

            Intent intent = new Intent(CatalogDetailsActivity.this, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        }
    }

    /**
     * Opens the system settings page for this app, identified by a package: URI built from
     * getPackageName().
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void cancelDownload() {
        // Nothing changes in the UI when no service is connected or setCancelled(true) returns
        // false.
        if (downloadService == null || !downloadService.setCancelled(true)) {
            return;
        }
        // Shows CANCELLED immediately; the service's onCancelled callback then stops it and resets
        // progress to 0.
        catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        catalogDetailsFragment.refreshDownloadStatus();
    }

    /**
     * Checks the files on disk: page.txt for ar_nonar 2, or <id>.txt for other values. Because
     * refreshDownloadStatus checks the database for type 2, this row creation is what lets a
     * type-2 book with page.txt read as DOWNLOADED.
     */
    private void synchronizeWithDB(Book book) {
        boolean downloaded = false;
        if (book.getAr_nonar() == 2) {
            downloaded = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "page.txt")).exists();
        } else {
            downloaded = new File(MyUtils.getBookDirFile(book.getId(), book.getId() + ".txt")).exists();
        }
        if (downloaded) {

            MyBook myBook = new MyBook();
            myBook.setBook(book);
            ArrayList<MyBook> myBooks = new ArrayList<>();
            myBooks.add(myBook);
            DBService.actionCreateBookIfNotExist(this, myBooks);
        }
    }

    /**
     * Nothing to show when the task starts; the progress bar keeps the value last set by the
     * download.
     */
    @Override
    public void onPreExcute() {

    }

    /**
     * End of the build that follows a download (POST_EXECUTE_CALL_BACK_FIRST). Same completion
     * steps as a download that needs no image database.
     */
    @Override
    public void onPostExecute(MyBook result) {

        catalogDetailsFragment.setProgress(100);
        catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
        catalogDetailsFragment.refreshDownloadStatus();
        catalogDetailsFragment.updateBookDownloadingLimit();


    }

    /**
     * Follows the scan-triggered build (POST_EXECUTE_CALL_BACK_SECOND) and continues into the
     * safety warning and camera permission check, as a scan does when the images are ready.
     */
    @Override
    public void onPostExecuteSecond(MyBook result) {
        showWarningMessageForArBeforScanning();
    }
}
