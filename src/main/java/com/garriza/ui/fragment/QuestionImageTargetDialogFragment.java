/*
 * A full-screen dialog that loads a book's page list, lets the user pick a page from a spinner and
 * reports the choice to the host Activity. Once its views exist, it calls getPageList, which shows
 * a loading panel and asks DataSource for the pages. On success it fills the spinner with a
 * placeholder entry followed by one entry per JSON item; an empty list or a parse error shows the
 * error panel instead. Next checks the spinner's current selection and sends the page number with
 * ACTION_DOWNLOAD, and the close button sends ACTION_CLOSE. The Activity and the listener live in
 * static fields that onAttach sets and onDetach clears, so both the static notifier and the
 * callbacks depend on an attached instance.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.PageDetail;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.PageDetailAdapter;
import com.garriza.ui.adapter.SuggestionPageDownloadAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link DialogFragment} subclass.
 * <p>
 * Use the {@link QuestionImageTargetDialogFragment#newInstance} factory
 * method to create an instance of this fragment.
 * <p>
 */
public class QuestionImageTargetDialogFragment extends DialogFragment implements View.OnClickListener {

    /** Class tag name. */
    public static final String TAG = "QuestionImageTargetDialogFragment";

    // PopUp Parent View
    private View viewContentRoot;
    // PopUp Content View
    private View viewContent;
    //PopUp Content Error View
    private View viewContentError;
    //PopUp Content Loading View
    private View viewContentLoading;
    //ProgressBar
    private ContentLoadingProgressBar clpProgress;
    //Error End
    private View viewError;
    //Error Text End
    private TextView tvErrorMessage;

    // Activity
    private static Activity activity;

    // Have reference to event listener.
    private static OnSuggestionDialogFragmentInteractionListener mListener;


    private Button btn_Next;

    private PageDetailAdapter pageDetailAdapter;
    private SuggestionPageDownloadAdapter suggestionPageDownloadAdapter;
    private RecyclerView rvSuggestionPageDownload;
    private ImageButton ibClose;

    /**
     * Action codes handed to the host listener. This class itself sends ACTION_DOWNLOAD from Next
     * and ACTION_CLOSE from the close button.
     */
    public static final int ACTION_DOWNLOAD = 0x00;
    public static final int ACTION_PLAY = 0x01;
    public static final int ACTION_CANCEL = 0x02;
    public static final int ACTION_CLOSE = 0x03;
    public static final int ACTION_USER_REWARDED = 0x04;
    public static final int ACTION_USER_NOT_REWARDED = 0x05;
    public static final int ACTION_TAP_HERE = 0x06;
    public static final int ACTION_DISMISS = 0x07;

    private Spinner sp_page_list;
    private PageDetail pageDetail;

    private TextView tv_Error_Message;

    public QuestionImageTargetDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The dialog window exists by onStart, so its size is set here.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Both dimensions match the parent and the window background is transparent, so only
            // the inflated layout's own views are drawn over the screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog without title.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_download_page_suggestion_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Close Button By User
        this.ibClose = (ImageButton) view.findViewById(R.id.ibClose);
        this.ibClose.setOnClickListener(this);

        // Popup Window Centre Loading
        this.clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        // Popup Window Centre Loading
        viewContentLoading = view.findViewById(R.id.llContentLoading);
        // Popup Window Centre Error End
        viewContentError = view.findViewById(R.id.llContentError);
        // Popup Window Centre Error
        viewError = view.findViewById(R.id.error);

