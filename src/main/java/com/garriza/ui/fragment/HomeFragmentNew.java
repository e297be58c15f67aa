/*
 * Home screen fragment that binds its widgets in onViewCreated, shows a three-column grid of store
 * tiles, and routes taps either to CommonStoreActivity or back to the host activity's search
 * screen. The grid first shows the list cached in DataHolder, then getMenuDataForHomePage replaces
 * both the list and its adapter with the server's list whenever a connection is available. Search
 * text comes from typing, from voice through promptSpeechInput and onActivityResult, or from the
 * autocomplete names that the static addBookNames installs on the static etQuery, which lives from
 * onViewCreated to onDestroyView. A QR scan goes from showPopUpQRDetail through
 * QRCodeScannerActivity to onActivityResult, which checks the locally stored book and its files on
 * disk. From there it starts startScan, builds an image database whose task calls back
 * onPostExecute, asks for a book update, or falls back to verifyBookID on the server.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.MenuHomeModel;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CommonStoreActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.LanguageActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.adapter.MenuHomeAdapter;
import com.garriza.ui.adapter.MenuHomeGridViewAdapter;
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

/**
 * Acts as the click listener for most of its own widgets and as the OnCallBackListener of
 * ImageDatabaseCreationAsyncTask, where only onPostExecute does any work. The Observer update is
 * empty.
 */
