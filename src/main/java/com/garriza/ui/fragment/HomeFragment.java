/*
 * Runs the home screen: a search box with book-name autocomplete and voice input, a card for the
 * last scanned book, and a QR code entry point. Two paths lead to scanning, the card's scan button
 * and a QR result handled in onActivityResult. Both compare the "image_database" entries in the
 * book's trackablesnew.txt with the image files in its book folder. From that they launch the
 * camera, build the image database in an ImageDatabaseCreationAsyncTask that calls back into this
 * fragment, or ask the user to update the book. onAttach must store the host activity first, and
 * onResume must load the book before the card's buttons are useful. The search box and its adapter
 * are static, so the static addBookNames can reach whichever instance's view currently holds them.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.LanguageActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements Observer, View.OnClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {

    /**
     * Looked up by tag on each scan-button click that gets past the debounce. onPostExecute later
     * calls launchCamera on it, so the async callback depends on the lookup made by the click that
     * started the task.
     */
    PagerSlidingTabStripFragment pagerSlidingTabStripFragment;

    public static final String TAG = "HomeFragment";

    /**
     * Sent as the "search_from" extra with every search started by startIntentAction.
     */
    private static final String search_from = "normal_search";

    /**
     * Created in onCreate; nothing else in this class reads it.
     */
    private DBAnalyticsEventManager dbAnalyticsEventManager;

    /**
     * Set in onAttach only when the context is an Activity; intents, dialogs and the async task
     * callbacks use it as their context.
     */
    private Activity activity;

    /**
     * Static so that addBookNames, which has no instance, can fill the dropdown. onDestroyView
     * clears it only when it still belongs to this fragment's view.
     */
    private static AutoCompleteTextView etQuery;

    private Button btnSearch, btnScan, btnHelp, btnLanguage;

    private Button btnViewOpen;

    /**
     * Declared for catalog data but never assigned here.
     */
    private ArrayList<Catalog> catalogs;

    private LinearLayout llBookLibrary, llMyBooks, llLastScanned;

    private TextView tvBookName, tvPublisherName;

    private AlertDialog.Builder builder;

    private DisplayImageOptions options;

    private ImageView ivBookCover, ivMyBooks;

    private TextView text_book_library, text_my_books;

    private TextView tv_advanced_search;

    /**
     * Replaced on every addBookNames call and cleared together with etQuery in onDestroyView.
     */
    private static ArrayAdapter<String> adapter;

    private ImageButton ibQRCodeReader;

    private FrameLayout flQRCode;

    private CardView cardview;

    /**
     * Refreshed from MyUtils.retrieveBook on every onResume. The scan button, the open button and
     * the cover image all act on this value, so it may be null until the first resume.
     */
    private Book book;

    /**
     * Elapsed-realtime timestamp of the last accepted scan click, used to drop a second click
     * arriving within one second.
     */
    private long lastClickTime = 0;

    /**
     * Codes passed to the host's onFragmentInteraction; GOTO_MYBOOKS is also sent as the
     * "search_type" extra of a text search.
     */
    public static final int GOTO_SEARCH = 1;
    public static final int GOTO_MYBOOKS = 2;


    private ImageView imgRecordingSearch;

    /**
     * Request codes that onActivityResult switches on to tell a speech result from a QR scanner
     * result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int requestCodeForQRCodeReader = 200;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from getActivity(), which is already available when onCreate runs because onAttach
        // has been called first.
        builder = new AlertDialog.Builder(getActivity());
        // Pan mode shifts the window above the soft keyboard instead of resizing the layout, so
        // the search box stays visible while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
    }


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups and listeners are set in onViewCreated, once
        // the view exists.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Writes the static field, so the dropdown used by addBookNames always belongs to the most
        // recently created view.
        etQuery = view.findViewById(R.id.etQuery);
        btnSearch = view.findViewById(R.id.btn_search);
        llBookLibrary = view.findViewById(R.id.ll_book_library);
        llMyBooks = view.findViewById(R.id.ll_my_books);
        llLastScanned = view.findViewById(R.id.ll_last_scanned);
        tvBookName = view.findViewById(R.id.tv_book_name);
        tvPublisherName = view.findViewById(R.id.tv_publisher_name);
        ivBookCover = view.findViewById(R.id.iv_book_cover);
        ivMyBooks = view.findViewById(R.id.iv_my_books);
        btnScan = view.findViewById(R.id.btn_scan);
        btnViewOpen = view.findViewById(R.id.btn_View_Open);
        btnHelp = view.findViewById(R.id.btn_help);
        btnLanguage = view.findViewById(R.id.btn_language);
        text_book_library = view.findViewById(R.id.text_book_library);
        text_my_books = view.findViewById(R.id.text_my_books);
        tv_advanced_search = view.findViewById(R.id.tv_advanced_search);
        ibQRCodeReader = view.findViewById(R.id.imb_QR_Reader);
        flQRCode = view.findViewById(R.id.fl_QRCode);
        cardview = view.findViewById(R.id.card_view);
        imgRecordingSearch = view.findViewById(R.id.img_audio_recording);

        // The microphone image reaches promptSpeechInput through the shared onClick switch.
        imgRecordingSearch.setOnClickListener(this);

        /*
         * Set Default UI
         * */

        flQRCode.setVisibility(View.GONE);
        // A width of 0 with weight 1 makes the card take up whatever horizontal space its
        // LinearLayout parent has left, instead of sizing to its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        cardview.setLayoutParams(layoutParams);
        tv_advanced_search.setVisibility(View.VISIBLE);
        text_book_library.setText("BOOKS LIBRARY");


        // Every view registered here is dispatched by id in onClick. The scan button's listener is
        // replaced further down by a dedicated one, so the scan button never reaches onClick.
        btnSearch.setOnClickListener(this);
        llBookLibrary.setOnClickListener(this);
        llMyBooks.setOnClickListener(this);
        llLastScanned.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnViewOpen.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        ivBookCover.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
        tv_advanced_search.setOnClickListener(this);
        ibQRCodeReader.setOnClickListener(this);

        // Attaches the autocomplete only if book names are already loaded; a null or empty array
        // leaves the field without an adapter.
        if (DataHolder.getInstance().getAllBookNames() != null && DataHolder.getInstance().getAllBookNames().length > 0) {
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);
        }

        // Reads the display size in pixels so the suggestion dropdown can span the full screen
        // width rather than the width of the text field.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        etQuery.setDropDownWidth(width);

        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field clears the error that performSearch sets on an empty query, so
                // the user can retype without the error icon staying visible.
                if (etQuery.getError() != null) {
                    etQuery.setError(null);
                }
            }
        });

        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Clears the hint while the field has focus and puts back "Search your book" when
                // focus leaves.
                if (hasFocus)
                    etQuery.setHint("");
                else
                    etQuery.setHint("Search your book");
            }
        });

        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same performSearch as the search button.
                // Returning true consumes the action; any other action returns false so the
                // default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });


        // Moves the cursor to the end of any text already present, for example text restored with
        // the view.
        if (etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }
        btnScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Debounce: with a last accepted click at 5000 ms and a new one at 5600 ms, 600 <
                // 1000, so the new click is ignored; a click at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Assumes the host activity is a MainActivity; the result is null if no fragment
                // has this tag, and then nothing below the permission check runs.
                pagerSlidingTabStripFragment = (PagerSlidingTabStripFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment");

                // The camera permission is checked before any file work. When it is denied, a
                // non-cancelable dialog offers the app's settings page, because the scan needs the
                // camera.
                int status = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

                if (status == PackageManager.PERMISSION_DENIED) {
                    AlertDialog.Builder buildernew = new AlertDialog.Builder(getActivity());
                    buildernew.setMessage("Permission to access \"Camera\" required to scan this book");
                    buildernew.setCancelable(false);
                    buildernew.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            launchSettings();
                        }
                    });
                    buildernew.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = buildernew.create();
                    alert.show();
                    // The buttons are looked up after show(), once the dialog has created them, to
                    // turn off all-caps text on both.
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

                } else if (pagerSlidingTabStripFragment != null) {
                    MyBook myBook = new MyBook();
                    // Wraps the last scanned book loaded by showBookDetails, so this path acts on
                    // whatever onResume last read.
                    myBook.setBook(book);
                    // An android_ar value of 0 goes straight to the update prompt and skips the
                    // file checks.
                    if (myBook.getBook().getAndroid_ar() == 0) {
                        showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                    } else {
                        String trackableNew_path = MyUtils.getBookDirFile(myBook.getBook().getId(), "trackablesnew.txt");
                        File trackable = new File(trackableNew_path);

                        JSONObject jsonObject = null;
                        JSONArray imageDatabaseArray = null;
                        // A missing file leaves both JSON values null. A JSONException is only
                        // printed, which leaves the array null, so both cases fall through to the
                        // image-count checks below.
                        if (trackable.exists()) {
                            jsonObject = SDKUtils.readJsonObjectFromPath(trackable);
                            try {
                                imageDatabaseArray = jsonObject.getJSONArray("image_database");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        JSONObject finalJsonObject = jsonObject;
                        JSONArray finalJSONArray = imageDatabaseArray;


                        // The book folder is a child named after the book id, inside the path that
                        // MyUtils builds for that id.
                        String bookFilePath = MyUtils.getBookDirFile(myBook.getBook().getId(), String.valueOf(myBook.getBook().getId()));
                        File bookDir = new File(bookFilePath);
                        String[] listChildNew = bookDir.list();
                        ArrayList<String> arrayListNew = new ArrayList<>();
                        if (listChildNew != null) {
                            for (int i = 0; i < listChildNew.length; i++) {
                                // Matches by substring, so "page1.jpg" counts and so does any name
                                // that merely contains ".png" or ".jpeg".
                                if (listChildNew[i].contains(".jpg") || listChildNew[i].contains(".png") || listChildNew[i].contains(".jpeg")) {
                                    arrayListNew.add(listChildNew[i]);
                                }
                            }
                        }

                        // Decision by counts. With 3 database entries and 3 images, the folder is
                        // emptied and the camera starts. With 2 images, whatever the database
                        // holds, the async task builds the database. With 0 images and 3 entries,
                        // the folder is emptied and the camera starts. With neither images nor
                        // entries, the user is asked to update.
                        if (finalJsonObject != null && finalJSONArray != null && finalJSONArray.length() > 0 && arrayListNew.size() == finalJSONArray.length()) {
                            if (bookDir.exists() && bookDir.isDirectory()) {
                                String[] list = bookDir.list();

                                // Children are deleted one level deep before the folder itself,
                                // since File.delete removes a directory only when it is empty.
                                for (int i = 0; i < list.length; i++) {
                                    String name = list[i];

                                    new File(bookDir, name).delete();
                                }

                                bookDir.delete();
                            }
                            pagerSlidingTabStripFragment.launchCamera(activity);
                        } else if (arrayListNew.size() > 0) {
                            // The FIRST flag is used here and SECOND in the QR path. The task
                            // reports back through this fragment's OnCallBackListener methods,
                            // onPostExecute and onPostExecuteSecond.
                            ImageDatabaseCreationAsyncTask imageDatabaseCreationAsyncTask = new ImageDatabaseCreationAsyncTask(getActivity(), myBook, arrayListNew, HomeFragment.this, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_FIRST);

                            // The folder and the trackable file are passed as the task's
                            // parameters, in that order.
                            imageDatabaseCreationAsyncTask.execute(bookDir, trackable);
                        } else if (finalJsonObject != null && finalJSONArray != null && finalJSONArray.length() > 0) {

                            if (bookDir.exists() && bookDir.isDirectory()) {
                                String[] list = bookDir.list();

                                for (int i = 0; i < list.length; i++) {
                                    String name = list[i];

                                    new File(bookDir, name).delete();
                                }

                                bookDir.delete();
                            }
                            pagerSlidingTabStripFragment.launchCamera(activity);

                        } else {
                            showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                        }

                    }

                }

            }
        });

    }

    /**
     * This writes to the static etQuery and adapter, and does nothing while no HomeFragment view
     * holds etQuery. Each call replaces the previous adapter.
     */
    public static void addBookNames(String[] bookList, Activity activity) {
        if (etQuery == null) {
            return;
        }
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, bookList);
        // A threshold of 1 shows suggestions as soon as one character has been typed.
        etQuery.setThreshold(1);
        etQuery.setAdapter(adapter);
    }

    private void launchSettings() {
        // Opens this app's system details page, where the user can grant the camera permission
        // that the scan and QR flows check for.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Clears the statics only if they still point at this fragment's own field. This keeps a
        // newer HomeFragment's view from being detached by an older one being torn down.
        if (getView() != null && etQuery == getView().findViewById(R.id.etQuery)) {
            etQuery = null;
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the last scanned card reflects any book scanned or opened in
        // another screen since.
        showBookDetails();
    }

    private void showBookDetails() {

        // Only the first element of the returned array is used, cast to Book; the book field is
        // overwritten even when that element is null.
        Object[] objects = MyUtils.retrieveBook(activity);
        Book book = (Book) objects[0];
        this.book = book;
        if (book == null) {
            // INVISIBLE rather than GONE keeps the card's space in the layout while hiding it.
            llLastScanned.setVisibility(View.INVISIBLE);
        } else {
            boolean canShowLastScanned;
            // When getAr_nonar() returns 2 the card's visibility depends on checkLastOpenedBook;
            // for every other value it depends on canLaunchCamera.
            if (book.getAr_nonar() == 2) {
                canShowLastScanned = MyUtils.checkLastOpenedBook(getActivity());
            } else if (book.getAr_nonar() == 3) {
                if (book.getIs_page_download() == 1) {
                    canShowLastScanned = MyUtils.canLaunchCamera(getActivity());
                } else {
                    canShowLastScanned = MyUtils.canLaunchCamera(getActivity());
                }
            } else {
                canShowLastScanned = MyUtils.canLaunchCamera(getActivity());
            }

            if (!canShowLastScanned) {
                llLastScanned.setVisibility(View.INVISIBLE);
            } else if (this.book != null) {
                Log.d("home", this.book.toString());
                llLastScanned.setVisibility(View.VISIBLE);
                tvBookName.setText(this.book.getName());
                tvPublisherName.setText(this.book.getPublisher_Name());
                loadImage(this.book.getThumbImageUri(), ivBookCover);
                // Button choice: value 2 shows only the open button; value 3 with is_page_download
                // 1 shows both; value 3 otherwise, and any other value, show only the scan button.
                if (this.book.getAr_nonar() == 2) {
                    btnViewOpen.setVisibility(View.VISIBLE);
                    btnScan.setVisibility(View.GONE);
                } else if (this.book.getAr_nonar() == 3) {
                    if (this.book.getIs_page_download() == 1) {
                        btnViewOpen.setVisibility(View.VISIBLE);
                        btnScan.setVisibility(View.VISIBLE);
                    } else {
                        btnViewOpen.setVisibility(View.GONE);
                        btnScan.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnViewOpen.setVisibility(View.GONE);
                    btnScan.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    private void loadImage(String uri, ImageView view) {
        // The display options are built once per fragment instance on first use and then reused. A
        // stub drawable covers loading, an empty URI and failure; RGB_565 stores 2 bytes per pixel
        // instead of 4.
        if (options == null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        ImageLoader.getInstance().displayImage(uri, view, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The one-second fade runs only when a bitmap actually arrived, not when the stub
                // is shown after a failure.
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                }
            }
        });

    }

    @Override
    public void update(Observable observable, Object o) {

    }

    private void performSearch() {

        // The raw text is sent, so "  math " passes the trimmed emptiness check and is searched as
        // "  math " with its spaces.
        String typedString = etQuery.getText().toString();
        if (isPreparedForSearching()) {
            isErrorSet = false;
            startIntentAction(typedString, 0, HomeFragment.GOTO_MYBOOKS);
        } else {
            etQuery.setHint("");
            // The error is shown on the field until the user taps it, which the click listener in
            // onViewCreated clears.
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
        }

    }

    private boolean isPreparedForSearching() {

        // The query is valid only if it is non-empty after trimming. On success the cursor is also
        // moved to the end as a side effect.
        if (etQuery.getText().toString().trim().length() != 0) {
            etQuery.setSelection(etQuery.length());
            return true;
        } else {
            return false;
        }
    }

    private void startIntentAction(String typedString, long book_series_id, int which_search) {

        // The query is kept in the shared DataHolder as well as in the intent, so the catalog
        // screen can read it from either.
        DataHolder.getInstance().setQuery(typedString);

        Intent intent = new Intent(activity, CatalogActivity.class);
        intent.putExtra("query", typedString);
        // publisher_id is always 2 here, and a text search always passes book_series_id 0 from
        // performSearch.
        intent.putExtra("publisher_id", 2);
        intent.putExtra("search_type", which_search);
        intent.putExtra("book_series_id", book_series_id);
        intent.putExtra("search_from", search_from);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View view) {

        // Dispatch by view id. The scan button has its own listener and never arrives here; the QR
        // dialog's scan button and close icon are pointed here at first but get their own
        // listeners once the dialog has been created.
        switch (view.getId()) {
            case R.id.btn_search:
                performSearch();
                break;
            case R.id.imb_QR_Reader:
                showPopUpQRDetail(activity);
                break;
            case R.id.ll_book_library:
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, HomeFragment.GOTO_SEARCH);
                break;
            case R.id.ll_my_books:
                ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, HomeFragment.GOTO_MYBOOKS);
                break;
            case R.id.btn_View_Open:
            case R.id.iv_book_cover:
                // The open button and the cover image both open the tag list for the book loaded
                // in onResume.
                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);
                break;
            case R.id.btn_help:
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("title", getResources().getString(R.string.help));
                startActivity(intent);
                break;

            case R.id.btn_language:
                Intent intentLang = new Intent(getActivity(), LanguageActivity.class);
                intentLang.putExtra("title", getResources().getString(R.string.language));
                startActivity(intentLang);
                break;
            case R.id.tv_advanced_search:
                // Advanced search is blocked with a toast when there is no connection; otherwise
                // the filter screen opens.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
                } else {
                    Intent filterint = new Intent(getActivity(), FilterActivity.class);
                    startActivity(filterint);
                }
                break;
            case R.id.img_audio_recording:
                promptSpeechInput();
                break;
        }
    }


    private void promptSpeechInput() {
        // Requests free-form recognition in the device's default locale, for example "en-US". The
        // text comes back to onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "What is your book name ?\n Speak Up !");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or a missing result intent leaves the search field
                // untouched.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry is the recognizer's best match; it is only placed in the
                    // field, and no search starts until the user submits it.
                    String myTextToDisplay = result.get(0);
                    etQuery.setText(myTextToDisplay);
                }
                break;
            }
            case requestCodeForQRCodeReader:
                // RESULT_OK is a static constant of Activity, reached here through the instance.
                if (getActivity().RESULT_OK == resultCode) {

                    // The scanner returns the id as a string in the "book_id" extra.
                    // Long.parseLong turns it into the key for the local database lookup, and the
                    // same string is passed to verifyBookID if no local book is found.
                    final String book_id = data.getExtras().getString("book_id");
                    Log.v("book_id", book_id);
                    DBSource dbSource = new DBSource();
                    Book book = dbSource.getBook(activity, Long.parseLong(book_id));
                    if (book != null) {
                        // A local book whose ar_nonar value is 2 skips the camera checks and opens
                        // its tag list directly.
                        if (book.getAr_nonar() == 2) {
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);
                        } else {
                            MyBook myBook = new MyBook();
                            myBook.setBook(book);
                            if (myBook.getBook().getAndroid_ar() == 0) {
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                            } else {

                                // Same file and image-count decision as the scan button. Here the
                                // camera starts through startScan, which checks the permission
                                // again, and the async task is told to call back through
                                // onPostExecuteSecond.
                                String trackableNew_path = MyUtils.getBookDirFile(myBook.getBook().getId(), "trackablesnew.txt");
                                File trackable = new File(trackableNew_path);


                                JSONObject jsonObject = null;
                                JSONArray imageDatabaseArray = null;
                                if (trackable.exists()) {

                                    jsonObject = SDKUtils.readJsonObjectFromPath(trackable);
                                    try {
                                        imageDatabaseArray = jsonObject.getJSONArray("image_database");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                JSONObject finalJsonObject = jsonObject;
                                JSONArray finalJSONArray = imageDatabaseArray;

                                String bookFilePath = MyUtils.getBookDirFile(myBook.getBook().getId(), String.valueOf(myBook.getBook().getId()));
                                File bookDir = new File(bookFilePath);
                                String[] listChildNew = bookDir.list();
                                ArrayList<String> arrayListNew = new ArrayList<>();
                                if (listChildNew != null) {
                                    for (int i = 0; i < listChildNew.length; i++) {
                                        if (listChildNew[i].contains(".jpg") || listChildNew[i].contains(".png") || listChildNew[i].contains(".jpeg")) {
                                            arrayListNew.add(listChildNew[i]);
                                        }
                                    }
                                }

                                if (finalJsonObject != null && finalJSONArray != null && finalJSONArray.length() > 0 && arrayListNew.size() == finalJSONArray.length()) {

                                    if (bookDir.exists() && bookDir.isDirectory()) {
                                        String[] list = bookDir.list();

                                        for (int i = 0; i < list.length; i++) {
                                            String name = list[i];

                                            new File(bookDir, name).delete();
                                        }

                                        bookDir.delete();
                                    }
                                    startScan(myBook.getBook());

                                } else if (arrayListNew.size() > 0) {
                                    ImageDatabaseCreationAsyncTask imageDatabaseCreationAsyncTask = new ImageDatabaseCreationAsyncTask(getActivity(), myBook, arrayListNew, HomeFragment.this, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_SECOND);
                                    imageDatabaseCreationAsyncTask.execute(bookDir, trackable);
                                } else if (finalJsonObject != null && finalJSONArray != null && finalJSONArray.length() > 0) {

                                    if (bookDir.exists() && bookDir.isDirectory()) {
                                        String[] list = bookDir.list();

                                        for (int i = 0; i < list.length; i++) {
                                            String name = list[i];

                                            new File(bookDir, name).delete();
                                        }

                                        bookDir.delete();
                                    }

                                    startScan(myBook.getBook());

                                } else {
                                    showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                                }


                            }

                        }
                    } else {
                        // A book that is not in the local database is checked with the server
                        // before anything opens.
                        verifyBookID(book_id);
                    }
                }

                break;
        }

    }


    private void showPopUpQRDetail(Context context) {
        // The dialog layout is inflated without a parent because the AlertDialog supplies the
        // container through setView.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View viewOptions = getLayoutInflater().inflate(R.layout.alert_pop_qr_code_detail, null);

        TextView tvBody = viewOptions.findViewById(R.id.tv_Body);

        ImageView imvClose = viewOptions.findViewById(R.id.imv_close);

        ImageView imvQrCode = viewOptions.findViewById(R.id.imv_QR_Code);

        Button button = viewOptions.findViewById(R.id.btn_QR_Code_Scan);

        TextView tvAppName = viewOptions.findViewById(R.id.tv_App_Name);

        // The instructions embed the app's own name, so the text matches whatever label the
        // installed app has.
        tvBody.setText("Please make sure that you are scanning a QR Code which says:\n \"Scan with " + AndroidUtilities.getApplicationName(context) + " App\"");

        tvAppName.setText(AndroidUtilities.getApplicationName(context) + " App");

        imvQrCode.setImageResource(R.drawable.qr_code_with_scan);

        // These listeners are replaced below, after the dialog exists, so that the handlers can
        // dismiss it.
        button.setOnClickListener(this);
        imvClose.setOnClickListener(this);

        builder.setView(viewOptions);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the permission check, so a denied camera
                // permission shows the settings prompt on its own.
                alertDialog.dismiss();
                int status = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (status == PackageManager.PERMISSION_DENIED) {

                    AlertDialog.Builder buildernew = new AlertDialog.Builder(getActivity());
                    buildernew.setMessage("Permission to access \"Camera\" required to scan QR Code");
                    buildernew.setCancelable(false);
                    buildernew.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            launchSettings();
                        }
                    });
                    buildernew.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = buildernew.create();
                    alert.show();
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                } else {
                    Intent intentQRCodeReader = new Intent(getActivity(), QRCodeScannerActivity.class);
                    // Started for a result so that the scanned id comes back to onActivityResult
                    // under requestCodeForQRCodeReader.
                    startActivityForResult(intentQRCodeReader, requestCodeForQRCodeReader);
                }
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    private void startScan(Book book) {

        // The permission is checked again here because this method is reached from the QR result
        // and from onPostExecuteSecond, neither of which checks it first.
        int status = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (status == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder buildernew = new AlertDialog.Builder(getActivity());
            buildernew.setMessage("Permission to access \"Camera\" required to scan this book");
            buildernew.setCancelable(false);
            buildernew.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    launchSettings();
                }
            });
            buildernew.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = buildernew.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } else {

            // Both branches start the same activity with the same "book" extra, whether or not the
            // book has parts.
            if (book.getParts() == null || book.getParts().size() == 0) {
                Intent intent = new Intent(activity, ImageTargetActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ImageTargetActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
            }
        }
    }


    private void verifyBookID(final String book_id) {

        // The progress dialog is dismissed first in both the success and the failure callback, so
        // it cannot stay on screen after the request ends.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Verifying please wait...");
        dialog.show();

        DataSource dataSource = new DataSource(getActivity());
        dataSource.verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                dialog.dismiss();
                if (jsonResponse != null) {

                    try {
                        // Missing or JSON-null keys leave the defaults in place: status "" and no
                        // details array. Only the first element of "details" is used.
                        String status = "";
                        if (isValid(jsonResponse, "status")) {
                            status = jsonResponse.getString("status");
                        }
                        JSONArray productsArr = null;
                        if (isValid(jsonResponse, "details")) {
                            productsArr = jsonResponse.getJSONArray("details");
                        }
                        JSONObject bookObj = null;
                        if (productsArr != null && productsArr.length() > 0) {
                            bookObj = productsArr.getJSONObject(0);
                        }

                        // Status "1" opens the book's details. "2" points the user to the app
                        // store, "0" reports an invalid code, and any other value is handled as a
                        // failure.
                        if (status.equals("1")) {

                            String is_free = "";
                            if (isValid(bookObj, "is_free")) {
                                is_free = bookObj.getString("is_free");
                            }

                            String ar_nonar = "";
                            if (isValid(bookObj, "ar_nonar")) {
                                ar_nonar = bookObj.getString("ar_nonar");
                            }

                            String android_ar = "";
                            if (isValid(bookObj, "android_ar")) {
                                android_ar = bookObj.getString("android_ar");
                            }


                            // An empty ar_nonar means no screen opens. An empty is_free or
                            // android_ar makes Integer.parseInt throw, which the catch below turns
                            // into the failure toast.
                            if (!ar_nonar.equals("")) {
                                Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
                                intent.putExtra("is_free_book", Integer.parseInt(is_free));
                                intent.putExtra("catalog", 0);
                                intent.putExtra("book_id", Long.parseLong(book_id));
                                intent.putExtra("ar_nonar", Integer.parseInt(ar_nonar));
                                intent.putExtra("android_ar", Integer.parseInt(android_ar));
                                startActivity(intent);
                            }
                        } else if (status.equals("2")) {
                            showPopUpPlaystore(activity, "Kindly scan this QR Code with Pagewise app");
                        } else if (status.equals("0")) {
                            showAlertDialog(activity, "Invalid QR Code", "Error");
                        } else {
                            onFailure(null);
                        }

                    } catch (Exception e) {
                        // Any parse or JSON error ends in the same toast as a failed request,
                        // chosen by connectivity.
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                dialog.dismiss();
                // With no connection the user is asked to check the Internet; otherwise a generic
                // technical-issue toast is shown.
                if (!AndroidUtilities.isConnectionAvailable(activity)) {
                    Toast.makeText(activity, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Set by performSearch: true after an empty query showed the error, false after a search was
     * started. It is static, so all instances share it.
     */
    static boolean isErrorSet;

    public static boolean isValid(JSONObject json, String key) throws JSONException {
        // True only for a non-null object and key where the key is present with a non-null value;
        // for example {"status":null} gives false for "status".
        return !(json == null || key == null || !json.has(key) || json.isNull(key));
    }

    private void showPopUpPlaystore(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The positive button dismisses the dialog and opens the store listing through an
        // ACTION_VIEW intent.
        builder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_PLAY_STORE_APP_ID"));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void showAlertDialog(Context context, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Try Again restarts the QR scanner with the same request code, so its result goes through
        // onActivityResult again.
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intentQRCodeReader = new Intent(getActivity(), QRCodeScannerActivity.class);
                startActivityForResult(intentQRCodeReader, requestCodeForQRCodeReader);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showPopUpForUpdateBook(Context context, String message, MyBook myBook) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflate = LayoutInflater.from(context);
        View promptsView = inflate.inflate(R.layout.pop_up_book_updation, null);

        TextView tvBody = promptsView.findViewById(R.id.tv_Body);

        ImageView imvClose = promptsView.findViewById(R.id.imv_close);

        Button button = promptsView.findViewById(R.id.btn_Delete_Book);

        tvBody.setText(message);

        dialog.setView(promptsView);

        final AlertDialog alertDialog = dialog.create();

        alertDialog.show();
        // Called after show(), so the back key and touches outside no longer close the dialog;
        // only the close icon or the button does.
        alertDialog.setCancelable(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the dialog stays open with a toast, so the user can retry
                // from the same prompt.
                if (AndroidUtilities.isConnectionAvailable(context)) {
                    alertDialog.dismiss();
                    showDetailsFragment(myBook);
                } else {
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private void showDetailsFragment(MyBook book) {
        // Despite the name, this starts CatalogDetailsActivity with the book's current flags and
        // update_book set to 1.
        Intent intent = new Intent(activity, CatalogDetailsActivity.class);
        intent.putExtra("is_free_book", book.getBook().getIsFreeBook());
        intent.putExtra("book_id", book.getBook().getId());
        intent.putExtra("ar_nonar", book.getBook().getAr_nonar());
        intent.putExtra("android_ar", book.getBook().getAndroid_ar());
        intent.putExtra("update_book", 1);
        startActivity(intent);

    }

    @Override
    public void onPreExcute() {

    }

    @Override
    public void onPostExecute(MyBook myBook) {
        // Reached after the async task started from the scan button finishes; it uses the tab
        // fragment found on that click to start the camera.
        pagerSlidingTabStripFragment.launchCamera(activity);

    }

    @Override
    public void onPostExecuteSecond(MyBook myBook) {
        // Reached after the async task started from the QR flow finishes; it goes through
        // startScan so the camera permission is checked again.
        startScan(myBook.getBook());

    }

}
