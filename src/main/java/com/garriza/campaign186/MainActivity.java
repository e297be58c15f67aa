/*
 * Shows the questions of the first exercise of a campaign passed in the "camp_data" Intent extra,
 * one per ViewPager page, with arrow buttons, a check button and a reset menu item. All dialogs
 * share one MyCustomDialog field. The flags isReset, isFromLastSwipe and isFromSecondExercise
 * record which dialog is open, so the two CommonResourceCommunicator button callbacks know what to
 * do. Checking asks the current page's fragment to evaluate, then counts cells with status 1. When
 * all cells are set, it offers the second part in PopupFragment.
 */
package com.garriza.campaign186;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.garriza.campaign186.Model.CampData;
import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Exercise;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CommonResourceCommunicator{
	
	/**
	 * Static, so every instance shares it. onDestroy clears it only while it still refers to this
	 * activity's own view.
	 */
	public static CustomViewPagerEndSwipe pager;
	private ExercisePagerAdapter pagerAdapter;
	private int selectedItem = 0;
	private ImageButton leftSwipe, rightSwipe;
	private ArrayList<Exercise> exerciseData;
	public CampData campData;
	private Button checkButton;
 	/**
 	 * Indexed by page position and read by getRegisteredFragment. The check button casts the entry
 	 * for the current page, so a missing entry means a null fragment there.
 	 */
 	static SparseArray<Fragment> registeredFragments = new SparseArray<>();
	private MyCustomDialog myCustomDialog;

	boolean isAllCorrect = false, isReset = false, isFromLastSwipe = false, isFromSecondExercise=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		campData = getIntent().getParcelableExtra("camp_data");
		// Without the extra, nothing else is set up, and the only action left is the OK button,
		// which closes the activity.
		if(campData == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error");
			builder.setMessage("Something went wrong");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
				}
			});
			builder.show();
		} else {
			setContentView(R.layout.activity_main186);
			exerciseData = campData.getExercises();
			setUpActionBar();
			pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
			rightSwipe = (ImageButton) findViewById(R.id.ibRight);
			rightSwipe.setOnClickListener(this);
			leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
			leftSwipe.setOnClickListener(this);

			checkButton = (Button) findViewById(R.id.btCheck);
			checkButton.setOnClickListener(this);

			// Only exercise 0 is handed to the adapter; every method here reads
			// exerciseData.get(0).
			pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData.get(0));
			pager.setAdapter(pagerAdapter);
			pager.addOnPageChangeListener(PageChangeListener);
			pager.setOffscreenPageLimit(-1);
			pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
				@Override
				public void onSwipeOutAtStart() {

				}
				@Override
				public void onSwipeOutAtEnd() {
					// With a single question, nothing happens here. Otherwise the done dialog
					// opens unless one is already showing. The flag makes its first button jump
					// back to page 0.
					if(exerciseData.get(0).getQuestions().size() != 1) {
						if (myCustomDialog == null || !myCustomDialog.isShowing()) {
							myCustomDialog = new MyCustomDialog(MainActivity.this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText), true);
							myCustomDialog.setCancelable(false);
							myCustomDialog.show();
						}
						isFromLastSwipe = true;
					}
				}
			});
			// collect the answer values of every question's options
			for(int i = 0; i < exerciseData.get(0).getQuestions().size(); i++)
			{
				ArrayList<String> arrayList = new ArrayList<>();
				int mapListSize = exerciseData.get(0).getQuestions().get(i).getOptionAnswer().size();
				for (int j = 0; j < mapListSize ; j++)
				{
					Map<String, String> mapValues = exerciseData.get(0).getQuestions().get(i).getOptionAnswer().get(j);

					// Each option map is expected to hold one entry. Its key set prints as "[A]",
					// stripping the brackets gives "A", and that key's value is added. A map with
					// two keys prints "[A, B]", matches no key, and adds null.
					arrayList.add(mapValues.get(mapValues.keySet().toString().replace("[", "").replace("]","")));
				}
				allLists.add(arrayList);
			}
			DataHolder.getInstance().setAllLists(allLists);
		}
		// Built on both branches, so the button callbacks have a dialog to dismiss even when no
		// other dialog has been opened.
		myCustomDialog=new MyCustomDialog(MainActivity.this, this.getResources().getString(R.string.done_indicator_title),this.getResources().getString(R.string.done_indicator_msg), this.getResources().getString(R.string.done_indicator_btnFirstText), this.getResources().getString(R.string.done_indicator_btnSecondText), true);
		myCustomDialog.setCancelable(false);
	}
	
	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position)
		{
			selectedItem = position;
			DataHolder.getInstance().setCurrentVisibleFragment(position);
			leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
			// For example, with five questions, position 4 hides the right arrow and position 0
			// hides the left.
			rightSwipe.setVisibility(position == exerciseData.get(0).getQuestions().size()-1 ? View.INVISIBLE : View.VISIBLE);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.camp186_activity_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home)
			onBackPressed();
		else if(item.getItemId() == R.id.action_reset_page){
			showDialogForReset();
		} 
		return super.onOptionsItemSelected(item);
	}

	private void showDialogForReset() {
		// On the error path nothing is loaded, so there is nothing to reset.
		if(campData == null || exerciseData == null){
			return;
		}
		myCustomDialog = new MyCustomDialog(this, getString(R.string.reset_title), getString(R.string.reset_message));
		myCustomDialog.show();
		isReset = true;
	}
	
	private void setUpActionBar(){
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			if(campData.getCampaignName() != null)
				actionBar.setTitle(Html.fromHtml(campData.getCampaignName()));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Arrow clicks move one page. For the check click, the fragment evaluates before
		// checkQuestionsStatus counts the cell statuses.
		if(v.getId() == R.id.ibLeft)
			pager.setCurrentItem(selectedItem-1);
		else if(v.getId() == R.id.ibRight)
			pager.setCurrentItem(selectedItem+1);
		else if(v.getId() == R.id.btCheck){
			((PagerItemFragment)getRegisteredFragment(selectedItem)).onCheckButtonClick();
			checkQuestionsStatus();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pager is nulled only if it still refers to this activity's view, so a pager set by a
		// newer instance is kept.
		if(exerciseData != null)
			exerciseData.clear();
		exerciseData = null;
		if(pager == findViewById(R.id.viewPager))
			pager = null;
	}

	@Override
	public void responseOnFirstBtn()
	{
		// After the end-of-pages dialog, the first button returns to the first question; for other
		// dialogs it only dismisses.
		if(isFromLastSwipe)
		{
			pager.setCurrentItem(0);
			isFromLastSwipe = false;
		}
		isReset = false;
		myCustomDialog.dismiss();
	}

	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();
		if(isReset){
			// Reset sets every cell of every question back to status 0. Re-attaching the same
			// adapter then makes the pager rebuild its pages.
			int questionNumbes = exerciseData.get(0).getQuestions().size();
			for(int parentIndex =0; parentIndex < questionNumbes; parentIndex++) {
				for (int childIndex=0; childIndex < exerciseData.get(0).getQuestions().get(parentIndex).getCells().size(); childIndex++) {
					exerciseData.get(0).getQuestions().get(parentIndex).getCells().get(childIndex).setStatus(0);
				}
			}
			pager.setAdapter(pagerAdapter);
		} else if(isFromSecondExercise)
		{
			// Opens the second part for the checked page, pairing the question and sub-question at
			// the same index.
			PopupFragment.newInstance(MainActivity.this, exerciseData.get(0).getQuestions().get(selectedItem), exerciseData.get(0).getSubQuestions().get(selectedItem)).show(getFragmentManager(), "");
		}
		isReset = false;
		isFromSecondExercise=false;
	}

	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

	private void checkQuestionsStatus()
	{
		Question question = exerciseData.get(0).getQuestions().get(selectedItem);
		int numOfAnsForQuestion = 0;
		for(int i = 0; i < question.getCells().size(); i++)
		{
			if(question.getCells().get(i).getStatus() == 1)
				numOfAnsForQuestion++;
		}
		// Every cell must be at status 1. For example, four cells with four set opens the dialog,
		// while three set opens nothing. A question with no cells counts as complete, since 0
		// equals 0.
		if(numOfAnsForQuestion == exerciseData.get(0).getQuestions().get(selectedItem).getCells().size())
		{
			isAllCorrect = true;
		}
		else
			isAllCorrect = false;

		if(isAllCorrect)
		{
			showDialogForNextExercise();
		}
	}

	private void showDialogForNextExercise()
	{
		myCustomDialog = new MyCustomDialog(MainActivity.this, "Completed", "Move to second part of this question.");
		myCustomDialog.show();
		isFromSecondExercise = true;
	}

	/**
	 * Filled in onCreate with one list of answer values per question, in page order, then handed
	 * to DataHolder.
	 */
	List<ArrayList<String>> allLists = new ArrayList<>();

}
