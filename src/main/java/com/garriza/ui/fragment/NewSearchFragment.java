/*
 * Shows a search screen with an autocomplete query box, voice input, a QR-scan entry and a
 * two-column grid of catalog results, and routes taps and scan results to other activities.
 * newInstance packs the arguments into a Bundle, onCreate unpacks them into fields and builds the
 * ad and preference objects, and onViewCreated binds the views, wires the listeners and starts one
 * of four remote loads that fill `catalogs` and the adapter. Tapping a result opens a
 * sibling-books dialog or the details screen; when an interstitial ad is shown instead, its close
 * callback opens the details for `currentSelectedBookPosition`. A QR result comes back through
 * onActivityResult, which looks the book up locally and then scans it, builds an image database,
 * asks for an update or verifies the id remotely. The hosting activity must implement
 * OnFragmentInteractionListener.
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
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.CatalogAdapter;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nortavel.ImageDatabaseCreationAsyncTask;
import com.nortavel.ImageTargetActivity;
import com.nortavel.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements the image-database task listener, so ImageDatabaseCreationAsyncTask can call
 * back into onPostExecute once it has built a book's image data.
 */
public class NewSearchFragment extends Fragment implements View.OnClickListener, ImageDatabaseCreationAsyncTask.OnCallBackListener {
    /**
     * Tag used as this fragment's name, built from the fully qualified class name.
     */
    public static final String TAG = NewSearchFragment.class.getName();
    /**
     * These keys serve as Bundle argument names and also as extra names in startIntentAction, so
     * CatalogActivity receives its extras under the same strings.
     */
    private static final String ARG_QUERY = "query";
    private static final String ARG_PUBLISHER_ID = "publisher_id";
    private static final String ARG_BOOK_ID = "book_id";
    private static final String ARG_SIBLING_BOOK = "is_sibling_visible";
    private static final String ARG_SEARCH_TYPE = "search_type";
    private static final String ARG_BOOK_SERIES_ID = "book_series_id";
    private static final String ARG_CLASS = "class";
    private static final String ARG_SUBJECT = "subject";
    private static final String ARG_SUBJECT_ID = "subject_id";
    private static final String ARG_SEARCH_FROM = "search_from";
    private static final String ARG_ACTION_TYPE = "action_type";
    private static final String ARG_STORE_TYPE = "store_type";
    private static final String ARG_SEARCH_STORE_TYPE = "search_store_type";
    private static final String ARG_ADVANCED_SEARCH_JSON = "json_data";
    private static final String ARG_IS_FROM_ADVANCED_SEARCH = "is_from_advanced_search";

    /**
     * The adapter and the query view are static so that the static addBookNames can reach the view
     * bound by the latest onViewCreated; every instance shares them.
     */
    private static ArrayAdapter<String> adapter;
    private static AutoCompleteTextView etQuery;
    /**
     * Static preference helper, assigned in onCreate and read in onResume to decide whether ads
     * load.
     */
    private static MySharedPreference mySharedPreference;
    /**
     * The two request codes, 100 and 200, let onActivityResult tell a speech result from a
     * QR-scanner result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int requestCodeForQRCodeReader = 200;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; onClick drops clicks that come
     * within 1000 ms of it.
     */
    private long lastClickTime;
    private Activity activity;
    private String query;
    private String search_from;
    private long book_series_id;
    private long book_id;
    /**
     * A value of 1 makes the fragment load the siblings of book_id and send taps straight to
     * details, with no sibling dialog.
     */
    private int sibling_status;
    private String my_class;
    private String subject;
    private int subject_id;
    /**
     * Passed to getCommonStoreData for store searches and to startIntentAction as the store type
     * of a new search.
     */
    private int store_type;
    private FrameLayout flQRCode;
    private ImageButton ibQRCodeReader;
    private Button btn_search;
    private CardView cardview;
    private ImageView imgRecordingSearch;
    private String actionType;
    /**
     * In a normal search, 0 selects getSearchResults and any other value selects
     * getBookCategoryResults.
     */
    private int search_store_type;
    /**
     * Forwarded with advancedSearchJsonData to the data source in getSearchResults.
     */
    private int isFromAdvancedSearch;
    private String advancedSearchJsonData;
    private TextView tv_advanced_search;
    /**
     * The interstitial is created in onCreate and loaded in onResume; its close callback continues
     * the tap flow.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreate, then replaced in onViewCreated by the banner view from the layout.
     */
    private com.google.android.gms.ads.AdView bannerAddViewOne;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed only forwards while attached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the latest result list; the same list goes to the adapter, so a grid position indexes
     * it directly. It is null until a load succeeds.
     */
    private ArrayList<Catalog> catalogs;
    /**
     * Remembered on each tap because the interstitial's onAdClosed has no position of its own.
     */
    private int currentSelectedBookPosition;
    private CatalogAdapter catalogAdapter;
    private SiblingBooksFragment siblingBooksFragment;
    private long publisherId;
    private RecyclerView rvCatalog;
    /**
     * The search type from the arguments, sent with getSearchResults and replaced by refreshData.
     */
    private int searchType;
    /**
     * Set to 2 by performSearch and sent as the search type of the new CatalogActivity search.
     */
    private int search_type = 0;
    /**
     * Store shortcut that the loads keep hidden.
     */
    private RelativeLayout btnToStore;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * state comes back through the arguments Bundle.
     */
    public NewSearchFragment() {
    }