        viewContent = view.findViewById(R.id.llContent);
        // Popup Parent View
        viewContentRoot = view.findViewById(R.id.ll_root_content);
        //Error End Text Message
        this.tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);

        this.sp_page_list = (Spinner) view.findViewById(R.id.sp_page_list);
        this.btn_Next = (Button) view.findViewById(R.id.btn_Next);
        this.btn_Next.setOnClickListener(this);

        this.tv_Error_Message = (TextView) view.findViewById(R.id.tv_Error_Message);

        this.sp_page_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tv_Error_Message.setVisibility(View.GONE);
                // Position 0 is the placeholder entry, and the spinner selects it as soon as the
                // adapter is set, so this also runs once after each load.
                pageDetail = pageDetailAdapter.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Start loading the page list as soon as the views exist, for the book last opened on the
        // scan screen; the default page id goes to DataSource unchanged.
        getPageList(((Book) MyUtils.retrieveBook(activity)[0]).getId(), 2999);
    }

    /**
     * Hides the content and error panels and shows the loading panel before the request, so a
     * retried load starts from the same state. Both ids go to DataSource unchanged.
     */
    private void getPageList(long bookChapterPageId, long bookDefaultPageId) {
        viewContentLoading.setVisibility(View.VISIBLE);
        clpProgress.show();
        viewContent.setVisibility(View.GONE);
        viewContentRoot.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewContentError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(this.activity);
        dataSource.getListOfBookPages(bookChapterPageId, bookDefaultPageId, new DataSource.JSONArrayApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                clpProgress.hide();
                viewContentLoading.setVisibility(View.GONE);
                // A null or empty array is treated as a failure, so the spinner is never filled
                // with only the placeholder.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        viewContent.setVisibility(View.VISIBLE);
                        viewContentRoot.setVisibility(View.VISIBLE);
                        ArrayList<PageDetail> arrayList = new ArrayList<>();
                        // The first entry is a non-choice with page number "-1", which onClick
                        // rejects. For example, a response with 3 items gives 4 entries, and
                        // spinner positions 1 to 3 map to JSON indices 0 to 2.
                        arrayList.add(new PageDetail("-1", "Page/Chapter number"));
                        for (int i = 0; i < jsonArray.length(); i++) {


                            // Each item must hold "page_no" and "name". A missing key throws
                            // JSONException, which the catch below turns into the failure path.
                            arrayList.add(new PageDetail(jsonArray.getJSONObject(i).getString("page_no"), jsonArray.getJSONObject(i).getString("name")));
                        }
                        pageDetailAdapter = new PageDetailAdapter(activity, arrayList);
                        sp_page_list.setAdapter(pageDetailAdapter);
                    } catch (Exception e) {
                        // Any exception while building the list is handled like a network failure,
                        // showing the retry message.
                        onFailure(null);
                    }

                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The throwable is not read. Every failure shows the same retry text, and the
                // content panels stay hidden as getPageList left them.
                clpProgress.hide();
                viewContentLoading.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                viewContentError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.retry_message);
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the superclass call throws, the dialog is dismissed instead of staying on screen half
        // set up.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            this.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnSuggestionDialogFragmentInteractionListener, or attaching
        // fails with a ClassCastException. Both static fields are shared by every instance of this
        // class.
        if (context instanceof Activity) {
            QuestionImageTargetDialogFragment.activity = (Activity) context;
            try {
                mListener = (OnSuggestionDialogFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the statics means onButtonPressed does nothing once no fragment is attached.
        activity = null;
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels the dialog only when the fragment is shown as a dialog, so any cancel listener
        // on it also runs.
        if (this.getShowsDialog()) {
            dialog.cancel();
        }
    }

    /**
     * Static, so code without an instance can notify the host. Does nothing while no Activity is
     * attached.
     */
    static void onButtonPressed(int actionType) {
        if (mListener != null) {
            mListener.onButtonPressedSuggestionFragmentInteraction(TAG, actionType);
        }
    }

    public static QuestionImageTargetDialogFragment newInstance() {
        return new QuestionImageTargetDialogFragment();
    }

    /**
     * True only when both arguments are non-null, the key exists and its value is not JSON null.
     * For example, {"a":null} with key "a" gives false.
     */
    public static boolean isValid(JSONObject json, String key) throws JSONException {
        return (json != null && key != null && json.has(key) && (!json.isNull(key)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Next:

                // This local shadows the pageDetail field and reads the spinner's current item
                // directly.
                PageDetail pageDetail = (PageDetail) sp_page_list.getSelectedItem();
                // "-1" marks the placeholder, and a list that failed to load leaves nothing
                // selected. Show the inline error and do not notify the host.
                if (pageDetail == null || pageDetail.getPage_no().equals("-1")) {
                    tv_Error_Message.setVisibility(View.VISIBLE);
                    tv_Error_Message.setText("please select chpater/page no.");
                } else {
                    // mListener is used without a null check, so this path expects the fragment to
                    // be attached when Next is tapped.
                    mListener.onSuggestionFragmentInteraction(pageDetail.getPage_no(), TAG, ACTION_DOWNLOAD);
                }
                break;
            case R.id.ibClose:
                onButtonPressed(ACTION_CLOSE);
                break;
        }
    }
}
