package com.garriza.campaign103;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a Fragment class which can show a question text view on the top, 
 * Questions image view on the top with left alignment if present (supported).
 * It displays options either in a "grid" manner or in a "list" manner using
 * an AnswerOptionsAdapter class.
 * User can swipe to next or previous page and can see highlighted options if they answered.
 * This class provides a newFragment() method to create new instance  of it.
 */
public final class ExerciseFragment extends Fragment {


	private static final String KEY_CURRENT_OPTION_ITEM_CLICKED_POSITION = "option_clicked";
	
	//Constants
	public static final String KEY_CORRECT_ANSWER="correct";
	public static final String KEY_INCORRECT_ANSWER="incorrect";
	private LinearLayout llTop;
	private LinearLayout llMid;
	private LinearLayout llGridView;
	private TextView tvQuestion;
	private ImageView ivQuestion;
	private GridView gvOptions;
	public String optionImageUri = "";
	private int option = 0;

	public static final String PAR_KEY = "exercise_content";

	
	/**
	 * Static, so shared by every ExerciseFragment. It holds the last option clicked on any page.
	 */
	public static int currentItemClickedPosition;
	public AnswerOptionsAdapter answerOptionsAdapter;
	public static boolean userAnswerStatus;
	
	/**
	 * Shared by all fragments. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, but has
	 * no alpha channel.
	 */
	public static DisplayImageOptions displayImageOptions =  new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public ArrayList<String> userAnswer;


	
	
	// Fades images in the first time they are displayed
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


	
	/**
	 * This method instantiates a ExerciseFragment and passes it a "Exercise" ex 
	 * for showing a particular question. 
	 * The given ex is set as an argument for the fragment and later
	 * the fragment can show "ex" to user.
	 * @param ex <code>Exercise</code>
	 * @return ExerciseFragment
	 */
	public static ExerciseFragment newFragment(Exercise ex) {
		
		// Returns null when ex is null, so callers must check before adding the fragment.
		ExerciseFragment exerciseFragment=null;
		if(ex!=null){
			Bundle args = new Bundle();
			args.putParcelable(PAR_KEY, ex);
			exerciseFragment = new ExerciseFragment();
			exerciseFragment.setArguments(args);
		}
		
		return exerciseFragment;
	}

