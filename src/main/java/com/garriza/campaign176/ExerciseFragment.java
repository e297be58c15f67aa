/*
 * Shows one Exercise as a vertical RecyclerView list whose header, built from XML, holds the
 * question and an answer box. newFragment packs the exercise into the arguments, onCreate reads it
 * back, and onCreateView builds the list, attaches the header and sets the adapter. Hosts can
 * later clear the header's answer with resetFragment or reload the rows with resetOptions.
 */
package com.garriza.campaign176;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExerciseFragment extends Fragment  implements ObservableScrollView.Callbacks{

    /**
     * Bundle key shared by newFragment and onCreate, so the exercise written by one is found by
     * the other.
     */
    private static final String PAR_KEY = "exercise_content";

    public Exercise exercise;
    private QuestionAdapter questionAdapter;
    private RecyclerView rvExercise;
    private View header;

    private RecyclerViewHeader mRecyclerHeader;

    private LinearLayout.LayoutParams layoutParams;

    /**
     * Returns null for a null exercise, so callers must check the result before adding it.
     */
    public static ExerciseFragment newFragment(final Exercise exercise) {
        ExerciseFragment fragment = null;
        if (exercise != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, exercise);
            fragment = new ExerciseFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the arguments, which the system keeps when it recreates the fragment, so the
        // exercise survives recreation.
        exercise = getArguments().getParcelable(PAR_KEY) ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup mViewGroup, @Nullable Bundle mBundle) {

        View mRootView = inflater.inflate(R.layout.camp176_exercise_fragment, mViewGroup, false);
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(),R.layout.camp176_list_header);
        // Must run before addContent, which hands the header and adapter to rvExercise.
        setupViews(mRootView,header);
        addContent();
        // Runs even when addContent did nothing because exercise was null.
        mRecyclerHeader.updateAnswerBox();
        rvExercise.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        return mRootView;
    }


    public void setupViews(View parentView,View header) {
        rvExercise = (RecyclerView) parentView.findViewById(R.id.rvExercise);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);

        rvExercise.setLayoutManager(mLayoutManager);
    }


    @SuppressLint("ClickableViewAccessibility")
    public void addContent() {
        if (exercise != null) {
             questionAdapter = new QuestionAdapter(getActivity(),exercise);
             mRecyclerHeader.setQuestion(exercise);
             mRecyclerHeader.attachTo(rvExercise);
             rvExercise.setAdapter(questionAdapter);
        }
    }

    public void registerView(){
        if(questionAdapter != null){

        }
    }

    public void resetFragment(Exercise exercise){
        // mRecyclerHeader exists only after onCreateView, so a call made before the view is built
        // does nothing.
        if(exercise != null && mRecyclerHeader != null){
            mRecyclerHeader.resetAnswer();
        }
    }

    public void updateViewAsPerUserAnswerStatus(){
    }

    public void resetOptions(Exercise exercise){
        if(exercise != null){
            // Expects addContent to have created questionAdapter; with no range given,
            // notifyDataSetChanged redraws every row.
            questionAdapter.reSetList(exercise);
            questionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    @Override
    public void onScrollChanged(int dy) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having created mRecyclerHeader, which the fragment lifecycle runs
        // before onResume.
        mRecyclerHeader.updateAnswerBox();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
