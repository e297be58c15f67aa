package com.garriza.campaign103;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * This is a base activity class which demonstrates the use of ViewPager and its
 * different methods.
 * Here it has implemented the functionality of showing a campaign 103 or "MCQ Campaign".
 * This class will receive input of type CampaignContent by using getIntent() method of 
 * Activity and then does the following operations
 * <li>Sets the content for pager adapter.
 * <li>Sets the campaign name as title of actionbar.
 * <li>Listens for View Change Listener on ViewPager. (onPageScrolled, onPageSelected
 * onPageScrollStateChanged).
 * A sound is played on page swipe. 
 * <li>Shows or hides the swipe buttons on swiping screens.
 * <p>For showing ExerciseFragment as a fragment inside this activity
 * following steps are performed in this class
 * <li>Override onCreate() Life Cycle method and initialize the image loader and views.
 * <li>Called get Parcelable Extra method on intent to receive the content of type CampaignContent
 * passed from Intent.
 * <li>Initializes and sets a new instance of ExerciseAdapter for supplying ExerciseFragments in a ViewPager 
 * as page number.
 * <li>Called getSupportActionBar() method for creating the app title and home button on 
 * the actionbar.
 * <li>Implements swiping screens by two buttons by initializing the click listeners. 
 * <li>Create and instantiate a new instance for ViewPager.OnPageChangeListener() for listening 
 * the page change events in ViewPager.
 */

