/*
 * Shows a full-screen, transparent dialog listing suggested pages from the shared DataHolder list.
 * Every user action is reported to the hosting activity, which must implement
 * OnSuggestionDialogFragmentInteractionListener and is captured in onAttach. The close button, the
 * question button and a tapped page each send an action code from
 * QuestionImageTargetDialogFragment together with this fragment's TAG, so the host can tell which
 * dialog spoke. The question button appears only when the isPageQuestions argument is 1.
 */
package com.garriza.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataHolder;
import com.garriza.model.SuggestionPageDownload;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.SuggestionPageDownloadAdapter;

/**
 * The pages that best match a taken picture (DataHolder's suggestion list, best match first). A
 * tapped page goes to the host to download or play; books with page questions also offer a question.
 */
public class SuggestionImageTargetDialogFragment extends DialogFragment implements View.OnClickListener,
        MyRecyclerItemClickListener.MyClickListener {

    /**
     * Sent with every callback so the host can tell this dialog's events apart.
     */
    public static final String TAG = "SuggestionImageTargetDialogFragment";
    /**
     * Argument key whose value 1 shows the answer-a-question button.
     */
    private static final String IS_PAGE_QUESTIONS = "is_page_questions";

    /**
     * The host activity, cast in onAttach; every click is forwarded to it.
     */
    private OnSuggestionDialogFragmentInteractionListener mListener;

    public static SuggestionImageTargetDialogFragment newInstance(int isPageQuestions) {
        SuggestionImageTargetDialogFragment fragment = new SuggestionImageTargetDialogFragment();
        Bundle args = new Bundle();
        args.putInt(IS_PAGE_QUESTIONS, isPageQuestions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the title-less Holo dialog style applies
        // to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sizing the window here, once the dialog exists, makes it fill the screen in both
            // directions. The transparent background leaves only the inflated layout visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_download_page_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ibClose).setOnClickListener(this);
        View btnAnswer = view.findViewById(R.id.btn_answer_a_question);
        btnAnswer.setOnClickListener(this);
        // Any value other than 1 hides the button, including 0, the default when the key is
        // missing.
        btnAnswer.setVisibility(getArguments().getInt(IS_PAGE_QUESTIONS) == 1 ? View.VISIBLE : View.GONE);
        RecyclerView rvSuggestionPageDownload = (RecyclerView) view.findViewById(R.id.rv_suggestion_page_download);
        rvSuggestionPageDownload.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the list DataHolder holds at this moment. It calls back onClick(View,
        // int) on this fragment for page taps.
        rvSuggestionPageDownload.setAdapter(new SuggestionPageDownloadAdapter(getActivity(), this,
                DataHolder.getInstance().getSuggestionPageDownloads()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the listener, so every
        // host of this dialog must implement it.
        mListener = (OnSuggestionDialogFragmentInteractionListener) context;
    }

    @Override
    public void onClick(View view) {
        // Only the close and question ids are handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.ibClose:
                mListener.onButtonPressedSuggestionFragmentInteraction(TAG, QuestionImageTargetDialogFragment.ACTION_CLOSE);
                break;
            case R.id.btn_answer_a_question:
                mListener.onButtonPressedSuggestionFragmentInteraction(TAG, QuestionImageTargetDialogFragment.ACTION_TAP_HERE);
                break;
        }
    }

    /** A page row or its download button: the host opens that page. */
    @Override
    public void onClick(View view, int position) {
        // The page comes from the tag the adapter put on the view; position is not used.
        SuggestionPageDownload page = (SuggestionPageDownload) view.getTag();
        // DISMISS goes first so the host closes this dialog. DOWNLOAD then carries the page's
        // parent trackable name, which the host uses to open that page.
        mListener.onButtonPressedSuggestionFragmentInteraction(TAG, QuestionImageTargetDialogFragment.ACTION_DISMISS);
        mListener.onSuggestionFragmentInteraction(page.getParentTrackableName(), TAG, QuestionImageTargetDialogFragment.ACTION_DOWNLOAD);
    }

    /**
     * Long presses on a page do nothing.
     */
    @Override
    public void onLongClick(View view, int position) {
    }
}