	/**
	 * The onCreate() method of a fragment class gets called after the fragment created
	 * but before onCreateView() method. It is treated as a state of fragment created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default Exercise from the field initialiser. getArguments() is null unless
		// the fragment came from newFragment.
		exercise = getArguments().getParcelable(PAR_KEY);
	}

	
	/**
	 * This method of a fragment class is called, after onCreate() method, 
	 * for showing views to user.
	 * After created all the views it calls the getUserAnswerStatus()
	 * that checks whether the question is already answered.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment103_excercise, container, false);
		setupViews(view);
		setContent();
		// Must run after setContent, which creates the adapter it refreshes.
		getUserAnswerStatus();


		gvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (exercise != null) {
					exercise.setCurrentOptionItemClickedPosition(position);
				}
				currentItemClickedPosition = position;
				// onOptionClick reads the position back from exercise, so it has to be stored
				// first.
				onOptionClick(position);
			}
		});

		return view;
	}


	/**
	 * This method initialize all the views of fragment using there id and identify the view type
	 * for options.
	 * It can be "grid" or "list" .
	 */
	public void setupViews(View view) {
		llTop = (LinearLayout) view.findViewById(R.id.llTop);
		llMid = (LinearLayout) view.findViewById(R.id.llMid);
		llGridView = (LinearLayout) view.findViewById(R.id.llGridView);
		tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
		ivQuestion = (ImageView) view.findViewById(R.id.ivQuestion);
		gvOptions = (GridView) view.findViewById(R.id.gvOptions);
		
		// A null option_view_type throws here. Matching ignores case. Any value other than "grid"
		// or "list" gets the same three-column bottom layout as "grid".
		if(exercise.getOption_view_type().equalsIgnoreCase("grid")){
			gvOptions.setVisibility(View.VISIBLE);
			gvOptions.setNumColumns(3);
			llGridView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		}
		else if(exercise.getOption_view_type().equalsIgnoreCase("list")){

			gvOptions.setVisibility(View.VISIBLE);
			gvOptions.setNumColumns(1);
			// Only a list with no question image keeps one column. With an image, the list also
			// uses three columns.
			if(exercise.getQuestion_img_uri().equals("")||exercise.getQuestion_img_uri().equals(" ")){
				
				llMid.setVisibility(View.GONE);
				// Zero height with weight 0.8 lets the parent LinearLayout size this row by
				// weight.
				LinearLayout.LayoutParams layoutParameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						0, 0.8f);
				llGridView.setLayoutParams(layoutParameter);
				llGridView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}
			else{
				gvOptions.setNumColumns(3);

			}
			
			
		}
		else{
			gvOptions.setVisibility(View.VISIBLE);
			gvOptions.setNumColumns(3);
			llGridView.setGravity(Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL);
		}
	}


		/**
		 * This method sets the text of a question text view.
		 * It also checks if Exercise object contains an image question or not,
		 * If image exist then it loads it using displayImage() method of ImageLoader library.
		 * Otherwise make MidLayout box gone.
		 * This method makes the MidLayout visible if image found.  
		 * Then it sets the Adapter instance for showing options in Grid or List view type.
		 */
		public void setContent() {

			tvQuestion.setText(exercise.getQuestion());
			
			// "" or " " means no image. validateImageUri leaves these values unprefixed, so this
			// test still works.
			if(exercise.getQuestion_img_uri().equals("")|| exercise.getQuestion_img_uri().equals(" ")){
				llMid.setVisibility(View.GONE);
			}
			else{
				llMid.setVisibility(View.VISIBLE);
				ImageLoader.getInstance()
						.displayImage(exercise.getQuestion_img_uri(), ivQuestion, displayImageOptions, animateFirstListener);
			}
			answerOptionsAdapter = new AnswerOptionsAdapter(exercise, getActivity());
			gvOptions.setAdapter(answerOptionsAdapter);
		}

	
	/**
	 * This class contains an override method
	 * onLoadingComplete. This method works after
	 *  an image is loaded and displayed on ImageView.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		//Uris of images that have already been displayed
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		
		/**
		 * Sets a fade-in animation the first time an image is displayed
		 * on the image view.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// displayedImages is static and only ever added to, so each URI fades in once per
				// process across all fragments. contains() scans the whole list.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				
				}
		}

	}
	
	
	/**
	 * This method calls notifyDataSetChanged() on the instance of AnswerAdapter
	 * class if any answer selected in previous page so that it can know weather
	 * there any options highlighted or not. 
	 */
	public void getUserAnswerStatus(){
		// If the exercise has been done earlier, the adapter shows the stored answers
		if (exercise != null && exercise.getUserAnswer() != null) {
			if (answerOptionsAdapter != null) {
				answerOptionsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * This method is called from OnItemClickListener
	 * of GridView after clicking on any option.
	 * @param position - position of clicked option.
	 */
	public void onOptionClick(int position) {
		//Check whether an option is correct or wrong, store the result and play audio
		
		if(exercise.getCorrect_option().contains(String.valueOf(position + 1))){	
			// correct_option holds 1-based option numbers as strings while position is 0-based, so
			// a click at position 2 matches "3". set() needs userAnswer to already hold a slot at
			// that index; resetExercise fills one "" per option.
			exercise.getUserAnswer().set(exercise.getCurrentOptionItemClickedPosition(), KEY_CORRECT_ANSWER);
			answerOptionsAdapter.notifyDataSetChanged();
			(PlayingAudio.getInstance()).playMediaPlayer(getActivity(),R.raw.correct_answer_audio);
		}
		else{
			exercise.getUserAnswer().set(exercise.getCurrentOptionItemClickedPosition(), KEY_INCORRECT_ANSWER);
			answerOptionsAdapter.notifyDataSetChanged();
			(PlayingAudio.getInstance()).playMediaPlayer(getActivity(),R.raw.incorrect_audio);
		}
	}
	
	/**
	 * This method refreshes the options adapter after a reset.
	 */
	public void resetFragment(){
		// Null until onCreateView has run.
		if (answerOptionsAdapter != null) {
			answerOptionsAdapter.notifyDataSetChanged();
		}
	}
	
	public Exercise exercise = new Exercise();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
}
