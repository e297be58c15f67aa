package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.BookSeries;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.FreeBooksActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Fragment} subclass.
 * <p/>
 * Use the {@link SearchFragment#newInstance} factory method to create an instance of this fragment.
 *
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent as the "search_from" extra on every catalog intent.
     */
    private static final String search_from = "normal_search";
    /** Class tag. */
    public static final String TAG = SearchFragment.class.getName();

    /** Indicate whether search text field is in error or not. */
    static boolean isErrorSet = false;
    /** Hold search EditText. */
    private AutoCompleteTextView etQuery;
    /** Hold View Object. */
    private View viewMain;
    /** Hold error view Object. */
    private View viewError;
    /** Hold free books button object. */
    private Button btnFreeBooks;
    /** Represent spinner view holder */
    private LinearLayout llspinnerView;
    /** Represent Spinner Object. */
    private AppCompatSpinner spinnerPublisher;
    /** Represent current Activity instance. */
    private Activity activity;
    /** Have reference to event listener. */
    private OnFragmentInteractionListener mListener;
    /** reserve time of last click, will help to prevent double taps. */
    private long lastClickTime;
    /** Represent ContenLoadingProgressBar. */
    private ContentLoadingProgressBar clpProgress;

    /** Represent DB Object. */
    private DBAnalyticsEventManager dbAnalyticsEventManager;

    /** Represent all series of books. */
    private List<BookSeries> bookSeries;

    /** 0->normal search, 1-> book series selected, 2-> search query from edit text */
    private int search_type = 0;

    /** Initialize new search fragment. */
    public static SearchFragment newInstance(int language) {
        return new SearchFragment();
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        this.viewMain = view.findViewById(R.id.llSearchMain);

        // Respond to keyboard's search action.
        this.etQuery = (AutoCompleteTextView) view.findViewById(R.id.etQuery);
        // Only the keyboard's search action runs a search. Returning true consumes it, and any
        // other action is left to default handling.
        this.etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //If it was search, proceed with performing action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                //If it was not search, indicate that no more handling is required.
                return false;
            }
        });

        //Set cursor to end of text
        if (etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }
        this.llspinnerView=(LinearLayout)view.findViewById(R.id.llSpinnerView);
        this.spinnerPublisher=(AppCompatSpinner)view.findViewById(R.id.spinnerPublisher);

        // Set click listener on search button.
        ((Button) view.findViewById(R.id.btnSearch)).setOnClickListener(this);

        RelativeLayout btnGoToStore = (RelativeLayout) view.findViewById(R.id.btnGoToStore);

        // The store button is hidden but keeps its click listener.
        btnGoToStore.setVisibility(View.GONE);
        btnGoToStore.setOnClickListener(this);

        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.GONE);

        ((Button) view.findViewById(R.id.btnFirst)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btnSecond)).setOnClickListener(this);

        // Set click listener on free books button object.
        this.btnFreeBooks = (Button) view.findViewById(R.id.btnFreeBooks);
        // As we would want to make visible free books button only when required.
        this.btnFreeBooks.setVisibility(View.GONE);
        this.btnFreeBooks.setOnClickListener(this);

        // Position 0 is a placeholder with id 0. Fetched series are appended after it, so spinner
        // position i matches bookSeries index i. This relies on activity having been set in
        // onAttach.
        this.bookSeries=new ArrayList<>();
        this.bookSeries.add(new BookSeries(0,this.activity.getString(R.string.book_series),""));
        getSeriesOfBooks(); // Get all series of books

        this.llspinnerView.setVisibility(View.VISIBLE);
        this.spinnerPublisher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Position 0 is the placeholder, so selecting it, including the reset in onResume,
                // never starts a search.
                if (position!=0){
                    performActionOnSelect();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do anything here on nothing selected at startup.
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restore last query and selected book series
        if (bookSeries != null && bookSeries.size() > 0
                && bookSeries.size() > DataHolder.getInstance().getSelectedPosition()) {
            // Restore the last query and series only when the saved position is within bookSeries.
            etQuery.setText(DataHolder.getInstance().getQuery());
            spinnerPublisher.setSelection(DataHolder.getInstance().getSelectedPosition(), true);
        }
    }

    public void onButtonPressed(String tag, int resultCode) {
        if (mListener != null) {
            mListener.onFragmentInteraction(tag, resultCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            this.activity = (Activity) context;

            try {
                mListener = (OnFragmentInteractionListener) this.activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(this.activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //Reset the error to null if this fragment is paused.
        etQuery.setError(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        //Reset selected book series
        if (llspinnerView != null && llspinnerView.getVisibility()==View.VISIBLE) {
            // Runs after onStart, so a selection restored there is put back on the placeholder
            // while the spinner is shown.
            spinnerPublisher.setSelection(0);
        }

        //Set cursor to end of text
        if (etQuery != null && etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Return if fragment is prepared for search action.
     *
     * @return true, if prepared else false.
     */
    private boolean isPreparedForSearching() {
        // Whitespace-only text counts as empty.
        if (etQuery.getText().toString().trim().length() == 0) {
            return false;
        }
        etQuery.setSelection(etQuery.length());
        return true;
    }
    private void performActionOnSelect(){
        // Type 1 means a book series was chosen. The series id is 0 unless a non-placeholder row
        // is selected, and the trimmed text query is sent along with it.
        search_type  = 1;
        startIntentAction(etQuery.getText().toString().trim(), (spinnerPublisher.getSelectedItemPosition()>=0 && spinnerPublisher.getSelectedItemPosition()!=0)  ?
                bookSeries.get(spinnerPublisher.getSelectedItemPosition()).getId() : 0,search_type);
    }



    /** Implement to disable error popup. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Clears the error popup when the page is hidden, so it does not linger over another tab.
        if (isVisibleToUser == false && isErrorSet && etQuery != null) {
            etQuery.setError(null);
        }
    }

    /**
     * Perform search.
     * Check if query is there then we proceed further.
     */
    private void performSearch() {
        // Type 2 means a typed query. The check trims the text, but the untrimmed text is what
        // gets sent.
        search_type=2;
        String query = etQuery.getText().toString();
        if (!isPreparedForSearching()) {
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
            return;
        }

        isErrorSet = false;
        // Text searches always pass series id 0.
        startIntentAction(query, 0,search_type);
    }

    /**
     * Start your intent action with passed query.
     * @param query search data or entered String by user.
     */
    public void startIntentAction(String query,long book_series_id,int type) {

        // Saves the query and spinner position so onStart can restore them when the user returns.
        DataHolder.getInstance().setQuery(query);

        DataHolder.getInstance().setSelectedPosition(spinnerPublisher.getSelectedItemPosition());

        Intent catalog = new Intent(activity, CatalogActivity.class);
        catalog.putExtra("query", query);
        catalog.putExtra("publisher_id",2);
        catalog.putExtra("search_type", type);
        catalog.putExtra("book_series_id",book_series_id);
        catalog.putExtra("search_from", search_from);
        activity.startActivity(catalog);
    }

    /**Get list of series of books ids,name and short code
     * **/
    private void getSeriesOfBooks(){
        // Show progress and the spinner area while the series list loads; onFailure hides them
        // again.
        clpProgress.show();
        llspinnerView.setVisibility(View.VISIBLE);
        viewMain.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        DataSource dataSource=new DataSource(getActivity());
        dataSource.getBookSeries(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                clpProgress.hide();
                viewMain.setVisibility(View.VISIBLE);
                // Only an ArrayList result fills the spinner, and its elements are assumed to be
                // BookSeries. Any other type leaves the spinner without an adapter.
                if (responseObject instanceof ArrayList){
                    bookSeries.addAll((ArrayList<BookSeries>)responseObject);
                    // Names are copied in list order, so spinner position i maps to
                    // bookSeries.get(i) in performActionOnSelect.
                    String seriesNames[]=new String[bookSeries.size()];
                    for (int i=0;i<bookSeries.size();i++){
                        seriesNames[i]=bookSeries.get(i).getName();
                    }
                    ArrayAdapter seriesAdapter= new ArrayAdapter<>(activity,android.R.layout.simple_spinner_item,seriesNames);
                    seriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerPublisher.setAdapter(seriesAdapter);
            }
        }

            @Override
            public void onFailure(Throwable error) {
                clpProgress.hide();
                // On failure, the spinner area is hidden and the error view is shown. Its btnFirst
                // retries the load and btnSecond opens Wi-Fi settings.
                llspinnerView.setVisibility(View.GONE);
                viewMain.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.VISIBLE);
            }
        });
    }



    @Override
    public void onClick(View view) {
        // See if sufficient time has elapsed since last click
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btnSearch:
                performSearch();
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(activity);
                break;
            case R.id.btnFirst:
               getSeriesOfBooks();
                break;
            case R.id.btnFreeBooks:
                startActivity(new Intent(getActivity(), FreeBooksActivity.class));
                break;
            case R.id.btnGoToStore:
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
        }
    }
}
