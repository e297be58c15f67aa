/*
 * Shows a two-column grid of catalog books that it loads through DataSource. onViewCreated picks
 * one of four loaders (sibling books, text search, category, or store search) from the arguments
 * that newInstance packs and onCreate unpacks. Each loader hides the grid and shows the progress
 * bar. When its callback arrives, it either stores the list in catalogs and fills the adapter, or
 * shows the no-results or network-error panel. A tap on a book records its position, then opens a
 * sibling-books dialog, shows a loaded interstitial whose close callback opens the details, or
 * opens the details directly. The error-panel buttons route through onClick.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.DataHolder;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.CatalogAdapter;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * The host activity must implement OnFragmentInteractionListener, otherwise onAttach throws. The
 * fragment also acts as the click listener for its own error-panel and action buttons.
 */
public class CatalogFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = CatalogFragment.class.getName();
    /**
     * Bundle keys shared by newInstance and onCreate. Each value must be written and read under
     * the same key with the same type (string, long or int), or the read falls back to null or 0.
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
     * Static, so a single instance is shared by every fragment of this class. It is replaced each
     * time onCreate runs with arguments, and onResume reads the ad status from it.
     */
    private static MySharedPreference mySharedPreference;
    private RecyclerView rvCatalog;
    private CatalogAdapter catalogAdapter;
    /**
     * The last list delivered by a loader. The tap handler and showDetailsFragment index into it
     * by adapter position, so it must match what the adapter shows. It is null until the first
     * successful load.
     */
    private ArrayList<Catalog> catalogs;
    private String query;
    private long publisherId;
    private long book_id;
    /**
     * A value of 1 means the grid shows the siblings of book_id. Any other value means a search
     * result, where tapping a book that has siblings opens the sibling dialog instead of the
     * details.
     */
    private int sibling_status;
    private int searchType;
    private long book_series_id;
    private String my_class;
    private String subject;
    private int subject_id;
    /**
     * Selects the loader in onViewCreated and on retry; the values checked are "normal_search" and
     * "store_search".
     */
    private String search_from;
    private int store_type;
    /**
     * When search_from is "normal_search", 0 selects the text search and any other value selects
     * the category load by book_series_id.
     */
    private int search_store_type;
    private String actionType;
    private String advancedSearchJsonData;
    private SiblingBooksFragment siblingBooksFragment;
    private FragmentTransaction ft;
    private Activity activity;
    /**
     * Set on every grid tap, because the interstitial close callback receives no position and must
     * still open the tapped book.
     */
    private int currentSelectedBookPosition;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private View viewError;
    private View viewErrorNoResults;
    private AdView bannerAddViewOne;
    private TextView tvNetworkErrorMsg, tvErrorMessage;
    private Button btnGoToSearch, btnRetry, btnSettings;
    private InterstitialAd mInterstitialAd;
    private RelativeLayout btnToStore;
    private TextView tvToStoreLibrary;
    private FloatingActionButton fbActionAdvanceSearch;
    /**
     * A value of 1 makes the floating button go back instead of opening FilterActivity. The value
     * is also sent with the text search request.
     */
    private int isFromAdvancedSearch;
    /**
     * Holds the elapsedRealtime of the last accepted button click; onClick drops clicks within
     * 1000 ms of it. Starts at 0.
     */
    private long lastClickTime;
    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public CatalogFragment() {
        // Required empty public constructor
    }

    /**
     * Packs every parameter into the argument bundle so the values survive re-creation of the
     * fragment; onCreate reads them back. Example: search_from "normal_search", sibling_status 0
     * and searchStoreType 0 with publisherId 5 lead to a text search for query under publisher 5.
     */
    public static CatalogFragment newInstance(String query, long publisherId,
                                              long book_id, int sibling_status,
                                              int searchType, long bookSeriesId,
                                              String myClass, String subject, int subject_id, String search_from,
                                              String actionType, String jsonData, int isFromAdvancedSearch,
                                              int storeType, int searchStoreType) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putLong(ARG_PUBLISHER_ID, publisherId);
        args.putLong(ARG_BOOK_ID, book_id);
        args.putInt(ARG_SIBLING_BOOK, sibling_status);
        args.putInt(ARG_SEARCH_TYPE, searchType);
        args.putLong(ARG_BOOK_SERIES_ID, bookSeriesId);
        args.putString(ARG_CLASS, myClass);
        args.putString(ARG_SUBJECT, subject);
        args.putInt(ARG_SUBJECT_ID, subject_id);
        args.putString(ARG_SEARCH_FROM, search_from);
        args.putString(ARG_ACTION_TYPE, actionType);
        args.putString(ARG_ADVANCED_SEARCH_JSON, jsonData);
        args.putInt(ARG_IS_FROM_ADVANCED_SEARCH, isFromAdvancedSearch);
        args.putInt(ARG_STORE_TYPE, storeType);
        args.putInt(ARG_SEARCH_STORE_TYPE, searchStoreType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and the interstitial and shared
        // preference are not created here.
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
            bannerAddViewOne = new AdView(getActivity());

            mInterstitialAd = new InterstitialAd(getActivity());
            // The unit id must be set before addInterstitialAddListener calls loadAd.
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.google_addMob_addUnit));
            mySharedPreference = new MySharedPreference(getActivity());
        }
    }

    /**
     * Loads the interstitial and attaches an ad event listener to it.
     */
    private void addInterstitialAddListener() {
        // Returns when onCreate had no arguments and therefore created no interstitial.
        if (mInterstitialAd == null)
            return;
        // A new request is issued each time onResume passes the ad status check, so returning to
        // this screen loads the interstitial again.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Log.d("addUnit..", "addInterstitialAddListener: ");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("addUnit", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("addUnit", "onAdFailedToLoad: ");
            }

            @Override
            public void onAdOpened() {
                Log.d("addUnit", "onAdOpened: ");
            }

            @Override
            public void onAdClicked() {
                Log.d("addUnit", "onAdClicked: ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("addUnit", "onAdLeftApplication: ");
            }

            @Override
            public void onAdClosed() {
                Log.d("addUnit", "onAdClosed: ");
                // Closing the ad is the path from a shown interstitial to the details screen. The
                // tap handler calls show() instead of showDetailsFragment, so the stored position
                // decides which book opens.
                showDetailsFragment(currentSelectedBookPosition);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // From here on, onResume and onDestroyView work on the banner declared in the layout, not
        // on the AdView built in onCreate.
        bannerAddViewOne = view.findViewById(R.id.adViewBannerSearchResults);

        rvCatalog = view.findViewById(R.id.rvCatalog);
        // The adapter starts empty and is filled by the loaders through reloadData.
        catalogAdapter = new CatalogAdapter(activity, new ArrayList<Catalog>());
        rvCatalog.setAdapter(catalogAdapter);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        rvCatalog.setLayoutManager(manager);
        rvCatalog.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCatalog, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                currentSelectedBookPosition = position;
                // Without a connection the tap only shows a toast and opens nothing.
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {
                    // Ignores taps that arrive before the first load finishes and taps on entries
                    // that have no book.
                    if (catalogs == null || catalogs.get(position).getBook() == null) {
                        return;
                    }
                    // In sibling mode the dialog is skipped and the tapped book goes to the
                    // details. It goes through the interstitial when the ad is loaded and the
                    // book's publisher is not restricted for ads; otherwise it goes directly.
                    if (sibling_status == 1) {
                        if (mInterstitialAd.isLoaded()) {
                            /*publishers restricted for ads open the details directly*/
                            if (!DataHolder.getInstance().isPublisherIdRestrictedForAds((int) catalogs.get(position).getBook().getPublisherId()))
                                mInterstitialAd.show();
                            else
                                showDetailsFragment(position);
                        } else showDetailsFragment(position);
                    } else {
                        // A book with one or more siblings opens SiblingBooksFragment as a dialog.
                        // A null or empty sibling list falls through to the same ad-or-details
                        // choice as sibling mode.
                        if (catalogs.get(position).getBook().getSiblingBooks() != null && catalogs.get(position).getBook().getSiblingBooks().size() != 0) {
                            // A fresh transaction is started for each tap, because
                            // DialogFragment.show commits the transaction it is given.
                            ft = getActivity().getSupportFragmentManager().beginTransaction();
                            siblingBooksFragment = SiblingBooksFragment.newInstance(catalogs.get(position).getBook());
                            siblingBooksFragment.show(ft, SiblingBooksFragment.TAG);
                        } else {
                            if (mInterstitialAd.isLoaded()) {
                                /*publishers restricted for ads open the details directly*/
                                if (!DataHolder.getInstance().isPublisherIdRestrictedForAds((int) catalogs.get(position).getBook().getPublisherId()))
                                    mInterstitialAd.show();
                                else
                                    showDetailsFragment(position);
                            } else showDetailsFragment(position);
                        }
                    }
                } else
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        // Both error panels start hidden; the loaders toggle them later.
        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.GONE);
        viewErrorNoResults = view.findViewById(R.id.error_no_result);
        viewErrorNoResults.setVisibility(View.GONE);
        tvErrorMessage = view.findViewById(R.id.tv_Error_Message);
        tvNetworkErrorMsg = view.findViewById(R.id.tv_Error_Message);
        tvToStoreLibrary = view.findViewById(R.id.tv_Go_To_Store);
        btnRetry = view.findViewById(R.id.btnFirst);
        btnGoToSearch = view.findViewById(R.id.btn_Go_To_Search);
        btnGoToSearch.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(this);
        btnToStore = view.findViewById(R.id.rl_To_Store);
        // The store shortcut starts hidden, and the loaders in this class only ever hide it.
        btnToStore.setVisibility(View.GONE);
        btnToStore.setOnClickListener(this);
        fbActionAdvanceSearch = view.findViewById(R.id.fb_action_advance_search);
        fbActionAdvanceSearch.setOnClickListener(this);
        // The advanced-search button is shown only if a connection exists when the view is
        // created.
        if (AndroidUtilities.isConnectionAvailable(getActivity()))
            fbActionAdvanceSearch.show();
        // Sibling mode takes priority over search_from. A search_from other than the two checked
        // values starts no load, so the progress bar and error panels stay as the layout left
        // them.
        if (sibling_status == 1) {
            getSiblingBook(book_id, sibling_status);
        } else if (search_from.equals("normal_search")) {
            if (search_store_type == 0)
                getSearchResults(query, publisherId, my_class, subject, subject_id);
            else
                getBookCategoryResults();
        } else if (search_from.equals("store_search")) {
            getStoreSearchResults(query, publisherId);
        }

    }

    /**
     * Forwards tag and group_id to the host listener; does nothing after onDetach has cleared it.
     */
    public void onButtonPressed(String tag, int group_id) {
        if (mListener != null) {
            mListener.onFragmentInteraction(tag, group_id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves activity and mListener as they were.
        if (context instanceof Activity) {
            activity = (Activity) context;
            // Rethrows with a message that names the activity, so a host missing the interface
            // fails at attach time.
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
        super.onResume();
        // Prepare the ad request.
        Log.d("addUnit", "onResume: ");
        // The same request is used for the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("addUnit  ..", String.valueOf(mySharedPreference.getValidAdMobStatus()));
        // Only a saved status of exactly 1 loads the interstitial and the banner. With any other
        // value, taps open details directly unless an earlier interstitial load succeeded.
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            addInterstitialAddListener();
            if (bannerAddViewOne != null) {
                bannerAddViewOne.loadAd(adRequest);
            }
        }
        // The listener is set on every resume. It shows the banner when a load succeeds and hides
        // it when a load fails, so a failed request leaves no empty banner area.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAddViewOne.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                bannerAddViewOne.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override

            public void onAdClicked() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Destroys the layout banner before the view hierarchy is torn down.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed no longer calls into the detached activity.
        mListener = null;
    }

    /**
     * Text search: besides its parameters it sends book_series_id, searchType, the advanced-search
     * JSON and the advanced-search flag from fields. On success the grid reappears even when the
     * list is empty, and the no-results panel is shown. On failure the grid stays hidden behind
     * the retry panel.
     */
    private void getSearchResults(String query, long publisherId, String my_class, String subject, int subjectId) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getSearchResults(publisherId, query, book_series_id,
                searchType, my_class, subject, subjectId, advancedSearchJsonData, isFromAdvancedSearch, new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        rvCatalog.setVisibility(View.VISIBLE);
                        contentLoadingProgressBar.hide();
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        // A result that is not a list changes neither catalogs nor the adapter, so
                        // the previous list stays tappable.
                        if (result instanceof ArrayList) {
                            catalogs = (ArrayList<Catalog>) result;
                            // Example: an empty list shows no_books_found and a Search button that
                            // leads to MainActivity. The empty list is still passed to reloadData,
                            // so old entries disappear from the grid.
                            if (catalogs.size() == 0) {
                                viewError.setVisibility(View.GONE);
                                viewErrorNoResults.setVisibility(View.VISIBLE);
                                tvErrorMessage.setText(R.string.no_books_found);
                                btnGoToSearch.setText(R.string.search);
                                btnGoToSearch.setVisibility(View.VISIBLE);
                            } else
                                viewErrorNoResults.setVisibility(View.GONE);
                            catalogAdapter.reloadData(catalogs);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        contentLoadingProgressBar.hide();
                        viewErrorNoResults.setVisibility(View.GONE);
                        viewError.setVisibility(View.VISIBLE);
                        // The failure state shows retry and settings and hides the Search button,
                        // leaving only the network panel's actions.
                        tvNetworkErrorMsg.setText(R.string.retry_message);
                        btnRetry.setVisibility(View.VISIBLE);
                        btnSettings.setVisibility(View.VISIBLE);
                        btnGoToSearch.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * Loads the books for book_series_id. Success and failure update the views the same way as
     * getSearchResults.
     */
    private void getBookCategoryResults() {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getBookCategoryResults(book_series_id, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                btnToStore.setVisibility(View.GONE);
                tvToStoreLibrary.setVisibility(View.GONE);
                if (result instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) result;
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    } else
                        viewErrorNoResults.setVisibility(View.GONE);
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable e) {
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
     * Store search keyed by store_type, actionType and the query. On failure the Search button and
     * the store shortcut keep their previous visibility.
     */
    private void getStoreSearchResults(String search_query, long publisherId) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);

        DataSource dataSource = new DataSource(getActivity());
        dataSource.getCommonStoreData(store_type, actionType, search_query, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                contentLoadingProgressBar.hide();
                rvCatalog.setVisibility(View.VISIBLE);
                if (result instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) result;
                    // An empty store result also hides the store shortcut and its label before
                    // showing the no-results panel.
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable e) {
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
     * Public, so the sibling list can be reloaded from outside. It passes the constant 2 and
     * sibling_status to getCatalog unchanged, and the result fills the grid the same way as the
     * store search.
     */
    public void getSiblingBook(long book_id, int sibling_status) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getCatalog(2, book_id, sibling_status, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                if (result instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) result;
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable e) {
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
     * Both branches put the same extras: the Catalog itself plus the book's id, free-book flag and
     * AR values. Only the target activity differs, chosen by getIs_gahoot() == 1. The position
     * must be valid in catalogs, which the tap handler checked before this call or before showing
     * the ad.
     */
    private void showDetailsFragment(int position) {
        if (catalogs.get(position).getBook().getIs_gahoot() == 1) { // is a gahoot
            Intent intent = new Intent(activity, CatalogDetailsGahootActivity.class);
            intent.putExtra("is_free_book", catalogs.get(position).getBook().getIsFreeBook());
            intent.putExtra("catalog", catalogs.get(position));
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar", catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar", catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        } else { // not a gahoot
            Intent intent = new Intent(activity, CatalogDetailsActivity.class);
            intent.putExtra("is_free_book", catalogs.get(position).getBook().getIsFreeBook());
            intent.putExtra("catalog", catalogs.get(position));
            intent.putExtra("book_id", catalogs.get(position).getBook().getId());
            intent.putExtra("ar_nonar", catalogs.get(position).getBook().getAr_nonar());
            intent.putExtra("android_ar", catalogs.get(position).getBook().getAndroid_ar());
            activity.startActivity(intent);
        }

    }

    /**
     * Replaces the search fields and reruns the text search, so a later retry repeats the new
     * query. book_series_id, the JSON, the advanced-search flag and search_from are kept.
     */
    public void refreshData(String query, long publisherId, String my_class, String subject, int subjectId, int searchType) {
        this.query = query;
        this.publisherId = publisherId;
        this.my_class = my_class;
        this.subject = subject;
        this.subject_id = subjectId;
        this.searchType = searchType;
        getSearchResults(query, publisherId, my_class, subject, subjectId);
    }

    @Override
    public void onClick(View v) {
        // ignore clicks repeated within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Only accepted clicks reset the window. Example: taps at 0, 400 and 1100 ms after an
        // accepted click: the tap at 400 is dropped, and the tap at 1100 passes and restarts the
        // window.
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            // Retry repeats the sibling load, the store search or the category load when those
            // apply. Otherwise it reruns the text search with the current fields.
            case R.id.btnFirst:
                if (sibling_status == 1) {
                    getSiblingBook(book_id, sibling_status);
                } else if (search_from.equals("store_search")) {
                    getStoreSearchResults(query, publisherId);
                } else if (search_from.equals("normal_search") && search_store_type != 0) {
                    getBookCategoryResults();
                } else
                    getSearchResults(query, publisherId, my_class, subject, subject_id);
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(getActivity());
                break;
            case R.id.rl_To_Store:
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case R.id.fb_action_advance_search:
                // With the advanced-search flag the button goes back a screen instead of starting
                // another FilterActivity.
                if (isFromAdvancedSearch == 1) {
                    activity.onBackPressed();
                } else
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                break;
            case R.id.btn_Go_To_Search:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task, and
                // finish() also closes the host, so the user lands on the main screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
        }

    }

}