public class HomeFragmentNew extends Fragment implements  Observer,
        View.OnClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {

    /**
     * Sent as the last argument of the host activity's interaction callbacks to ask for the search
     * screen. GOTO_MYBOOKS asks for the user's books.
     */
    public static final int GOTO_SEARCH = 1;
    public static final int GOTO_MYBOOKS = 2;
    /**
     * Passed as the sender name in every interaction callback to the host activity.
     */
    public static final String TAG = "HomeFragment";
    /**
     * Sent as the "search_from" extra of every CatalogActivity intent built in startIntentAction.
     */
    private static final String search_from = "normal_search";
    /**
     * Set in onAttach only when the context is an Activity. Intents, dialogs, toasts and file
     * lookups below use it, so they need the fragment to be attached.
     */
    private Activity activity;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * The last scanned book read in showBookDetails. Tapping the cover passes it to
     * MyTagsOfBookActivity, and it stays null when no book was retrieved.
     */
    private Book book;
    private RecyclerView rvHomeMenu;
    private MenuHomeAdapter menuHomeAdapter;
    private MenuHomeGridViewAdapter menuHomeGridViewAdapter;
    /**
     * Must stay the very list the current MenuHomeAdapter shows, because the tile click handler
     * indexes it by adapter position. onSuccess therefore replaces this field and the adapter
     * together.
     */
    private ArrayList<MenuHomeModel> menuHomeModels;
    private View viewError;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private Button btnRetry;
    private Button btnSettings;
    private AlertDialog.Builder builder;
    /**
     * etQuery and adapter are static so the static addBookNames can reach them. Each onViewCreated
     * reassigns etQuery and onDestroyView clears both; addBookNames does nothing while etQuery is
     * null.
     */
    private static AutoCompleteTextView etQuery;
    private static ArrayAdapter<String> adapter;
    private LinearLayout llBookLibrary;
    private LinearLayout llMyBooks;
    private ImageView ivBookCover;
    private ImageView ivMyBooks;
    private LinearLayout llLastScanned;
    private TextView tvBookName;
    private TextView tvPublisherName;
    private TextView text_book_library;
    private TextView text_my_books;
    private Button btnScan;
    private Button btnHelp;
    private Button btnLanguage;
    private ImageButton ibQRCodeReader;
    private FrameLayout flQRCode;
    private ImageView imgRecordingSearch;
    private TextView tv_advanced_search;
    private CardView cardview;
    private Button btnSearch;
    /**
     * Both request codes are compile-time constants, as the switch in onActivityResult requires.
     * Speech results come back under 100 and QR scanner results under 200.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int requestCodeForQRCodeReader = 200;
    /**
     * Built on the first loadImage call and then reused for every later image.
     */
    private DisplayImageOptions options;
    /**
     * Elapsed-realtime milliseconds of the last accepted scan-button tap. It starts at 0, so the
     * first tap passes once the device has been up for more than a second.
     */
    private long lastClickTime;
    /**
     * Static, so it is shared by all instances. performSearch sets it to true on an empty query
     * and clears it on a valid one.
     */
    static boolean isErrorSet;
    public HomeFragmentNew() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs after onAttach, so getActivity() is non-null here for the builder, the
        // window and the analytics manager.
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());
        // ADJUST_PAN moves the window up so the focused search box stays above the keyboard,
        // rather than resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
    }

    public static HomeFragmentNew newInstance() {
        // Takes no arguments, and the fragment keeps no Bundle state.
        return new HomeFragmentNew();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            this.activity =(Activity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the statics here makes a later addBookNames call return at once instead of
        // touching a view that has been destroyed.
        super.onDestroyView();
        etQuery = null;
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // etQuery has to be assigned before addBookNames runs further down, because that method
        // returns without doing anything while etQuery is null.
        etQuery = (AutoCompleteTextView) view.findViewById(R.id.etQuery);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        llBookLibrary = (LinearLayout) view.findViewById(R.id.ll_book_library);
        llMyBooks = (LinearLayout) view.findViewById(R.id.ll_my_books);
        llLastScanned = (LinearLayout) view.findViewById(R.id.ll_last_scanned);
        tvBookName = (TextView) view.findViewById(R.id.tv_book_name);
        tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
        ivBookCover = (ImageView) view.findViewById(R.id.iv_book_cover);
        ivMyBooks = (ImageView) view.findViewById(R.id.iv_my_books);
        btnScan = (Button) view.findViewById(R.id.btn_scan);
        btnHelp = (Button) view.findViewById(R.id.btn_help_new);
        btnLanguage = (Button) view.findViewById(R.id.btn_language_new);
        text_book_library = (TextView) view.findViewById(R.id.text_book_library);
        text_my_books = (TextView) view.findViewById(R.id.text_my_books);
        tv_advanced_search = (TextView) view.findViewById(R.id.tv_advanced_search);
        ibQRCodeReader = (ImageButton)view.findViewById(R.id.imb_QR_Reader);
        flQRCode = (FrameLayout)view.findViewById(R.id.fl_QRCode);
        cardview =  (CardView)view.findViewById(R.id.card_view);
        viewError = view.findViewById(R.id.error);
        btnRetry = (Button) view.findViewById(R.id.btnFirst);
        btnRetry.setOnClickListener(this);
        btnSettings = (Button) view.findViewById(R.id.btnSecond);
        // Opens the device Wi-Fi settings from the error view. MyUtils does this with the attached
        // activity.
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.goToWifiSetting(activity);
            }
        });
        contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        imgRecordingSearch = (ImageView) view.findViewById(R.id.img_audio_recording);
        imgRecordingSearch.setOnClickListener(this);
        rvHomeMenu = (RecyclerView) view.findViewById(R.id.rv_Home_Menu);
        // Starts empty, then takes the list that DataHolder cached from an earlier fetch, so the
        // grid is filled at once instead of waiting for the network. The adapter then shares that
        // same list instance with DataHolder.
        menuHomeModels = new ArrayList<>();
        if(DataHolder.getInstance().getMenuHomeModels()!=null){
            menuHomeModels = DataHolder.getInstance().getMenuHomeModels();
        }
        menuHomeAdapter = new MenuHomeAdapter(getActivity(), menuHomeModels);
        // Three columns, so with seven tiles the grid has rows of 3, 3 and 1.
        rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvHomeMenu.setAdapter(menuHomeAdapter);
        rvHomeMenu.addOnItemTouchListener(new MyRecyclerItemClickListener(getActivity(), rvHomeMenu, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                MenuHomeModel menuHomeModel = menuHomeModels.get(position);
                // A tile whose menu_status is 2 is shown but does nothing when tapped. Tiles with
                // status 0 never reach the list, because getMenuDataForHomePage drops them.
                if(menuHomeModel.getMenu_status() == 2)
                    return;
                // Routing by store_type_id: 1 to 8, 27, 28 and 31 open CommonStoreActivity with
                // STORE_TYPE equal to the id and the tile title. 9 asks the host for search with
                // 0, and 11 to 25 ask the host for search with the id itself. Any other id, such
                // as 10, 26, 29 or 30, only shows a toast.
                switch (menuHomeModel.getStore_type_id()) {
                    case 1: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 1);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 2: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 2);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 3: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 3);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 4: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 4);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 5: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 5);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 6: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 6);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 7: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 7);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 8: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 8);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 9: {
                        ((OnHomeFragmentInteractionListener)getActivity()).onHomeFragmentInteraction(
                                0,
                                HomeFragmentNew.TAG,
                                GOTO_SEARCH);
                    } break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25: {
                        ((OnHomeFragmentInteractionListener)getActivity()).onHomeFragmentInteraction(
                                menuHomeModel.getStore_type_id(),
                                HomeFragmentNew.TAG,
                                GOTO_SEARCH);
                    } break;
                    case 27: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 27);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 28: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 28);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    case 31: {
                        Intent intent = new Intent(getActivity(), CommonStoreActivity.class);
                        intent.putExtra("STORE_TYPE", 31);
                        intent.putExtra("ACTIVITY_TITLE", menuHomeModels.get(position).getMenu_title());
                        startActivity(intent);
                    } break;
                    // Reached by any store type that no case lists, including a tile whose
                    // store_type field was missing, if MenuHomeModel's default id falls outside
                    // the listed cases.
                    default: {
                        Toast.makeText(getActivity(), "Technical Error!", Toast.LENGTH_LONG).show();
                    } break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Each tile width is a third of the screen width minus a margin; the banner width uses a
        // smaller margin. On a 1080-pixel phone: width = 360 - 80 = 280, banner = 360 - 30 = 330,
        // height = 280 - 40 = 240. On a 1600-pixel tablet: 533 - 120 = 413, banner 533 - 80 = 453,
        // height 413 - 80 = 333.
        boolean IS_TABLET = isTablet(getActivity());
        int execessWidth = 80;
        int execessWidth_banner = 30;
        if(IS_TABLET) {
            execessWidth_banner = 80;
            execessWidth = 120;
        }
        int width = ((getScreenDimension()/3)-execessWidth);
        final int final_banner_width = ((getScreenDimension()/3)-execessWidth_banner);
        int height = (width-40);
        if(isTablet(getActivity())) {
            height = (width-80);
        }
        // The grid-view adapter receives the computed tile width, tile height and banner width.
        menuHomeGridViewAdapter = new MenuHomeGridViewAdapter(getActivity(), menuHomeModels, width, height, final_banner_width);
        // height may be reassigned above, so this effectively final copy is what the retry
        // listener below can capture. width is never reassigned and can be captured directly.
        final int finalHeight = height;
        // When online, fetches the menu with user id 2. When offline, the error view with retry
        // and settings buttons appears only if no cached tiles exist, so a cached grid stays
        // usable without a connection.
        if(AndroidUtilities.isConnectionAvailable(getActivity())) {
            getMenuDataForHomePage(2, width, height, final_banner_width);
        }else {
            if (menuHomeModels == null || menuHomeModels.size() <= 0) {
                viewError.setVisibility(View.VISIBLE);
            }
        }
        // A view keeps one click listener, so this replaces the earlier setOnClickListener(this)
        // on btnRetry. Retry repeats the same online or offline decision as the initial load.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AndroidUtilities.isConnectionAvailable(getActivity())) {
                    getMenuDataForHomePage(2, width, finalHeight, final_banner_width);
                }else {
                    if (menuHomeModels == null || menuHomeModels.size() <= 0) {
                        viewError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The QR frame is hidden. The card gets zero width and weight 1, so it takes all the
        // horizontal space its LinearLayout parent has left.
        flQRCode.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        cardview.setLayoutParams(layoutParams);

        tv_advanced_search.setVisibility(View.VISIBLE);
        text_book_library.setText("BOOKS LIBRARY");
        btnSearch.setOnClickListener(this);
        llBookLibrary.setOnClickListener(this);
        llMyBooks.setOnClickListener(this);
        llLastScanned.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        ivBookCover.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
        tv_advanced_search.setOnClickListener(this);
        ibQRCodeReader.setOnClickListener(this);
        // Suggestions are installed now only when book names are already loaded. addBookNames is
        // public and static, so it can also fill them in later while this view exists.
        if (DataHolder.getInstance().getAllBookNames() != null
                && DataHolder.getInstance().getAllBookNames().length > 0) {
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);
        }
        // The suggestion drop-down is made as wide as the display in pixels, for example 1080 on a
        // 1080-pixel-wide phone.
        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);
        etQuery.setDropDownWidth(p.x);
        // Tapping the box clears the error that performSearch sets on an empty query.
        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( etQuery.getError() !=null){
                    etQuery.setError(null);
                }

            }
        });
        // The hint is hidden while the box has focus and restored when focus leaves.
        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    etQuery.setHint("");
                else
                    etQuery.setHint("Search your book");
            }
        });

        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning true consumes it,
                // while any other action returns false and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // Places the cursor after any text already in the box, such as text restored with the view
        // state.
        if (etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                // lastClickTime is updated only on accepted taps. With taps at 5000 ms and 5600
                // ms, the second is ignored; a third at 6100 ms passes.
                lastClickTime = SystemClock.elapsedRealtime();
                // The activity must be MainActivity for this cast. The camera is opened through
                // the fragment tagged "PagerSlidingTabStripFragment", and nothing happens when
                // that fragment is absent and permission is granted.
                PagerSlidingTabStripFragment fragment = (PagerSlidingTabStripFragment) ((MainActivity)activity).getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment");
                // A denied camera permission is not requested at runtime. The dialog offers the
                // app's settings page instead, and it cannot be cancelled by tapping outside.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    builder.setMessage("Permission to access \"Camera\" required to scan this book");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    dialog.show();
                    // AlertDialog creates its buttons only in show(), so the caps setting has to
                    // come after show() or getButton would return null.
                    dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                    dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                } else if (fragment != null) {
                    fragment.launchCamera(activity);
                }
            }
        });
        // Runs last, after every view above has been bound.
        showBookDetails();
    }

    /**
     * Hides the error view and shows the spinner, then asks DataSource for the menu. The callback
     * parses the "stores" array into tiles, caches them and rebuilds the grid. Any parse problem,
     * empty list or status other than "1" goes to onFailure.
     */
    private void getMenuDataForHomePage(int user_id, final int width, final int height, final int final_banner_width) {
        viewError.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        new DataSource(getActivity()).getMenuDataForHomePage(user_id, new DataSource.JSONObjectApiCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                contentLoadingProgressBar.hide();
                if(response!=null){
                    try{
                        String status = "";
                        // A missing or JSON-null status leaves the empty string, which matches
                        // neither "1" nor "0" and so ends in onFailure.
                        if (isValid(response, "status")) {
                            status = response.getString("status");
                        }
                        if (status.equals("1")) {
                            // This local list shadows the field. The field is replaced only after
                            // the whole array has parsed, so an exception halfway through leaves
                            // the old grid untouched.
                            ArrayList<MenuHomeModel> menuHomeModels = new ArrayList<>();
                            // getJSONArray throws when "stores" is missing or is not an array, and
                            // the catch below turns that into onFailure.
                            JSONArray stores = response.getJSONArray("stores");
                            if(stores.length()>0) {
                                for (int i=0;i<stores.length(); i++) {
                                    JSONObject store_object = stores.getJSONObject(i);
                                    MenuHomeModel menuHomeModel = new MenuHomeModel();
                                    // Each field is copied only when present and not JSON null.
                                    // Missing fields keep whatever MenuHomeModel starts with.
                                    if (isValid(store_object, "id")) {
                                        menuHomeModel.setId(store_object.getInt("id"));
                                    }
                                    if (isValid(store_object, "name")) {
                                        menuHomeModel.setMenu_title(store_object.getString("name"));
                                    }
                                    if (isValid(store_object, "store_type")) {
                                        menuHomeModel.setStore_type_id(store_object.getInt("store_type"));
                                    }
                                    if (isValid(store_object, "app_id")) {
                                        menuHomeModel.setApp_id(store_object.getInt("app_id"));
                                    }
                                    if (isValid(store_object, "store_order")) {
                                        menuHomeModel.setMenu_order(store_object.getInt("store_order"));
                                    }
                                    if (isValid(store_object, "is_active")) {
                                        menuHomeModel.setMenu_status(store_object.getInt("is_active"));
                                    }
                                    if (isValid(store_object, "is_new")) {
                                        menuHomeModel.setMenu_is_new(store_object.getInt("is_new"));
                                    }
                                    // The icon depends on the store type. Any type not listed
                                    // here, for example 26, gets the same icon as type 2.
                                    if(menuHomeModel.getStore_type_id() == 1 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_scanablebooks);
                                    }else if(menuHomeModel.getStore_type_id() == 2 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_free_books);
                                    }else if(menuHomeModel.getStore_type_id() == 9) {
                                        menuHomeModel.setMeun_icon(R.drawable.iv_hp_books);
                                    }else if(menuHomeModel.getStore_type_id() == 3 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_educational_videos);
                                    }else if(menuHomeModel.getStore_type_id() == 4 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ebooks);
                                    }else if(menuHomeModel.getStore_type_id() == 5 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_worksheet);
                                    }else if(menuHomeModel.getStore_type_id() == 6 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ncert);
                                    }else if(menuHomeModel.getStore_type_id() == 7 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_shop);
                                    }else if(menuHomeModel.getStore_type_id() == 8 ) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_sample_papers);
                                    }else if(menuHomeModel.getStore_type_id() == 11) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_nursery);
                                    }else if(menuHomeModel.getStore_type_id() == 12) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_lkg);
                                    }else if(menuHomeModel.getStore_type_id() == 13) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ukg);
                                    }else if(menuHomeModel.getStore_type_id() == 14) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_first);
                                    }else if(menuHomeModel.getStore_type_id() == 15) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_second);
                                    }else if(menuHomeModel.getStore_type_id() == 16) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_third);
                                    }else if(menuHomeModel.getStore_type_id() == 17) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_fourth);
                                    }else if(menuHomeModel.getStore_type_id() == 18) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_fifth);
                                    }else if(menuHomeModel.getStore_type_id() == 19) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_sixth);
                                    }else if(menuHomeModel.getStore_type_id() == 20) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_seventh);
                                    }else if(menuHomeModel.getStore_type_id() == 21) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_eighth);
                                    }else if(menuHomeModel.getStore_type_id() == 22) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_ninth);
                                    }else if(menuHomeModel.getStore_type_id() == 23) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_tenth);
                                    }else if(menuHomeModel.getStore_type_id() == 24) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_eleventh);
                                    }else if(menuHomeModel.getStore_type_id() == 25) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_class_twelfth);
                                    }else if(menuHomeModel.getStore_type_id() == 31) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_ias);
                                    }else if(menuHomeModel.getStore_type_id() == 27) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_jeemain);
                                    }else if(menuHomeModel.getStore_type_id() == 28) {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_neet);
                                    }else {
                                        menuHomeModel.setMeun_icon(R.drawable.home_icon_free_books);
                                    }
                                    // Tiles with is_active 0 are dropped. Those with 2 are kept
                                    // and shown, but the click handler ignores them.
                                    if(menuHomeModel.getMenu_status()!=0){
                                        menuHomeModels.add(menuHomeModel);
                                    }
                                }
                                // Cached so the next onViewCreated can show these tiles at once,
                                // even offline.
                                DataHolder.getInstance().setMenuHomeModels(menuHomeModels);
                                // The field and a new adapter built on the same list are set
                                // together, so click positions keep indexing exactly what the grid
                                // shows.
                                HomeFragmentNew.this.menuHomeModels = menuHomeModels;
                                menuHomeAdapter = new MenuHomeAdapter(getActivity(), menuHomeModels);
                                rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                rvHomeMenu.setAdapter(menuHomeAdapter);
                            }else {
                                // A "stores" array with no entries counts as a failure and shows
                                // the error view and toast.
                                onFailure(null);
                            }
                        }else if (status.equals("0")) {
                            onFailure(null);
                        }else {
                            onFailure(null);
                        }
                    }catch (Exception e){
                        onFailure(null);
                    }
                }else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                contentLoadingProgressBar.hide();
                viewError.setVisibility(View.VISIBLE);
                if(!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(),
                            "Please check your Internet connection and try again. ",
                            Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getActivity(),
                            "Getting some technical issue -----outer",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Does nothing until onViewCreated has assigned etQuery. Each call replaces the adapter. A
     * threshold of 1 shows suggestions after the first typed character.
     */
    public static void addBookNames(String[] bookNames, Activity activity) {
        if (etQuery == null) {
            return;
        }
        adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, bookNames);

        etQuery.setThreshold(1);
        etQuery.setAdapter(adapter);

    }

    private void launchSettings() {
        // Opens this app's own details page in system settings, where the user can grant the
        // camera permission. Callers use it from the permission dialogs.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }
    @Override
    public void onResume() {
        // Does nothing beyond the superclass. The last-scanned card is refreshed only in
        // onViewCreated.
        super.onResume();
    }

    private void showBookDetails() {
        // When MyUtils says the camera can't be launched, the card becomes INVISIBLE, which keeps
        // its layout space, rather than GONE.
        if (!MyUtils.canLaunchCamera(getActivity())) {
            llLastScanned.setVisibility(View.INVISIBLE);
            return;
        }
        // retrieveBook returns an array whose first element is cast to Book. When that element is
        // null, the card keeps the visibility it has in the layout.
        book = (Book) MyUtils.retrieveBook(activity)[0];
        if (book != null) {
            Log.d("home", book.toString());
            llLastScanned.setVisibility(View.VISIBLE);
            tvBookName.setText(book.getName());
            tvPublisherName.setText(book.getPublisher_Name());
            loadImage(book.getThumbImageUri(), ivBookCover);
        }
    }

    private void loadImage(String imageUrl, ImageView imageView) {
        // The stub drawable covers loading, an empty URI and failure. Results are cached in memory
        // and on disk, and RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }
        ImageLoader.getInstance().displayImage(imageUrl , imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The one-second fade-in runs only when a bitmap actually arrived, not for the
                // stub shown on failure.
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                }
            }
        });

    }

    private void performSearch() {
        // The text is read before validation and sent untrimmed, so "  maths " reaches
        // CatalogActivity with its spaces. A blank query only sets the error.
        String searchQuery = etQuery.getText().toString();
        if (!isPreparedForSearching()){
            etQuery.setHint("");
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
            return;
        }
        else {
            isErrorSet = false;
        }
        // Series id 0 and search type 2 are passed for every search started from this box.
        startIntentAction(searchQuery, 0, 2);
    }
    private boolean isPreparedForSearching() {
        // Uses the trimmed length, so a query of only spaces is rejected. As a side effect, an
        // accepted query has its cursor moved to the end.
        if(etQuery.getText().toString().trim().length() !=0){
            etQuery.setSelection(etQuery.length());
            return true;
        }
        return false;
    }
    private void startIntentAction(String query, long sId, int search_type) {
        // The query is also stored in DataHolder besides the intent extra. publisher_id is always
        // 2.
        DataHolder.getInstance().setQuery(query);
        Intent catalogActivity = new Intent(activity, CatalogActivity.class);
        catalogActivity.putExtra("query", query);
        catalogActivity.putExtra("publisher_id", 2);
        catalogActivity.putExtra("search_type", search_type);
        catalogActivity.putExtra("book_series_id", sId );
        catalogActivity.putExtra("search_from", search_from);
        // Started from the activity rather than the fragment, with no request code, so no result
        // comes back here.
        activity.startActivity(catalogActivity);
    }

    @Override
    public void onClick(View v) {
        // Handles the views that were given this fragment as their click listener. The two
        // tile-area cases require the host activity to implement OnFragmentInteractionListener.
        switch (v.getId()) {
            case R.id.ll_book_library:
                ((OnFragmentInteractionListener)getActivity()).onFragmentInteraction(HomeFragmentNew.TAG, GOTO_SEARCH);
                break;
            case R.id.ll_my_books:
                ((OnFragmentInteractionListener)getActivity()).onFragmentInteraction(HomeFragmentNew.TAG, GOTO_MYBOOKS);
                break;
            case R.id.btn_help_new:
                Intent help_intent = new Intent(getActivity(), HelpActivity.class);
                help_intent.putExtra("title",getResources().getString(R.string.help));
                startActivity(help_intent);
                break;
            case R.id.btn_language_new:
                Intent language_intent = new Intent(getActivity(), LanguageActivity.class);
                language_intent.putExtra("title",getResources().getString(R.string.language));
                startActivity(language_intent);
                break;
            case R.id.btn_search:
                performSearch();
                break;
            case R.id.img_audio_recording:
                // launch a dialog to get audio recording
                promptSpeechInput();
                break;
            case R.id.iv_book_cover:
                // Passes the book last read by showBookDetails, which may be null when nothing was
                // retrieved.
                MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);
                break;
            case R.id.tv_advanced_search:

                // Advanced search needs a connection. Without one, only a short toast appears.
                if(!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                }
                break;
            case R.id.imb_QR_Reader:
                showPopUpQRDetail(activity);
                break;
        }
    }

    /**
     * Showing google speech input
     */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the default locale's language tag, for example
        // "en-US". Devices with no recognizer throw ActivityNotFoundException, which is turned
        // into a toast.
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
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Recognizer results are ordered best first, so the top match is used. It only
                    // fills the search box, and the user still has to start the search.
                    String query_founds = result.get(0);
                    etQuery.setText(query_founds);
                }
                break;
            }
            // Runs only on RESULT_OK. The "book_id" extra must be present and numeric, because
            // parseLong throws on anything else.
            case requestCodeForQRCodeReader:{
                if (resultCode == Activity.RESULT_OK) {
                    String returnedBookId = data.getExtras().getString("book_id");
                    Log.v("book_id", returnedBookId);
                    DBSource dbSource = new DBSource();
                    // The book is looked up in the local database first. Only a miss goes to the
                    // server through verifyBookID.
                    Book book = dbSource.getBook(activity, Long.parseLong(returnedBookId));
                    if(book!=null) {
                        // android_ar 2 opens the tag screen at once, and 0 asks for a book update.
                        // Any other value checks the downloaded files before scanning.
                        if(book.getAndroid_ar() ==2) {
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);
                        }else {
                            MyBook myBook = new MyBook();
                            myBook.setBook(book);

                            if(myBook.getBook().getAndroid_ar()==0){
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                            }else {
                                // trackablesnew.txt in the book's folder lists the image database
                                // entries under "image_database". A missing file leaves both
                                // jsonObject and jsonArray null.
                                File trackables = new File(MyUtils.getBookDirFile(myBook.getBook().getId(),
                                        "trackablesnew.txt"));
                                JSONObject jsonObject = null;
                                JSONArray jsonArray =null;
                                if (trackables.exists()) {
                                    jsonObject = SDKUtils.readJsonObjectFromPath(trackables);
                                    try {
                                        jsonArray = jsonObject.getJSONArray("image_database");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The images sit in a subfolder named after the book id, for
                                // example "57" for book 57. list() returns null when it doesn't
                                // exist.
                                File image_dir = new File(MyUtils.getBookDirFile(myBook.getBook().getId(),
                                        String.valueOf(myBook.getBook().getId())));
                                String[] files = image_dir.list();
                                ArrayList<String> files_image = new ArrayList<>();
                                if(files!=null){
                                    for (int ii =0; ii<files.length; ii++){
                                        // Any name containing one of these extensions counts as an
                                        // image, so "p1.jpg.tmp" is counted along with "p1.jpg".
                                        if(files[ii].contains(".jpg") || files[ii].contains(".png") || files[ii].contains(".jpeg")){
                                            files_image.add( files[ii]);
                                        }
                                    }
                                }
                                // The database counts as complete when it has as many entries as
                                // there are images, for example 12 entries and 12 images. The
                                // loose images are then deleted before scanning; File.delete does
                                // not remove a folder that still holds a subfolder.
                                if(jsonObject!=null && jsonArray!= null && jsonArray.length()>0 && files_image.size()==jsonArray.length()) {
                                    if (image_dir.exists() && image_dir.isDirectory()) {
                                        String[] children = image_dir.list();
                                        for (int j = 0; j < children.length; j++) {
                                            new File(image_dir, children[j]).delete();
                                        }
                                        image_dir.delete();
                                    }
                                    startScan(myBook.getBook());
                                }else {
                                    // Images exist but their count differs, for example 12 entries
                                    // and 5 images. The task rebuilds the database from the folder
                                    // and the trackables file, and this fragment's onPostExecute
                                    // then starts the scan.
                                    if (files_image.size() > 0) {
                                        new ImageDatabaseCreationAsyncTask(getActivity(), myBook, files_image, this, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_FIRST).execute(image_dir, trackables);
                                    }else if(jsonObject!=null && jsonArray!= null && jsonArray.length()>0) {
                                        if (image_dir.exists() && image_dir.isDirectory()) {
                                            String[] children = image_dir.list();
                                            for (int j = 0; j < children.length; j++) {
                                                new File(image_dir, children[j]).delete();
                                            }
                                            image_dir.delete();
                                        }
                                        startScan(myBook.getBook());
                                    }else{
                                        // With neither images nor database entries, the user is
                                        // asked to update the book.
                                        showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                                    }
                                }
                            }

                        }

                    }else {
                        verifyBookID(returnedBookId);
                    }
                }
            }
        }
    }


    public void showPopUpQRDetail(Context context) {
        // Fills the app name into the body text and the caption through AndroidUtilities. The
        // listeners set to this fragment below are replaced after show() by the dialog-specific
        // listeners.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomDialog);
        View viewIn = getLayoutInflater().inflate(R.layout.alert_pop_qr_code_detail, null);
        TextView tvBody = (TextView) viewIn.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) viewIn.findViewById(R.id.imv_close);
        ImageView imv_QR_Code = (ImageView) viewIn.findViewById(R.id.imv_QR_Code);
        Button btn_QR_Code_Scan = (Button) viewIn.findViewById(R.id.btn_QR_Code_Scan);
        TextView tv_App_Name = (TextView) viewIn.findViewById(R.id.tv_App_Name);
        tvBody.setText("Please make sure that you are scanning a QR Code which says:\n \"Scan with "+ AndroidUtilities.getApplicationName(context)+ " App\"");
        tv_App_Name.setText(AndroidUtilities.getApplicationName(context)+ " App");
        imv_QR_Code.setImageResource(R.drawable.qr_code_with_scan);
        btn_QR_Code_Scan.setOnClickListener(this);
        imv_close.setOnClickListener(this);
        builder.setView(viewIn);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btn_QR_Code_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the permission check, and the scanner is started
                // for a result so the outcome reaches onActivityResult under request code 200.
                alertDialog.dismiss();
                // The dialog is dismissed before the permission check, so a denied camera permission
                // leaves only the settings prompt on screen.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new  androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    builder.setMessage("Permission to access \"Camera\" required to scan QR Code");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                    dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                } else {
                    Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                    startActivityForResult(intent, requestCodeForQRCodeReader);
                }
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    private void startScan(Book book) {
        // Uses the same settings-page prompt as the scan button. With the permission granted,
        // ImageTargetActivity gets the book under "book" whether or not it has parts.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            androidx.appcompat.app.AlertDialog.Builder builder = new  androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setMessage("Permission to access \"Camera\" required to scan this book");
            builder.setCancelable(false);
            builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        } else if(book.getParts()!=null && book.getParts().size()!=0){
            Intent intent = new Intent(activity, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ImageTargetActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
        }
    }

    private void verifyBookID(String book_id) {
        // The progress dialog stays up during the request, and both callbacks dismiss it before
        // doing anything else.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("Verifying please wait...");
        pd.show();
        // parseLong throws NumberFormatException on a non-numeric id, before any request is made.
        new DataSource(getActivity()).verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                pd.dismiss();
                if(response!=null) {
                    try {
                        String status = "";
                        if (isValid(response, "status")) {
                            status = response.getString("status");
                        }
                        // Only the first element of "details" is used. Without details,
                        // details_obj stays null and isValid returns false for every field read
                        // from it.
                        JSONArray details = null;
                        if (isValid(response, "details")) {
                            details = response.getJSONArray("details");
                        }
                        JSONObject details_obj = null;
                        if(details!=null && details.length() >0){
                            details_obj = details.getJSONObject(0);
                        }
                        // Fields are read as strings and parsed, so
                        // {"status":"1","details":[{"is_free":"1","ar_nonar":"2","android_ar":"1"}]}
                        // opens details with 1, 2 and 1. An empty is_free or android_ar makes
                        // parseInt throw, which the catch turns into onFailure.
                        if (status.equals("1")) {
                            String is_free_book ="";
                            if (isValid(details_obj, "is_free")) {
                                is_free_book = details_obj.getString("is_free");
                            }
                            String ar_nonar ="";
                            if (isValid(details_obj, "ar_nonar")) {
                                ar_nonar = details_obj.getString("ar_nonar");
                            }
                            String andriod_ar ="";
                            if (isValid(details_obj, "android_ar")) {
                                andriod_ar = details_obj.getString("android_ar");
                            }
                            // An empty ar_nonar, which includes missing details, ends the callback
                            // silently without any screen or message.
                            if(!ar_nonar.equals("")) {
                                Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
                                intent.putExtra("is_free_book", Integer.parseInt(is_free_book));
                                intent.putExtra("catalog", 0);
                                intent.putExtra("book_id", Long.parseLong(book_id));
                                intent.putExtra("ar_nonar", Integer.parseInt(ar_nonar));
                                intent.putExtra("android_ar", Integer.parseInt(andriod_ar));
                                startActivity(intent);
                           }
                        }else if (status.equals("2")) {
                            // Status 2 shows a prompt to open a store listing for another app
                            // instead of any book screen.
                            showPopUpPlaystore(activity, "Kindly scan this QR Code with Garriza app");
                        }else if (status.equals("0")) {
                            // Status 0 means the code is not a valid book. The dialog's Try Again
                            // reopens the scanner.
                            showAlertDialog(activity, "Invalid QR Code", "Error");
                        }else {
                            onFailure(null);
                        }
                    }catch (Exception e){
                        onFailure(null);
                    }
                }else {
                    onFailure(null);
                }

            }
            @Override
            public void onFailure(Throwable e) {
                // Uses the activity field rather than getActivity() for the connectivity check and
                // the toasts.
                pd.dismiss();
                if(!AndroidUtilities.isConnectionAvailable(activity)) {
                    Toast.makeText(activity,
                            "Please check your Internet connection and try again.",
                            Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(activity,
                            "Getting some technical issue",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    public static boolean isValid(JSONObject jsonObject, String keyName) throws JSONException {
        // False for a null object, a null key, a missing key or a JSON null value. Callers can
        // pass a null object safely and then keep their default value.
        if (jsonObject == null || keyName == null || !jsonObject.has(keyName)
                || jsonObject.isNull(keyName))
            return false;
        return true;
    }
    public void showPopUpPlaystore(Context context, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(message);

        // The positive button dismisses the dialog and then opens the listing with ACTION_VIEW.
        builder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garriza.augmentedreality.books")));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
    public void showAlertDialog(Context context, String message, String title) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle( title );
        builder.setMessage( message );

        // Try Again starts the scanner with the same request code, so the new scan returns to the
        // QR branch of onActivityResult.
        builder.setPositiveButton( "Try Again", new DialogInterface.OnClickListener() {
            @SuppressLint("MissingPermission")
            public void onClick( DialogInterface dialog, int id ) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                startActivityForResult(intent, requestCodeForQRCodeReader);
            }
        } );

        builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id ) {
                dialog.dismiss();
            }
        } );
        builder.create();
        builder.show();
    }

    /**
     * Returns the display width in pixels. The height and density it reads do not affect the
     * result.
     */
    public int getScreenDimension() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int density = metrics.densityDpi;
        return width;
    }

    public boolean isTablet(Context context) {
        // Masks the size bits of screenLayout. Large and xlarge count as tablet, for example size
        // LARGE (3) gives true and NORMAL (2) gives false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    public void onPostExecute(final MyBook myBook) {
        startScan(myBook.getBook());
    }

    @Override
    public void onPostExecuteSecond(MyBook myBook) {

    }

    public void showPopUpForUpdateBook(Context context, String message, final MyBook myBook) {
        // Cannot be dismissed by back or by tapping outside, so only the two buttons close it. The
        // main button needs a connection and otherwise just shows a toast.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewIn= inflater.inflate(R.layout.pop_up_book_updation, null);
        TextView tvBody = (TextView) viewIn.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) viewIn.findViewById(R.id.imv_close);
        Button btn_Delete_Book = (Button) viewIn.findViewById(R.id.btn_Delete_Book);
        tvBody.setText(message);
        builder.setView(viewIn);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        btn_Delete_Book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AndroidUtilities.isConnectionAvailable(context)) {
                    alertDialog.dismiss();
                    // Dismisses first, then opens the book's details for an update.
                    showDetailsFragment(myBook);
                }else {
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    private void showDetailsFragment(MyBook myBook) {
        // Starts CatalogDetailsActivity with the book's id, free flag, ar_nonar and android_ar
        // values. update_book 1 marks it as an update of a book already stored.
        Intent intent = new Intent(activity, CatalogDetailsActivity.class);
        intent.putExtra("is_free_book", myBook.getBook().getIsFreeBook());
        intent.putExtra("book_id", myBook.getBook().getId());
        intent.putExtra("ar_nonar", myBook.getBook().getAr_nonar());
        intent.putExtra("android_ar", myBook.getBook().getAndroid_ar());
        intent.putExtra("update_book", 1);
        startActivity(intent);
    }

    @Override
    public void onPreExcute() {

    }


    @Override
    public void update(Observable observable, Object o) {

    }
}
