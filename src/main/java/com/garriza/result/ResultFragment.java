/*
 * Packs a Result into a DialogFragment through newInstance and reads it back in onCreate.
 * onCreateView then inflates the same layout that ResultActivity uses.
 */
package com.garriza.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ResultFragment extends DialogFragment {
    private RecyclerView rlResultStatus;
    private static final String RESULT = "result";
    private RecyclerViewAdapter recyclerViewAdapter;
    private Result result;
    private LinearLayoutManager layoutManager;
    private static final String TAG = ResultFragment.class.getName();

    /**
     * Passing the Result through the arguments Bundle lets it survive re-creation of the fragment,
     * which a constructor argument would not.
     */
    public static ResultFragment newInstance(Result _result) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(RESULT, _result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was created without newInstance, getArguments returns null and result
        // stays null.
        if (getArguments() != null) {
            result = getArguments().getParcelable(RESULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

}
