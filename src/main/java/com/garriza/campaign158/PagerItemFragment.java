/*
 * Shows one Exercise as a page: newInstance packs it into the fragment arguments, onCreate unpacks
 * it, and onCreateView builds a vertical RecyclerView over it with RecyclerViewAdapter. Hint and
 * solution buttons are shown or hidden from the learn/test mode in DataHolderResult and from
 * whether the question has hint or solution URIs. Checking marks fill-up parts as checked,
 * refreshes their rows, grades the exercise, plays correct or incorrect audio and updates the
 * solution button. The public check and reset methods use the adapter created in onCreateView, so
 * they need the view to have been created first.
 */
package com.garriza.campaign158;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.result.DataHolderResult;

import java.util.ArrayList;

public class PagerItemFragment extends Fragment implements
		View.OnClickListener {

	private RecyclerView recyclerView;

	/**
	 * Argument key under which newInstance stores the Exercise parcel and onCreate reads it back.
	 */
	private static final String EXERCISE = "fragment_index";
	Context context;
	
	private StaggeredGridLayoutManager layoutManager;

	/**
	 * Static, so it is shared by all instances and holds the display of the most recently created
	 * fragment.
	 */
	public static Display display;

	private RecyclerViewAdapter mAdapter;

	private Exercise currentExercise;

	private Button btnHint, btnSolution;

	private boolean allAnswersCorrect;

	private int defaultColumnCount = 3;

	public PagerItemFragment() {
	}

	/**
	 * Fragments meant to show an exercise should be built here, because onCreate reads the
	 * exercise from the arguments and fails without them.
	 */
	public static Fragment newInstance(Exercise exercise) {

		Bundle args = new Bundle();

		args.putParcelable(EXERCISE, exercise);
		PagerItemFragment fragment = new PagerItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentExercise = getArguments().getParcelable(EXERCISE);
		display = getActivity().getWindowManager().getDefaultDisplay();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.view_pager_item158, container, false);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

		btnHint = (Button) rootView.findViewById(R.id.btn_Hint);
		btnSolution = (Button) rootView.findViewById(R.id.btn_Solution);

		// In learn mode the hint button appears only when a hint URI exists; in any other mode
		// both buttons are hidden and the learn-mode block below is skipped.
		if (DataHolderResult.getInstance().isLearnMode()) {
			if (currentExercise.getQuestion().getHintUri() != null) {
				btnHint.setVisibility(View.VISIBLE);
			} else {
				btnHint.setVisibility(View.GONE);
			}
		} else {
			btnHint.setVisibility(View.GONE);
			btnSolution.setVisibility(View.GONE);
		}

		if (DataHolderResult.getInstance().isLearnMode()) {
			// Calling isAllAnswersCorrect here also records the current grade on the question
			// through setCorrectlyAttempted.
			if (isAllAnswersCorrect()
					&& currentExercise.getQuestion().getSolutionUri() != null) {
				btnSolution.setVisibility(View.VISIBLE);
			} else {
				btnSolution.setVisibility(View.GONE);
			}
		}
		
		LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(llm);

		 mAdapter = new RecyclerViewAdapter(context, currentExercise);
		recyclerView.setAdapter(mAdapter);

		btnHint.setOnClickListener(PagerItemFragment.this);
		btnSolution.setOnClickListener(PagerItemFragment.this);

		return rootView;
	}
	
	/**
	 * Only fill-up parts not yet checked are marked, so repeated calls do not re-notify rows; part
	 * i is refreshed at adapter position i + 1.
	 */
	public void performCheck() {
		

		    ArrayList<Part> parts = currentExercise.getQuestion()
					.getQuestionParts();

			for (int i = 0; i < parts.size(); i++) {
				Part part = parts.get(i);
				if (part.isHavingFillup() && part.isChecked() == false) {
					part.setIsChecked(true); // when user presses check
												// button
					mAdapter.notifyItemChanged(i + 1);
				}
			}
		
	}

	public void onCheckButtonClick() {

		// In test mode without learn mode, grading is silent: the result is only stored on the
		// question, with no audio and no button changes.
		if (!DataHolderResult.getInstance().isLearnMode() && DataHolderResult.getInstance().isTestMode()) {
			 isAllAnswersCorrect(); 
	
		} else {

			// Marks parts checked before grading so their rows refresh, and resets the second
			// audio player before the feedback sound plays.
			performCheck();

			PlayingAudio2.getInstance().resetMediaPlayer();

			if (isAllAnswersCorrect()) {
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.correct_answer_audio);

				//go for solution, else hide it
				if (DataHolderResult.getInstance().isLearnMode()) {
					if (currentExercise.getQuestion().getSolutionUri() != null) {
						btnSolution.setVisibility(View.VISIBLE);
					} else {
						btnSolution.setVisibility(View.GONE);
					}
				}

			} else {
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.incorrect_audio);

				if (DataHolderResult.getInstance().isLearnMode()) {
					btnSolution.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Sets a static flag on the adapter class, so it affects every adapter instance, not just this
	 * page's.
	 */
	public void updateResourceOnReturn() {
		performCheck();
		RecyclerViewAdapter.showRightAns = true;
	}

	/**
	 * Starts from "correct" and flips to false on the first fill-up part whose user answer differs
	 * from the right answer; example: parts with answers (2 vs 2, 1 vs 3) give false, and parts
	 * without fill-ups are never compared, so an exercise with none gives true.
	 */
	public boolean isAllAnswersCorrect() {
		Boolean allquestionInSet = true;
		
			ArrayList<Part> subParts = currentExercise.getQuestion()
					.getQuestionParts();

			currentExercise.getQuestion().setCorrectlyAttempted(true); // till proven

			for (int i = 0; i < subParts.size(); i++) {
				Part part = subParts.get(i);
				// stop at the first wrong answer
				if (part.isHavingFillup() && part.getUserAnswer() != part.getRightAnswer()) {
					currentExercise.getQuestion().setCorrectlyAttempted(false);
					allquestionInSet = false;
					break;
				}

			}
		return allquestionInSet;
	}
	/**
	 * Rebinds every row, for example after part state has been reset elsewhere.
	 */
	public void resetFragment() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		// Each button opens the dialog only when its URI is present, so a click on a
		// hidden-but-null case does nothing.
		if (view.getId() == R.id.btn_Solution) {
			if (currentExercise.getQuestion().getSolutionUri() != null) {
				showHintSolutionDialog(currentExercise.getQuestion()
						.getSolutionUri());
			}
		} else if (view.getId() == R.id.btn_Hint) {
			if (currentExercise.getQuestion().getHintUri() != null) {
				showHintSolutionDialog(currentExercise.getQuestion()
						.getHintUri());
			}
		}
	}

	/**
	 * Casts context to Activity and uses the framework fragment manager, so this only works once
	 * onCreateView has set context to the hosting activity.
	 */
	private void showHintSolutionDialog(String mediaUri) {

		HintSolutionDialogFragment hintSolutionDialogFragment = HintSolutionDialogFragment
				.newInstance(mediaUri);
		hintSolutionDialogFragment.show(((Activity) context).getFragmentManager(),
				"");
	}
}