public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator{ 

	private ViewPager mPager;
	public ExerciseAdapter excercisePagerAdapter;

	public ArrayList<Exercise> exercises = new ArrayList<Exercise>();
	CampaignContent campaignContent = new CampaignContent();
	
	
	
	private JSONObject jsonObject;
	ImageLoader imageLoader;
	int pageSelectedIndex = 0;
	ImageView ivLeftSwipe;
	ImageView ivRightSwipe;
	boolean pageEnd;
	private ArrayList<String> userAnswer;
	private MyCustomDialog myCustomDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity103_excercise);
		imageLoader = ImageLoader.getInstance();
		// Must happen before any fragment calls displayImage through ImageLoader.getInstance(). It
		// runs on every onCreate.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setupViews();
		setCampaignData();
	}

	/**
	 * This method initializes the swipe buttons and apply visibility on left 
	 * swipe button if required.
	 */
	public void setupViews(){
		
		ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
		ivLeftSwipe.setOnClickListener(swipeButtonClickListener);
		ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
		ivRightSwipe.setOnClickListener(swipeButtonClickListener);
		
		// pageSelectedIndex is still 0 here, so the left button always starts hidden.
		if (pageSelectedIndex == 0) {
			ivLeftSwipe.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * This method receives the CampaignContent and stores in it store the content in 
	 * the object and pass them to exercise array.
	 * Then it shows action bar and loads the excercise fragment.
	 * If the selected page is the last one then it hides the right swipe button.   
	 */
	
	public void setCampaignData(){
		// The extra under "camp_data" replaces the default CampaignContent. If it is absent, no
		// title or pager is set up and mPager stays null.
		campaignContent = getIntent().getParcelableExtra("camp_data");

    	if( campaignContent!=null){
    		// exercises now shares the list owned by campaignContent, so clearing one clears the
    		// other.
    		exercises=campaignContent.getExercises();
			showActionBar();
			loadPager();
			// Hides the right button when the first page is already the last, e.g. a single
			// exercise.
			ivRightSwipe.setVisibility((pageSelectedIndex == ((excercisePagerAdapter.getCount()) - 1)) ? View.INVISIBLE : View.VISIBLE);
		}
	}
	
	

	/**
	 * <b>loadPager()</b> : this method instantiates a new ExerciseAdapter and sets 
	 * the exercises array to get the data from it and then associate with mPager.
	 * It also calls addOnPageChangeListener() method of ViewPager  to handle 
	 * listener methods.
	 */
	public void loadPager(){
    	
		if (exercises!=null) {
			excercisePagerAdapter = new ExerciseAdapter(getSupportFragmentManager(), exercises);
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.addOnPageChangeListener(listener);
			mPager.setAdapter(excercisePagerAdapter);
		}
	}
	
	/**
	 * Inflates the options menu into the action bar.
	 * @return boolean 
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity103_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_reset_page) {
			if (excercisePagerAdapter != null && mPager != null) {
				// Reset is offered only once the pager and adapter exist.
				showDialogForReset();
			}
		} else if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
		/**
		 * This method sets up the action bar with home button, campaign name as title
		 * and background color.
		 */
		
		public void showActionBar() {
			final ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(Html.fromHtml(campaignContent.getCampaign_name()));
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background103)));
		}
		
		/**
		 * This method shows a dialog which asks user to reset or not. If reset is pressed,
		 * then resetExercise() method gets called.
		 */
		private void showDialogForReset() {
			if (campaignContent != null && exercises != null) {
				myCustomDialog = new MyCustomDialog(this, getString(R.string.reset_title), getString(R.string.reset_message));
				myCustomDialog.show();
			}
		}
		
		
		public void resetExercise(){
			ExerciseFragment.userAnswerStatus=false;
			if (exercises != null) {
				// re-setting important flags
				for (int i = 0; i < exercises.size(); i++) {
					// Clears the old answer list before replacing it, so anything still holding
					// that list sees it empty.
					exercises.get(i).getUserAnswer().clear();
					// -1 marks that no option is selected.
					exercises.get(i).setCurrentOptionItemClickedPosition(-1);
					
					// A fresh list per exercise, with one "" per option, gives onOptionClick's
					// set() a slot at every option index. Sharing one list across exercises would
					// mix their answers.
					userAnswer=new  ArrayList<String>();
					for (int j = 0; j < exercises.get(i).getOption_img_uri().size(); j++) {
						userAnswer.add("");
					}
					exercises.get(i).setUserAnswer(userAnswer);
				}
			}
			
			// Only fragments counted by getCreatedFragment() are refreshed here.
			int excerciseCount = excercisePagerAdapter.getCreatedFragment();
			// re-setting important flags
			for (int j = 0; j < excerciseCount; j++) {
				excercisePagerAdapter.getFragment(j).resetFragment();
			}
	}
	
	/**
	 * <b>View Change Listener for ViewPager</b>: This is a listener class which listens for ViewPager 
	 * related events. It contains three override methods (which are called implicitly from ViewPager):
	 * <li> onPageScrolled(): It gets called when ViewPager get scrolled either side i.e left or right side. 
	 * It sets the user answer status as false using ExerciseFragment class.
	 * <li> onPageSelected(): It gets called when a particular ViewPager selected. It sets the 
	 * pageSelectedIndex as an current index of the ViewPager page. Calls the playMediaPlayer method 
	 * to play a sound on page swipe and hides the left swipe button if position is 0.
	 * It also makes swipe button left visible if the selected page index is not 0. 
	 * <li> onPageScrollStateChanged(): It hides the right swipe button on the last page.
	 */
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		boolean callHappened;
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			ExerciseFragment.userAnswerStatus=false;
			
			// pageEnd is set by onPageScrollStateChanged on the last page, and both branches clear
			// it. callHappened is never reset, so the first branch runs at most once per listener.
			if (pageEnd && position == pageSelectedIndex && !callHappened) {
				pageEnd = false;
				callHappened = true;
			} else {
				pageEnd = false;
			}
		}

		@Override
		public void onPageSelected(int pos) {

			pageSelectedIndex = pos;

			(PlayingAudio.getInstance()).playMediaPlayer(MainActivity.this,R.raw.sound_on_page_swipe);
			
			// pos is never negative, so every selection shows the right button.
			// onPageScrollStateChanged hides it again on the last page.
			if (pageSelectedIndex >= 0) {
				ivRightSwipe.setVisibility(View.VISIBLE);
			}
			if (pageSelectedIndex == 0) {
				ivLeftSwipe.setVisibility(View.INVISIBLE);
			} else {
				ivLeftSwipe.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

			// Runs on every scroll state change, so the right button is re-hidden whenever the
			// last page settles.
			if (pageSelectedIndex == ((excercisePagerAdapter.getCount()) - 1)) {
				pageEnd = true;
				ivRightSwipe.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	/**
	 * This listener class listens for click event on left and 
	 * right swipe button.
	 */
	View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ivRightSwipe) {
				if (mPager != null) {
					// ViewPager clamps an out-of-range index to the first or last page.
					mPager.setCurrentItem(pageSelectedIndex + 1);
				}
			} else if (id == R.id.ivLeftSwipe) {
				if (mPager != null) {
					mPager.setCurrentItem(pageSelectedIndex - 1);
				}
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Clears the exercises and releases the campaign content.
	 */
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clearing exercises also empties the list inside campaignContent, since both refer to the
		// same list.
		if(exercises!=null && campaignContent!=null){
			exercises.clear();
			campaignContent=null;
		}
	}


	@Override
	public void responseOnFirstBtn() {
		// myCustomDialog is assigned only in showDialogForReset, so these callbacks expect the
		// dialog to have been shown.
		myCustomDialog.dismiss();
		
	}
	
	@Override
	public void responseOnSecondBtn() {
		// Answers are reset before the dialog closes.
		resetExercise();
		myCustomDialog.dismiss();
	}
	
	


}
