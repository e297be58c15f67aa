/*
 * Hosts the quiz screen: a ViewPager of ExerciseFragment pages with a shared list of answer
 * options below and left/right arrow buttons. The campaign arrives as the "camp_data" intent
 * extra; setCampaignData builds the options adapter, the action bar and the pager in that order.
 * Tapping an option colors the current page, records "correct" or "incorrect" on the matching
 * Exercise and plays a sound. The reset menu item opens a dialog whose second button clears all
 * recorded answers and every created page. pageSelectedIndex, updated by the page listener, is the
 * shared notion of the current page used by clicks and arrows.
 */
package com.garriza.campaign115;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator{

	MyCustomDialog myCustomDialog;
	private TextView tvTitle;
	private ListView llOptions;
	private ImageView ivRightSwipe,ivLeftSwipe;
	private ExerciseAdapter excercisePagerAdapter;
	private ViewPager mPager;
	private ArrayList<Exercise> exercises = new ArrayList<Exercise>();
	private int pageSelectedIndex=0;
	/**
	 * Stored in Exercise.userAnswer and compared case-insensitively by
	 * ExerciseFragment.updateFragment to pick the answer background.
	 */
	public static final String KEY_CORRECT_ANSWER="correct";
	public static final String KEY_INCORRECT_ANSWER="incorrect";
	private JSONObject jsonObject;
	private CampaignContent campaignContent=new CampaignContent();
	public static ImageLoader imageLoader;
	private OptionsListAdapter optionsListAdapter;
	private boolean pageEnd;
	private ExerciseFragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise115_activity_screen);
		imageLoader=ImageLoader.getInstance();
		// The loader must be initialized before any fragment calls
		// ImageLoader.getInstance().displayImage in setContent.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
		setupViews();
		setCampaignData();
		llOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Clicks are ignored when no campaign was delivered in the intent.
				if(campaignContent!=null)
					onOptionClick(position);
				
			}
		});
		

	}

	
	/**
	 * setup all views in current screen
	 */
	public void setupViews() {
		tvTitle		=	(TextView) findViewById(R.id.tvTitle);
		llOptions	=	(ListView) findViewById(R.id.llOptions);
		ivLeftSwipe	=	(ImageView) findViewById(R.id.ivLeftSwipe);
		ivLeftSwipe.setOnClickListener(swipeButtonClickListener);
		ivRightSwipe	=	(ImageView) findViewById(R.id.ivRightSwipe);
		ivRightSwipe.setOnClickListener(swipeButtonClickListener);
		// The first page has nothing to its left, so the left arrow starts hidden.
		if(pageSelectedIndex==0)
		ivLeftSwipe.setVisibility(View.INVISIBLE);
	}
	
	public void setCampaignData(){
		campaignContent = getIntent().getParcelableExtra("camp_data");
		if(campaignContent!=null){
			exercises=campaignContent.getExercises();
			tvTitle.setText(campaignContent.getExercise_title());
			optionsListAdapter=new OptionsListAdapter(campaignContent, this);
			llOptions.setAdapter(optionsListAdapter);
			showActionBar();
			loadContent();
			ivRightSwipe.setVisibility(View.VISIBLE);
			// With a single exercise the first page is also the last, so the right arrow is hidden
			// at once.
			int pagesize=excercisePagerAdapter.getCount();
			if(pageSelectedIndex==(pagesize-1))
			ivRightSwipe.setVisibility(View.INVISIBLE);	
		}
		
	}
	
	//method for loading main content.
	public void loadContent() {
		if(exercises!=null){
			excercisePagerAdapter = new ExerciseAdapter(getSupportFragmentManager(),exercises);
			mPager = (ViewPager) findViewById(R.id.pager);
			// The listener is attached before the adapter so page changes update pageSelectedIndex
			// and the arrows.
			mPager.addOnPageChangeListener(listener);
			mPager.setAdapter(excercisePagerAdapter);
		}
		
	}

	
	public void onOptionClick(int position){
		new Exercise();
		ExerciseFragment currentFragment =excercisePagerAdapter.getFragment(mPager.getCurrentItem());
		String selectedOption	= campaignContent.getOptions().get(position);
		 // List positions are 0-based but options are numbered from 1, hence position+1 here and
		 // in the check below.
		 currentFragment.setOption(selectedOption,position+1);
		 if(position+1 == Integer.parseInt(campaignContent.getExercises().get(pageSelectedIndex).getCorrect_option())){
			 // Recording the result on the exercise lets updateFragment recolor the page when it
			 // is rebuilt.
			 campaignContent.getExercises().get(pageSelectedIndex).setUserAnswer(KEY_CORRECT_ANSWER);
			 PlayingAudio.getInstance().playMediaPlayer(MainActivity.this, R.raw.correct_answer_audio);
				
		 }else{
			  campaignContent.getExercises().get(pageSelectedIndex).setUserAnswer(KEY_INCORRECT_ANSWER);
				PlayingAudio.getInstance().playMediaPlayer(MainActivity.this, R.raw.incorrect_audio);
		 }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity115_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/** handle the click action listener  */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_reset_page) {
		
			// The dialog is offered only after the options list and pager exist, i.e. after
			// campaign data loaded.
			if(optionsListAdapter!=null && mPager!=null){
				
				showDialogForReset();
				
				
			}	

		} else if (itemId == android.R.id.home) {
            onBackPressed();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	public void showActionBar() { 
		ActionBar actionBar = getSupportActionBar(); 
		actionBar.setDisplayShowHomeEnabled(true); 
		actionBar.setDisplayShowTitleEnabled(true); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(campaignContent.getCampaign_name());
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.camp115_actionbar_background)));
	}
	
	private void showDialogForReset() {
		myCustomDialog=new MyCustomDialog(MainActivity.this, getString(R.string.reset_title),getString(R.string.reset_message));
		myCustomDialog.show();
		
	}
	@Override
	public void responseOnFirstBtn() {
		myCustomDialog.dismiss();
	}
	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();
		
		// Dismisses first, then clears answers on the data and on the pages.
		resetExercise();
	}
	
	public void resetExercise(){
		if(campaignContent!=null){
			for(int i=0;i<campaignContent.getExercises().size();i++){
				campaignContent.getExercises().get(i).setUserAnswer("");
			}
		}
		// Only fragments the adapter has created are reset; pages built later read the cleared
		// userAnswer and show the neutral background.
		int fragmentNumber=excercisePagerAdapter.getCreatedFragment();
		for(int count=0;count<fragmentNumber;count++){
				currentFragment	=excercisePagerAdapter.getFragment(count);
				currentFragment.resetFragment();
		}
		
	}
	
	
	View.OnClickListener swipeButtonClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.ivRightSwipe) {
				if(mPager!=null)
				mPager.setCurrentItem(pageSelectedIndex+1);
			} else if (viewId == R.id.ivLeftSwipe) {
				if(mPager!=null)
				mPager.setCurrentItem(pageSelectedIndex-1);
			}
		}
	};
	
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		// Set once the first scroll on the last page after pageEnd is seen, and never reset in
		// this listener.
		boolean callHappened;
		@Override
		public void onPageSelected(int selectedIndex) {
			pageSelectedIndex=selectedIndex;
			PlayingAudio.getInstance().playMediaPlayer(MainActivity.this, R.raw.sound_on_page_swipe);
			// The index is never negative, so every selection shows the right arrow;
			// onPageScrollStateChanged hides it again on the last page.
			if(pageSelectedIndex>=0)
				ivRightSwipe.setVisibility(View.VISIBLE);
			
			if(pageSelectedIndex!=0){
				ivLeftSwipe.setVisibility(View.VISIBLE);
			}else{
				ivLeftSwipe.setVisibility(View.INVISIBLE);
			}
			
		}
		
		@Override
		public void onPageScrolled(int selectedPosition, float arg1, int arg2) {
			
			 // pageEnd is cleared on each scroll callback, so it stays true only between a state
			 // change on the last page and the next scroll event.
			 if(pageEnd && selectedPosition == pageSelectedIndex && !callHappened){
					pageEnd=false;
					callHappened=true;
			 }
			 else{
				 pageEnd=false;
			 }

		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
			int pagesize=excercisePagerAdapter.getCount();
			// Any scroll state change while on the last page marks the end and hides the right
			// arrow.
			if(pageSelectedIndex==(pagesize-1))
			{
				pageEnd=true;
				ivRightSwipe.setVisibility(View.INVISIBLE);
			}
			
		}
	};
	
	/**
	 * Splits the screen height between the pager frame and the options list by weight. Example:
	 * 0.4 and 0.5 give the pager 4/9 and the options 5/9 of the shared height.
	 */
	public void updatePagerSize(float pagerWeight,Float optionsWeight){
		FrameLayout flPager=(FrameLayout)findViewById(R.id.flPager);
		LinearLayout lloptions =(LinearLayout)findViewById(R.id.llAnswerOptionList);
		
		// Height 0 with a weight lets the parent LinearLayout size both children purely by their
		// weights.
		LinearLayout.LayoutParams flparams			= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		flparams.weight								= pagerWeight;
		flPager.setLayoutParams(flparams);
		
		LinearLayout.LayoutParams llparams			= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		llparams.weight								= optionsWeight;
		// 30 px side margins for the options list, in raw pixels rather than dp.
		llparams.setMargins(30, 0, 30, 0);
		lloptions.setLayoutParams(llparams);

	}


	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Drops the exercise list and campaign so they are not kept after the screen closes.
		if(exercises!=null && campaignContent!=null){
			exercises.clear();
			campaignContent=null;
		}
		
	}
	
	
}
