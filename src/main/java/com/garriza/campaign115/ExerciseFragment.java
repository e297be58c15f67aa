/*
 * Shows one exercise as a page: question text, a question image sized to the screen, and an answer
 * box that turns green or red. The exercise arrives as a Parcelable argument built by newFragment
 * and is read back in onCreate before any view is built. onCreateView wires the views, fills them
 * and then reapplies the saved answer state, while MainActivity calls setOption and resetFragment
 * as the user picks or resets options. Layout changes are pushed to the hosting MainActivity
 * through updatePagerSize, so the fragment must be attached to that activity.
 */
package com.garriza.campaign115;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ExerciseFragment extends Fragment {

	public static final String PAR_KEY = "exercise_content";
	private MainActivity mainActivity;
	private TextView tvAnswer,tvQuestion;
	private ImageView ivQuestion;
	public static final String KEY_USER_ANSWER="selected_answer";
	private int currentFragmentPosition=0;
	String selectedOption="";
	/**
	 * Shared by every page: stub, empty and error drawables for loading states, memory and disk
	 * caching, and RGB_565 bitmaps to halve memory per pixel.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_stub)
	.showImageForEmptyUri(R.drawable.ic_empty)
	.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
	.cacheOnDisc(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	private Exercise exercise=new Exercise();

	/**
	 * Returns null when exercise is null, so callers must check the result. The position is stored
	 * on the instance, not in the arguments bundle.
	 */
	public static ExerciseFragment newFragment(Exercise exercise,int currentFragmentPosition) {
		ExerciseFragment fragment = null;
		if (exercise != null) {
			Bundle args = new Bundle();
			args.putParcelable(PAR_KEY, exercise);
			fragment = new ExerciseFragment();
			fragment.currentFragmentPosition = currentFragmentPosition;
			fragment.setArguments(args);
		}
		
		return fragment;
	}
	
	//constructor
	public ExerciseFragment(){
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity	=	(MainActivity) getActivity();
		// Arguments are set only in newFragment, so the fragment must be created through it for
		// this lookup to find an exercise.
		exercise=getArguments().getParcelable(PAR_KEY);
		if(savedInstanceState!=null){
			// Restores the answer text saved by onSaveInstanceState, which updateFragment writes
			// back into tvAnswer.
			selectedOption=savedInstanceState.getString(KEY_USER_ANSWER);
			
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment115_screen,container, false);
		// Order matters: views must be found before setContent fills them and updateFragment
		// colors the answer box.
		setupViews(rootView);
		setContent();
		updateFragment();
		return rootView;
	}
	
	public void setupViews(View body){
		tvQuestion	=(TextView) body.findViewById(R.id.tvQuestion);
		ivQuestion	=(ImageView) body.findViewById(R.id.ivQuestion);
		// Image size is fixed from the file on disk before ImageLoader starts loading it in
		// setContent.
		ivQuestion.setLayoutParams(getImageSizeAsPerScreenResolution(exercise.getQuestion_img_uri()));
		tvAnswer	=(TextView) body.findViewById(R.id.tvAnswer);
		addImageVisibility();
	}
	
	/*
	 * Method to set the image visibility according to question.
	 */
	public void addImageVisibility(){
		// Each of the three branches sets the same 0.4/0.5 split; only the check below changes it.
		if(exercise.getQuestion().equals("")){
			tvQuestion.setVisibility(View.INVISIBLE);
			mainActivity.updatePagerSize(0.4f, 0.5f);
		}else if(exercise.getQuestion_img_uri().equals("")){
			ivQuestion.setVisibility(View.INVISIBLE);
			mainActivity.updatePagerSize(0.4f, 0.5f);
		}else{
			tvQuestion.setVisibility(View.VISIBLE);
			ivQuestion.setVisibility(View.VISIBLE);
			mainActivity.updatePagerSize(0.4f, 0.5f);
		}
		
		// Text-only question: the image is removed from layout entirely, the pager area shrinks to
		// 0.3 against 0.6 for options, and the text is pinned to the top center.
		if(!exercise.getQuestion().isEmpty()&&exercise.getQuestion_img_uri().equals("")){
			mainActivity.updatePagerSize(0.3f, 0.6f);
			ivQuestion.setVisibility(View.GONE);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			tvQuestion.setLayoutParams(params);
		}
	}
	
	
	/**
	 * Returns a square size for the image: 1.7 times its natural width, capped at 30% of screen
	 * width. Empty or null URIs get wrap-content.
	 */
	public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(String imageUri){
		 
		 if((imageUri!=null) && (imageUri.trim().length()!=0)){
					Display display = getActivity().getWindowManager()
							.getDefaultDisplay();
					Point size = new Point();
					int screenWidth = 0;
					
					display.getSize(size);
					screenWidth = size.x;
					
					 // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight
					 // without allocating pixels.
					 BitmapFactory.Options optns = new BitmapFactory.Options();
					 optns.inJustDecodeBounds = true;
					 // strip the leading "file:///" to get a file path
					 BitmapFactory.decodeFile(imageUri.substring(8), optns);
					
					 int imageWidth=optns.outWidth;
	                 int maxWidth=(int) (screenWidth *0.3);
	                 int scaledWidth=(int) (imageWidth *1.7);
	               
		              // Example on a 1080 px screen (max 324): a 150 px image scales to 255 and is
		              // used; a 200 px image scales to 340 and is capped at 324. A failed decode
		              // leaves outWidth non-positive, so the cap is used.
		              if(maxWidth >= scaledWidth && scaledWidth > 0){
			                imageWidth=scaledWidth;
		                 }
		              else{
			               imageWidth=maxWidth;
		                   }
		              // Height equals width, so the image box is always square.
		              int imageHeight=(1)*imageWidth;
		              LinearLayout.LayoutParams params	=new LinearLayout.LayoutParams(imageWidth,imageHeight);
		              params.gravity=Gravity.CENTER;
		             
		              return params;
    }
		else{
			return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}
	
	public void setContent() {
		tvQuestion.setText(Html.fromHtml(exercise.getQuestion()));
		ImageLoader.getInstance().displayImage(exercise.getQuestion_img_uri(),ivQuestion, options);
	}
	
	/**
	 * selectedOptionPosition is 1-based and is compared with correct_option parsed as an integer;
	 * a null option only clears the text and keeps the current background.
	 */
	public void setOption(String selectedOption,int selectedOptionPosition){
				
		if(selectedOption!=null){
			if (Integer.parseInt(exercise.getCorrect_option()) == selectedOptionPosition) {
					tvAnswer.setBackground(getActivity().getResources().getDrawable(R.drawable.option_item_green_background));
						
			} else if (Integer.parseInt(exercise.getCorrect_option()) != selectedOptionPosition) {
					tvAnswer.setBackground(getActivity().getResources().getDrawable(R.drawable.option_item_red_background));
				
			} 
		}
		tvAnswer.setText(Html.fromHtml(selectedOption!=null?selectedOption:""));
	}
	
	/**
	 * Clears text and restores the neutral background; the exercise's stored answer is cleared
	 * separately by MainActivity.resetExercise.
	 */
	public void resetFragment(){
		tvAnswer.setText("");
		tvAnswer.setBackgroundResource(R.drawable.text_view_background);
		
	}
	
	/*
	 * Method to update fragment.
	 */
	public void updateFragment(){
		addImageVisibility();
		// The restored text is written back only when the exercise has a non-empty recorded
		// answer.
		if(exercise.getUserAnswer()!=null){
			if(exercise!=null && exercise.getUserAnswer()!=null && exercise.getUserAnswer()!=""){
				if(selectedOption!=null){
					tvAnswer.setText(Html.fromHtml(selectedOption));
				}
			}
		}
		
		// Colors come from the answer state MainActivity.onOptionClick stored in the exercise, so
		// they survive recreation even though the text comes from the saved bundle.
		if(exercise.getUserAnswer().equalsIgnoreCase(MainActivity.KEY_CORRECT_ANSWER)){
			tvAnswer.setBackgroundResource(R.drawable.option_item_green_background);
		}else if(exercise.getUserAnswer().equalsIgnoreCase(MainActivity.KEY_INCORRECT_ANSWER)){
			tvAnswer.setBackgroundResource(R.drawable.option_item_red_background);
		}else{
			tvAnswer.setBackgroundResource(R.drawable.text_view_background);
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Saves the displayed answer text, which onCreate reads back under the same key.
	outState.putString(KEY_USER_ANSWER, tvAnswer.getText().toString());
	}
	
}