    /**
     * Arguments go into a Bundle rather than straight into fields so they survive recreation.
     * fragment_type is stored under ARG_STORE_TYPE, so a fragment_type of 3 comes back as
     * store_type 3 in onCreate.
     */
    public static NewSearchFragment newInstance(String query, long publisher_id, long book_id, int is_sibling_visible, int search_type, long book_series_id, String my_class, String subject, int subject_id, String search_from, String action_type, String json_data, int is_from_advanced_search, int fragment_type, int search_store_type) {
        NewSearchFragment fragment = new NewSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putLong(ARG_PUBLISHER_ID, publisher_id);
        args.putLong(ARG_BOOK_ID, book_id);
        args.putInt(ARG_SIBLING_BOOK, is_sibling_visible);
        args.putInt(ARG_SEARCH_TYPE, search_type);
        args.putLong(ARG_BOOK_SERIES_ID, book_series_id);
        args.putString(ARG_CLASS, my_class);
        args.putString(ARG_SUBJECT, subject);
        args.putInt(ARG_SUBJECT_ID, subject_id);
        args.putString(ARG_SEARCH_FROM, search_from);
        args.putString(ARG_ACTION_TYPE, action_type);
        args.putString(ARG_ADVANCED_SEARCH_JSON, json_data);
        args.putInt(ARG_IS_FROM_ADVANCED_SEARCH, is_from_advanced_search);
        args.putInt(ARG_STORE_TYPE, fragment_type);
        args.putInt(ARG_SEARCH_STORE_TYPE, search_store_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field, the ad objects, the preference helper and the dialog builder are set only
        // when arguments exist.
        if (getArguments() != null) {
            query = getArguments().getString(ARG_QUERY);
            publisherId = getArguments().getLong(ARG_PUBLISHER_ID);
            book_id = getArguments().getLong(ARG_BOOK_ID);
            sibling_status = getArguments().getInt(ARG_SIBLING_BOOK);
            searchType = getArguments().getInt(ARG_SEARCH_TYPE);
            book_series_id = getArguments().getLong(ARG_BOOK_SERIES_ID);
            my_class = getArguments().getString(ARG_CLASS);
            subject = getArguments().getString(ARG_SUBJECT);
            subject_id = getArguments().getInt(ARG_SUBJECT_ID);
            search_from = getArguments().getString(ARG_SEARCH_FROM);
            actionType = getArguments().getString(ARG_ACTION_TYPE);
            store_type = getArguments().getInt(ARG_STORE_TYPE);
            search_store_type = getArguments().getInt(ARG_SEARCH_STORE_TYPE);
            advancedSearchJsonData = getArguments().getString(ARG_ADVANCED_SEARCH_JSON);
            isFromAdvancedSearch = getArguments().getInt(ARG_IS_FROM_ADVANCED_SEARCH);
            // This banner is temporary; onViewCreated swaps in the banner from the layout.
            bannerAddViewOne = new com.google.android.gms.ads.AdView(getActivity());
            mInterstitialAd = new InterstitialAd(getActivity());
            // The interstitial needs its ad unit id before the first loadAd in
            // addInterstitialAddListener.
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.google_addMob_addUnit));
            mySharedPreference = new MySharedPreference(getActivity());
            builder = new AlertDialog.Builder(getActivity());
        }
    }

    private AlertDialog.Builder builder;

    /**
     * Starts a fresh interstitial load on each call and installs its listener. Apart from logging,
     * the listener only acts on close, where it opens the details for the last tapped result. This
     * hands control back after the tap handler showed the ad instead of opening details.
     */
    private void addInterstitialAddListener() {
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.d("addUnit..", "addInterstitialAddListener: ");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d("addUnit", "onAdLoaded: ");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.d("addUnit", "onAdFailedToLoad: ");

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    Log.d("addUnit", "onAdOpened: ");
                }

                @Override
                public void onAdClicked() {
                    Log.d("addUnit", "onAdClicked: ");

                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    Log.d("addUnit", "onAdLeftApplication: ");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    Log.d("addUnit", "onAdClosed: ");
                    // Continues the tap that showed the ad, using the position stored when the
                    // item was tapped.
                    showDetailsFragment(currentSelectedBookPosition);

                }

            });
        }

    }

    private TextView tvToStoreLibrary;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search_new, container, false);

    }

    private ContentLoadingProgressBar contentLoadingProgressBar;
    private TextView tvErrorMessage, tvNetworkErrorMsg;
    private View viewError;
    private View viewErrorNoResults;
    private Button btnRetry;
    private Button btnSettings;
    private Button btnGoToSearch;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the banner made in onCreate, so onResume and onDestroyView act on the view that
        // is on screen.
        bannerAddViewOne = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adViewBannerSearchResults);

        etQuery = (AutoCompleteTextView) view.findViewById(R.id.etQuery);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        ibQRCodeReader = (ImageButton) view.findViewById(R.id.imb_QR_Reader);
        flQRCode = (FrameLayout) view.findViewById(R.id.fl_QRCode);
        cardview = (CardView) view.findViewById(R.id.card_view);
        tv_advanced_search = (TextView) view.findViewById(R.id.tv_advanced_search);
        tv_advanced_search.setOnClickListener(this);
        // The QR frame is hidden. With width 0 and weight 1, the card takes the rest of its row
        // next to the visible advanced-search link.
        flQRCode.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        cardview.setLayoutParams(param);
        tv_advanced_search.setVisibility(View.VISIBLE);


        // The suggestion dropdown takes the full display width in pixels; on a display 1080 px
        // wide it is 1080 px.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int dropDownWidth = size.x;
        etQuery.setDropDownWidth(dropDownWidth);
        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field removes an error that performSearch set for an empty query.
                if (etQuery.getError() != null) {
                    etQuery.setError(null);
                }
            }
        });
        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is blanked while the field has focus and set back when focus leaves.
                if (hasFocus) {
                    etQuery.setHint("");
                } else {
                    etQuery.setHint("Search your book");


                }

            }
        });
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same path as the search button; returning
                // true marks the event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // Moves the cursor to the end of any text already in the field.
        if (etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }
        // Suggestions come from book names cached in DataHolder, used only when the array is
        // non-empty; activity is already set by onAttach at this point.
        if (DataHolder.getInstance().getAllBookNames() != null && DataHolder.getInstance().getAllBookNames().length > 0) {
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);

        }
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });
        imgRecordingSearch = (ImageView) view.findViewById(R.id.img_audio_recording);
        imgRecordingSearch.setOnClickListener(this);
        ibQRCodeReader.setOnClickListener(this);
        rvCatalog = view.findViewById(R.id.rvCatalog);

        // The adapter starts empty; each successful load fills it through reloadData.
        catalogAdapter = new CatalogAdapter(activity, new ArrayList<Catalog>());
        rvCatalog.setAdapter(catalogAdapter);
        int mNoOfColumns = 2;
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, mNoOfColumns);
        rvCatalog.setLayoutManager(mLayoutManager);


        // Tap handling: nothing happens without a network or before results exist, and the ad
        // check comes before details open.
        rvCatalog.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCatalog, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                currentSelectedBookPosition = position;
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {
                    // catalogs is null until a load succeeds, so taps before that are ignored, as
                    // are entries without a book.
                    if (catalogs!=null
                            &&  catalogs.get(position).getBook() != null) {
                        // Results that are already siblings skip the sibling dialog and go to the
                        // ad check.
                        if (sibling_status == 1) {
                            // When an ad is ready it is shown instead of opening details, and
                            // onAdClosed opens them afterwards. Details open directly when no ad
                            // is loaded or the publisher is excluded.
                            if (mInterstitialAd.isLoaded()) {
                                // This DataHolder is a different class from the imported one; the
                                // long publisher id is narrowed to int before the lookup.
                                if(!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds((int) catalogs.get(position).getBook().getPublisherId())){
                                    mInterstitialAd.show();
                                }
                                else{
                                    showDetailsFragment(position);
                                }

                            } else {
                                showDetailsFragment(position);

                            }
                        } else {
                            // A book with siblings opens SiblingBooksFragment as a dialog, and
                            // neither the ad nor the details screen runs.
                            if (catalogs.get(position).getBook().getSiblingBooks() != null && catalogs.get(position).getBook().getSiblingBooks().size() != 0) {
                                ft = getActivity().getSupportFragmentManager().beginTransaction();
                                siblingBooksFragment = SiblingBooksFragment.newInstance(catalogs.get(position).getBook());
                                siblingBooksFragment.show(ft, SiblingBooksFragment.TAG);
                            } else {
                                // Without siblings the flow matches the sibling_status branch:
                                // show the ad if it is loaded and allowed, otherwise open details.
                                if (mInterstitialAd.isLoaded()) {
                                    if(!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds((int) catalogs.get(position).getBook().getPublisherId())){
                                        mInterstitialAd.show();
                                    }
                                    else{
                                        showDetailsFragment(position);
                                    }
                                } else {

                                    showDetailsFragment(position);
                                }
                            }
                        }
                    }
                } else {
                    // An offline tap only shows a toast.
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }


        }));


        // ContentLoadingProgressBar delays show and hide slightly, so very short loads do not
        // flash the spinner.
        contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);

        // Two error panels: viewError for failed loads with retry and settings buttons, and
        // viewErrorNoResults for empty results.
        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.GONE);

        viewErrorNoResults = view.findViewById(R.id.error_no_result);
        viewErrorNoResults.setVisibility(View.GONE);
        tvErrorMessage = (TextView) view.findViewById(R.id.tv_Error_Message);
        // tvNetworkErrorMsg uses the same view id as tvErrorMessage, so both names set the text of
        // one TextView.
        tvNetworkErrorMsg = (TextView) view.findViewById(R.id.tv_Error_Message);
        tvToStoreLibrary = (TextView) view.findViewById(R.id.tv_Go_To_Store);
        // btnFirst is Retry and btnSecond is Settings; onClick handles both by their ids.
        btnRetry = (Button) view.findViewById(R.id.btnFirst);
        btnGoToSearch = (Button) view.findViewById(R.id.btn_Go_To_Search);
        btnGoToSearch.setOnClickListener(this);
        btnRetry.setOnClickListener(this);

        btnSettings = (Button) view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(this);


        btnToStore = (RelativeLayout) view.findViewById(R.id.rl_To_Store);

        // Hidden at setup; every load keeps it hidden.
        btnToStore.setVisibility(View.GONE);
        btnToStore.setOnClickListener(this);

        // Picks the first load. sibling_status 1 loads siblings. Otherwise a search_from of
        // "normal_search" loads a search or, for a nonzero search_store_type, categories, and
        // "store_search" loads store results. search_from must not be null here, and any other
        // value starts no load.
        if (sibling_status == 1) {
            getSiblingBook(book_id, sibling_status);
        } else {
            if (search_from.equals("normal_search")) {
                if (search_store_type == 0)
                    getSearchResults(query, publisherId, my_class, subject, subject_id);
                else
                    getBookCategoryResults();

            } else if (search_from.equals("store_search")) {
                getStoreSearchResults(query, publisherId);
            }

        }
    }

    /**
     * Passes a tag and a position to the host activity, if one is attached.
     */
    public void onButtonPressed(String tag, int positon) {
        if (mListener != null) {
            mListener.onFragmentInteraction(tag, positon);
        }
    }


    /**
     * Keeps the activity for intents, adapters and dialogs, and requires it to implement the
     * listener. Otherwise a ClassCastException naming the activity is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }

    }

    @Override
    public void onResume() {
        // Ads load only when the stored ad status is 1; the banner listener is installed either
        // way.
        super.onResume();
        Log.d("addUnit", "onResume: ");
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("addUnit  ..", String.valueOf(mySharedPreference.getValidAdMobStatus()));
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            addInterstitialAddListener();
            if (bannerAddViewOne != null) {
                bannerAddViewOne.loadAd(adRequest);
            }
        }

        // The banner becomes visible once an ad loads and is hidden if loading fails, so no empty
        // slot stays on screen.
        bannerAddViewOne.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerAddViewOne.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerAddViewOne.setVisibility(View.GONE);
                // Code to be executed when an ad request fails.
            }


            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
            }

        });

    }

    @Override
    public void onDestroyView() {
        // The static query view and adapter are cleared only when this fragment's view owns them,
        // because another instance's onViewCreated may have replaced them.
        if (getView() != null && etQuery == getView().findViewById(R.id.etQuery)) {
            etQuery = null;
            adapter = null;
        }
        // Destroys the banner before the view hierarchy is torn down.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached activity.
        mListener = null;

    }

    /**
     * Does nothing until onViewCreated has bound etQuery. A threshold of 1 shows suggestions from
     * the first typed character.
     */
    public static void addBookNames(String[] strings, Activity activity1) {
        if (etQuery == null) {
            return;
        }
        // Each call replaces the previous adapter with a new one over the given names.
        adapter = new ArrayAdapter<String>(activity1, android.R.layout.simple_list_item_1, strings);
        etQuery.setThreshold(1);
        etQuery.setAdapter(adapter);
    }

    /**
     * Static flag: true after performSearch rejects an empty query, false after a search is
     * accepted.
     */
    static boolean isErrorSet = false;

    /**
     * Validates the field text and opens CatalogActivity with search type 2, series id 0 and
     * store_type. The text is sent untrimmed: "  " is rejected, while " math " is sent as " math
     * ". A rejected query blanks the hint and shows the error string on the field.
     */
    private void performSearch() {
        search_type = 2;
        String clear_search_query = etQuery.getText().toString();
        if (isPreparedForSearching()) {
            isErrorSet = false;
            startIntentAction(clear_search_query, 0, search_type, store_type);
        } else {
            etQuery.setHint("");
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;

        }

    }

    private boolean isPreparedForSearching() {
        // Whitespace-only text counts as empty; on success the cursor also moves to the end.
        if ((etQuery.getText().toString().trim().length() != 0)) {
            etQuery.setSelection(etQuery.length());
            return true;
        }
        return false;
    }

    /**
     * Stores the query in DataHolder and starts CatalogActivity with the arguments as extras. The
     * publisher extra is the int 2, not the publisherId field, and search_from comes from this
     * fragment.
     */
    public void startIntentAction(String query, long bookSeriesId, int searchType, int storeType) {
        DataHolder.getInstance().setQuery(query);

        Intent in = new Intent(activity, CatalogActivity.class);
        in.putExtra(ARG_QUERY, query);
        in.putExtra(ARG_PUBLISHER_ID, 2);
        in.putExtra(ARG_SEARCH_TYPE, searchType);
        in.putExtra(ARG_BOOK_SERIES_ID, bookSeriesId);
        in.putExtra(ARG_SEARCH_FROM, search_from);
        in.putExtra(ARG_SEARCH_STORE_TYPE, storeType);
        activity.startActivity(in);
    }

    /**
     * The class goes to the search as its class criterion. searchType, book_series_id and the
     * advanced-search fields come from the fields.
     */
    private void getSearchResults(String query, long publisher, String my_class, String subject, int subjectId) {
        // The list is hidden and the spinner shown until a callback decides what to show.
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getSearchResults(publisher, query, book_series_id, searchType, my_class, subject, subjectId, advancedSearchJsonData, isFromAdvancedSearch, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object data) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                // Non-list data returns early, leaving the spinner hidden and the grid with its
                // previous contents.
                if (data instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) data;
                } else {
                    return;
                }
                // An empty list shows the no-results panel with a Search button, whose click
                // returns to MainActivity.
                if (catalogs.size() == 0) {
                    viewError.setVisibility(View.GONE);
                    viewErrorNoResults.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(R.string.no_books_found);
                    btnGoToSearch.setText(getString(R.string.search));
                    btnGoToSearch.setVisibility(View.VISIBLE);
                } else {
                    viewErrorNoResults.setVisibility(View.GONE);
                }
                // Reloading with an empty list also clears items from an earlier load.
                catalogAdapter.reloadData(catalogs);


            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure shows retry and settings; Retry repeats the load through onClick.
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
                btnGoToSearch.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Follows the same show and hide flow as getSearchResults, but the request is keyed only by
     * book_series_id.
     */
    private void getBookCategoryResults() {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getBookCategoryResults(book_series_id, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object data) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                if (data instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) data;
                } else {
                    return;
                }
                if (catalogs.size() == 0) {
                    viewError.setVisibility(View.GONE);
                    viewErrorNoResults.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(R.string.no_books_found);
                    btnGoToSearch.setText(getString(R.string.search));
                    btnGoToSearch.setVisibility(View.VISIBLE);
                } else {
                    viewErrorNoResults.setVisibility(View.GONE);
                }
                catalogAdapter.reloadData(catalogs);


            }

            @Override
            public void onFailure(Throwable throwable) {
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
                btnGoToSearch.setVisibility(View.GONE);

            }
        });
    }

    /**
     * The query goes to getCommonStoreData with store_type and actionType; an empty result shows
     * the same no-results panel.
     */
    private void getStoreSearchResults(String query, long publisher) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getCommonStoreData(store_type, actionType, query, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object data) {
                contentLoadingProgressBar.hide();
                rvCatalog.setVisibility(View.VISIBLE);
                if (data instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) data;
                } else {
                    return;
                }


                if (catalogs.size() == 0) {
                    viewError.setVisibility(View.GONE);
                    viewErrorNoResults.setVisibility(View.VISIBLE);
                    btnToStore.setVisibility(View.GONE);
                    tvToStoreLibrary.setVisibility(View.GONE);
                    tvErrorMessage.setText(R.string.no_books_found);
                    btnGoToSearch.setText(getString(R.string.search));
                    btnGoToSearch.setVisibility(View.VISIBLE);

                }
                catalogAdapter.reloadData(catalogs);

            }

            // Shows the retry panel; Retry routes back here through the "store_search" branch of
            // onClick.
            @Override
            public void onFailure(Throwable throwable) {
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);

                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the given book's catalog with its sibling flag; the fixed first argument 2 matches the
     * publisher value startIntentAction sends.
     */
    public void getSiblingBook(long bookId, int is_sibling_visible) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        // On success the result replaces catalogs, so later taps index the sibling list.
        dataSource.getCatalog(2, bookId, is_sibling_visible, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object data) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();

                if (data instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) data;
                } else {
                    return;
                }
                if (catalogs.size() == 0) {
                    viewError.setVisibility(View.GONE);
                    viewErrorNoResults.setVisibility(View.VISIBLE);
                    btnToStore.setVisibility(View.GONE);
                    tvToStoreLibrary.setVisibility(View.GONE);

                    tvErrorMessage.setText(R.string.no_books_found);
                    btnGoToSearch.setText(getString(R.string.search));
                    btnGoToSearch.setVisibility(View.VISIBLE);

                }
                catalogAdapter.reloadData(catalogs);


            }

            @Override
            public void onFailure(Throwable throwable) {
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens the details screen for catalogs[currentPosition], passing the whole Catalog and the
     * book's free, AR and id fields. The position must be inside the current list; it runs
     * straight from a tap or from onAdClosed.
     */
    private void showDetailsFragment(int currentPosition) {
        Intent in = new Intent(activity, CatalogDetailsActivity.class);
        in.putExtra("is_free_book", catalogs.get(currentPosition).getBook().getIsFreeBook());
        in.putExtra("catalog", catalogs.get(currentPosition));
        in.putExtra("book_id", catalogs.get(currentPosition).getBook().getId());
        in.putExtra("ar_nonar", catalogs.get(currentPosition).getBook().getAr_nonar());
        in.putExtra("android_ar", catalogs.get(currentPosition).getBook().getAndroid_ar());
        activity.startActivity(in);
    }

    /**
     * Re-runs a normal search with new criteria. The fields are overwritten first, so a later
     * Retry uses the new values.
     */
    public void refreshData(String query, long publisher_id, String my_class, String subject, int subject_id, int search_type) {
        this.query = query;
        this.publisherId = publisher_id;
        this.my_class = my_class;
        this.subject = subject;
        this.subject_id = subject_id;
        this.searchType = search_type;
        getSearchResults(this.query, publisherId, my_class, subject, subject_id);
    }


    private FragmentTransaction ft;


    @Override
    public void onClick(View v) {
        // Debounce: with a click accepted at 5000 ms, a click at 5600 is dropped (600 < 1000) and
        // lastClickTime stays 5000, so a click at 6100 is accepted (1100).
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.tv_advanced_search:
                // The advanced filter screen opens only with a network connection.
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), FilterActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();

                }


                break;
            case R.id.rl_To_Store:
                Intent in = new Intent(getActivity(), StoreActivity.class);
                startActivity(in);
                break;
            case R.id.btnFirst:
                // Retry repeats the initial load.
                if (sibling_status == 1) {
                    getSiblingBook(book_id, sibling_status);
                } else {
                    // Any search_from other than "store_search", or a "normal_search" with a
                    // nonzero store type, falls through to getSearchResults.
                    if (search_from.equals("store_search")) {
                        getStoreSearchResults(query, publisherId);
                    } else if (search_from.equals("normal_search") && search_store_type != 0) {
                        getBookCategoryResults();
                    } else {
                        getSearchResults(query, publisherId, my_class, subject, subject_id);
                    }
                }
                break;
            case R.id.btn_Go_To_Search:
                Intent intent=new Intent(getActivity(),MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity to the front, finishing the activities
                // above it, and the host activity is finished as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.btnSecond:
                // Sends the user to the device's Wi-Fi settings after a failed load.
                MyUtils.goToWifiSetting(activity);
                break;
            case R.id.img_audio_recording:
                // The speech result comes back in onActivityResult with request code 100.
                promptSpeechInput();
                break;
            case R.id.imb_QR_Reader:
                showPopUpQRDetail(activity);
                break;

            default:
                break;

        }
    }

    /**
     * Shows a dialog telling which QR codes this app accepts, with the app name filled in. Scan
     * checks the camera permission: when it is denied, a dialog offers the app settings; when it
     * is granted, the scanner starts for a result with code 200.
     */
    public void showPopUpQRDetail(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.alert_pop_qr_code_detail, null);
        TextView tvBody = (TextView) view.findViewById(R.id.tv_Body);
        final ImageView imvClose = (ImageView) view.findViewById(R.id.imv_close);
        ImageView imvQrCode = (ImageView) view.findViewById(R.id.imv_QR_Code);
        final Button btnScan = (Button) view.findViewById(R.id.btn_QR_Code_Scan);
        TextView tvAppName = (TextView) view.findViewById(R.id.tv_App_Name);
        String message = "Please make sure that you are scanning a QR Code which says:\n \"Scan with " + AndroidUtilities.getApplicationName(context) + " App\"";
        tvBody.setText(message);
        tvAppName.setText(AndroidUtilities.getApplicationName(context) + " App");
        imvQrCode.setImageResource(R.drawable.qr_code_with_scan);
        // The later setOnClickListener calls replace these two listeners, so the fragment's
        // onClick never receives these views.
        btnScan.setOnClickListener(this);
        imvClose.setOnClickListener(this);
        dialogBuilder.setView(view);
        // The dialog is created before the listeners below so they can dismiss it.
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                alertDialog.dismiss();
                // The prompt is dismissed first, so the permission dialog or the scanner replaces
                // it.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage("Permission to access \"Camera\" required to scan QR Code");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(
                            "Go to Settings",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    launchSettings();
                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    // getButton returns the buttons only after show, so the caps change has to
                    // come after show.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                } else {
                    Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                    startActivityForResult(intent, requestCodeForQRCodeReader);
                }
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                alertDialog.dismiss();

            }
        });


    }


    /**
     * Asks the system recognizer for free-form speech in the device language, for example "en-US".
     * A device with no recognizer raises ActivityNotFoundException, which shows a toast.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "What is your book name ?\n Speak Up !");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Sorry! Your device doesn't support speech input", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Puts the first recognizer candidate into the query field; the search still has to be
            // started by the user.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String recordedText = result.get(0);
                    etQuery.setText(recordedText);
                }
                break;
            }
            case requestCodeForQRCodeReader: {
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns the id as text; Long.parseLong throws
                    // NumberFormatException when it is not numeric.
                    String returnedBookId = data.getExtras().getString("book_id");
                    Log.v("book_id", returnedBookId);
                    long book_id = Long.parseLong(returnedBookId);
                    // The book is looked up in the local database first; a book not found there is
                    // verified remotely.
                    Book book = new DBSource().getBook(activity, book_id);
                    if (book != null) {
                        // android_ar 2 opens the book's tags screen, 0 asks for an update, and any
                        // other value checks the book's local files.
                        if (book.getAndroid_ar() == 2) {
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);


                        } else {
                            final MyBook myBook = new MyBook();
                            myBook.setBook(book);
                            if (myBook.getBook().getAndroid_ar() == 0) {
                                showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                            } else {
                                JSONArray jsonArray = null;
                                JSONObject jsonObject = null;
                                // Reads the book's trackables file, when present, for its
                                // "image_database" array; a missing key is logged and leaves the
                                // array null.
                                File trackables = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), "trackablesnew.txt"));
                                if (trackables.exists()) {
                                    jsonObject = SDKUtils.readJsonObjectFromPath(trackables);
                                    try {
                                        jsonArray = jsonObject.getJSONArray("image_database");
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }

                                }
                                // The image directory sits under the book's directory and is named
                                // after the book id.
                                File booksImageDirectory = new File(MyUtils.getBookDirFile(myBook.getBook().getId(), String.valueOf(myBook.getBook().getId())));
                                String[] listOfFiles = booksImageDirectory.list();
                                ArrayList<String> imageFileNames = new ArrayList<>();
                                if (listOfFiles != null) {
                                    for (int i = 0; i < listOfFiles.length; i++) {
                                        // A name counts as an image when it contains .jpg, .png or
                                        // .jpeg anywhere, so "a.png.bak" counts too.
                                        if (listOfFiles[i].contains(".jpg") || listOfFiles[i].contains(".png") || listOfFiles[i].contains(".jpeg")) {
                                            imageFileNames.add(listOfFiles[i]);
                                        }
                                    }
                                }
                                // With 3 database entries and 3 images, the images are deleted and
                                // scanning starts. With images but a mismatched or missing
                                // database, the async task builds one first. With a database and
                                // no images, scanning starts. With neither, the update prompt
                                // appears.
                                if (jsonObject != null && jsonArray != null && jsonArray.length() > 0 && imageFileNames.size() == jsonArray.length()) {
                                    if (booksImageDirectory.exists() && booksImageDirectory.isDirectory()) {
                                        String[] children = booksImageDirectory.list();
                                        for (int i = 0; i < children.length; i++) {
                                            // Children are deleted before the directory because
                                            // File.delete fails on a non-empty directory; only one
                                            // level is removed.
                                            new File(booksImageDirectory, children[i]).delete();
                                        }
                                        booksImageDirectory.delete();
                                    }
                                    startScan(myBook.getBook());
                                } else if (imageFileNames.size() > 0) {
                                    // The fragment is passed as the listener, and its
                                    // onPostExecute starts the scan once the database is built.
                                    new ImageDatabaseCreationAsyncTask(getActivity(), myBook, imageFileNames, NewSearchFragment.this, ImageDatabaseCreationAsyncTask.POST_EXECUTE_CALL_BACK_FIRST).execute(booksImageDirectory, trackables);

                                } else if (jsonObject != null && jsonArray != null && jsonArray.length() > 0) {
                                    if (booksImageDirectory.exists() && booksImageDirectory.isDirectory()) {
                                        String[] children = booksImageDirectory.list();
                                        for (int i = 0; i < children.length; i++) {
                                            new File(booksImageDirectory, children[i]).delete();
                                        }
                                        booksImageDirectory.delete();
                                    }
                                    startScan(myBook.getBook());
                                } else
                                {
                                    showPopUpForUpdateBook(activity, "You need to update the book in order to proceed.", myBook);
                                }

                            }
                        }
                    } else {
                        verifyBookID(returnedBookId);
                    }

                }
            }
            // Ends the QR branch; other request codes are ignored.
            break;

        }
    }

    /**
     * Shows a progress dialog and asks the server about the book id. Status "1" opens details when
     * ar_nonar is present, "2" suggests another app, "0" reports an invalid code, and anything
     * else, a null reply or a parse error goes to onFailure.
     */
    private void verifyBookID(final String book_id) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();
        DataSource dataSource = new DataSource(getActivity());
        dataSource.verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                progressDialog.dismiss();
                // A null reply is handled as a failure, so the user still gets a toast.
                if (data == null) {
                    onFailure(null);
                    return;
                }
                try {
                    String status = "";
                    if (isValid(data, "status")) {
                        status = data.getString("status");
                    }
                    JSONArray details = null;
                    if (isValid(data, "details")) {
                        details = data.getJSONArray("details");
                    }
                    JSONObject detail = null;
                    // Only the first element of details is used.
                    if (details != null && details.length() > 0) {
                        detail = details.getJSONObject(0);
                    }
                    // Example:
                    // {"status":"1","details":[{"is_free":"1","ar_nonar":"1","android_ar":"0"}]}
                    // opens details with is_free_book 1, ar_nonar 1 and android_ar 0. A missing
                    // android_ar leaves "", parseInt throws, and the catch sends it to onFailure.
                    if (status.equals("1")) {
                        String is_free = "";
                        if (isValid(detail, "is_free")) {
                            is_free = detail.getString("is_free");
                        }
                        String ar_nonar = "";
                        if (isValid(detail, "ar_nonar")) {
                            ar_nonar = detail.getString("ar_nonar");
                        }
                        String android_ar = "";
                        if (isValid(detail, "android_ar")) {
                            android_ar = detail.getString("android_ar");
                        }
                        if (!ar_nonar.equals("")) {
                            Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
                            intent.putExtra("is_free_book", Integer.parseInt(is_free));
                            // catalog is given as the int 0 because no Catalog exists for a
                            // scanned id.
                            intent.putExtra("catalog", 0);
                            intent.putExtra("book_id", Long.parseLong(book_id));
                            intent.putExtra("ar_nonar", Integer.parseInt(ar_nonar));
                            intent.putExtra("android_ar", Integer.parseInt(android_ar));
                            startActivity(intent);
                        }
                    } else if (status.equals("2")) {
                        showPopUpPlaystore(activity, "Kindly scan this QR Code with Bookwise app");
                    } else if (status.equals("0")) {
                        showAlertDialog(activity, "Invalid QR Code", "Error");

                    } else {
                        onFailure(null);
                    }

                } catch (Exception e) {
                    onFailure(null);
                }

            }

            @Override
            public void onFailure(Throwable throwable) {

                progressDialog.dismiss();
                // The toast depends on the current connection: a check-connection message when
                // offline, otherwise a general error.
                if (!AndroidUtilities.isConnectionAvailable(activity)) {
                    Toast.makeText(activity, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * True only when the object and the key are non-null and the key maps to a value other than
     * JSONObject.NULL; verifyBookID uses it to leave missing fields as "".
     */
    public static boolean isValid(JSONObject object, String key) throws JSONException {
        if (object != null && key != null) {
            if (object.has(key) && !object.isNull(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Try Again reopens the scanner with code 200, so its result comes back through the QR branch
     * of onActivityResult.
     */
    public void showAlertDialog(Context context, String message, final String title) {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        aBuilder.setTitle(title);
        aBuilder.setMessage(message);
        aBuilder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                startActivityForResult(intent, requestCodeForQRCodeReader);
            }
        });
        aBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = aBuilder.create();
        alertDialog.show();
    }

    /**
     * The positive button opens the store listing through a VIEW intent on a fixed store address.
     */
    public void showPopUpPlaystore(Context context, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.arbooks")));

            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a non-cancelable update prompt. Its button opens the details screen in update mode
     * only with a network connection, otherwise it shows a toast and leaves the dialog open; the
     * close icon just dismisses it.
     */
    public void showPopUpForUpdateBook(final Context context, String message, final MyBook myBook) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.pop_up_book_updation, null);
        TextView tvBody = (TextView) view.findViewById(R.id.tv_Body);
        final ImageView imvClose = (ImageView) view.findViewById(R.id.imv_close);
        final Button btnDeleteBook = (Button) view.findViewById(R.id.btn_Delete_Book);
        tvBody.setText(message);
        dialogBuilder.setView(view);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btnDeleteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Variant of the details launch for a local book: no catalog extra, and update_book 1 is
     * added.
     */
    private void showDetailsFragment(MyBook myBook) {

        Intent in = new Intent(activity, CatalogDetailsActivity.class);
        in.putExtra("is_free_book", myBook.getBook().getIsFreeBook());
        in.putExtra("book_id", myBook.getBook().getId());
        in.putExtra("ar_nonar", myBook.getBook().getAr_nonar());
        in.putExtra("android_ar", myBook.getBook().getAndroid_ar());
        in.putExtra("update_book", 1);
        startActivity(in);
    }

    /**
     * Without the camera permission, a dialog offers the app settings page; with it,
     * ImageTargetActivity opens with the book as an extra.
     */
    private void startScan(Book book) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("Permission to access \"Camera\" required to scan this book");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(
                    "Go to Settings",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            launchSettings();
                        }
                    });

            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        } else {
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

    /**
     * Opens the system details page for this app, addressed by a package: URI, where the camera
     * permission can be granted.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Called by ImageDatabaseCreationAsyncTask after it builds the database; scanning starts with
     * the returned book.
     */
    @Override
    public void onPostExecute(MyBook myBook) {
        startScan(myBook.getBook());

    }

    /**
     * This callback does nothing here.
     */
    @Override
    public void onPostExecuteSecond(MyBook myBook) {

    }

    /**
     * Nothing is done before the task runs.
     */
    @Override
    public void onPreExcute() {

    }
}
