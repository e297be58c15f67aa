/*
 * Builds one ViewPager page that shows a question's text, the exercise heading held by DataHolder,
 * and a RecyclerView of its options. The question and sub-question arrive as Parcelables in the
 * fragment arguments: newInstance sets them and onCreate reads them back. The list adapter built
 * in onCreateView later handles the check action forwarded from the activity.
 */
package com.garriza.campaign186;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PagerItemFragment extends Fragment implements View.OnClickListener {

	private static final String QUESTION = "fragment_index", SUB_QUESTION = "fragment_indexx";
	private int selectedItem = 0;
	private Question currentQuestion;
	private SubQuestions currentSubQuestion;
	private ImageView ivPrevious;
	private ImageView ivNext;
	private RecyclerViewAdapter mAdapter;
	/**
	 * Option keys as String.valueOf of each key set with the brackets kept, e.g. "[A]"; these are
	 * passed to the adapter.
	 */
	ArrayList<String> arrayListOFKeys = new ArrayList<>();
	ArrayList<String> arrayLIstOfValues = new ArrayList<>();
	/**
	 * After onCreateView, holds the last option's map.
	 */
	Map<String, String> rightValues = new HashMap<>();
	boolean isFirst = false;

	/**
	 * Use this instead of the constructor, so the arguments exist when onCreate reads them.
	 */
	public static Fragment newInstance(Question question, SubQuestions subQuestions)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable(QUESTION, question);
		bundle.putParcelable(SUB_QUESTION, subQuestions);
		PagerItemFragment pagerItemFragment = new PagerItemFragment();
		pagerItemFragment.setArguments(bundle);
		return pagerItemFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentQuestion=getArguments().getParcelable(QUESTION);
		currentSubQuestion=getArguments().getParcelable(SUB_QUESTION);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity context = getActivity();
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item186, container, false);

		TextView tvAboutExerciseValue = (TextView) rootView.findViewById(R.id.tv_about_exercise);
		TextView tvQuestionHeading = (TextView) rootView.findViewById(R.id.tv_question_text);
		tvQuestionHeading.setText(currentQuestion.getQuestionText());
		tvAboutExerciseValue.setText(DataHolder.getInstance().getExerciseHeading());//put exercise heading here
		RecyclerView rvOptions = (RecyclerView)rootView.findViewById(R.id.rv_options);
		// onCreateView can run again on the same instance when the pager recreates the page view.
		// The lists are emptied first so options are not added twice.
		arrayListOFKeys.clear();
		arrayLIstOfValues.clear();

		for (HashMap<String, String> map :currentQuestion.getOptionAnswer()
			 ) {
			arrayListOFKeys.add(String.valueOf(map.keySet()));
		}
		for (int loopPos = 0; loopPos < currentQuestion.getOptionAnswer().size();loopPos++)
		{
			rightValues = currentQuestion.getOptionAnswer().get(loopPos);
			// Assumes one entry per map: a key set printing as "[A]" becomes "A", and that key's
			// value is collected.
			String optionKey = rightValues.keySet().toString().replace("[", "").replace("]","");
			String ansvalue = rightValues.get(optionKey);
			arrayLIstOfValues.add(ansvalue);
		}

		isFirst = true;
		mAdapter = new RecyclerViewAdapter(context, currentQuestion,currentSubQuestion,arrayListOFKeys);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		rvOptions.setLayoutManager(linearLayoutManager);
		rvOptions.setAdapter(mAdapter);

		return rootView;
	}
	
	/**
	 * Works only after onCreateView has built mAdapter; before that, mAdapter is null.
	 */
	public void onCheckButtonClick()
	{
		mAdapter.onCheckPressed();
	}

	@Override
	public void onClick(View view) {

	}
}
