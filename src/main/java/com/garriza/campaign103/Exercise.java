package com.garriza.campaign103;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * This is a model class for storing Exercise related data.
 *
 * <p>
 * It makes use of the {@link android.os.Parcelable} Interface for 
 * serializing/deserializing of data so that it can we can pass it from one
 * activity to another activity using {@link android.content.Intent}.
 * The following member variables are present in this class:
 * <li> String question: for storing question data.
 * <li> String question_img_uri: for storing question image URI.
 * <li> ArrayList<String> option_img_uri: for storing options image URI's. 
 * <li> ArrayList<String> correct_option: for storing indexes of correct options.
 * <li> ArrayList<String> userAnswer: for storing correct/incorrect user answer. 
 * <li> int currentOptionItemClickedPosition: for holding position of last selected option.
 * <li> String option_view_type: for deciding whether options are to be displayed
 * in "grid" or "list" view type.
 */
public class Exercise implements Parcelable {
	
	private String question;
	private String question_img_uri;
	private String option_view_type;
	/**
	 * These lists start empty, not null, and createFromParcel fills them in place. The setters can
	 * replace them with any list, including null.
	 */
	private ArrayList<String> correct_option = new ArrayList<String>();
	private ArrayList<String> option_img_uri= new ArrayList<String>();
	private ArrayList<String> userAnswer= new ArrayList<String>();
	private int currentOptionItemClickedPosition;
	
	
	public String getQuestion() {
		return question;
	}


	public String getQuestion_img_uri() {
		return question_img_uri;
	}


	public ArrayList<String> getOption_img_uri() {
		return option_img_uri;
	}
	
	
	/**
	 * Sets the option image Uri.<p> This method checks whether
	 *  <li> Uri is already valid and adds it to "option_img_uri" Arraylist.
	 *  <li> If it is not then makes it valid by prefixing it with the base Uri
	 *  and adds it to "option_img_uri" Arraylist.  
	 * @param option_img_uri ArrayList<String>
	 */
	public void setOption_img_uri(ArrayList<String> option_img_uri) {
		
		for(int i=0;i<option_img_uri.size();i++) {
			if(option_img_uri.get(i).contains("http://") || option_img_uri.get(i).contains("https://") || option_img_uri.get(i).contains("file:///")) {
				this.option_img_uri.add(i, option_img_uri.get(i));
			}
			else {
				if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
					this.option_img_uri.add(i,"file:///"+DataHolder.getInstance().getBaseUri()+"/"+option_img_uri.get(i));
				}
				else {
					this.option_img_uri.add(i,"file:///"+DataHolder.getInstance().getBaseUri()+option_img_uri.get(i));					
				}
			}		
		}
	}
	
	
	
	public ArrayList<String> getCorrect_option() {
		return correct_option;
	}


	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * Sets the question image Uri.
	 * This method
	 * <li> Firstly calls the validateImageUri() method, which checks whether 
	 * the Uri is valid or not and make it valid if it not already valid.
	 * @param question_img_uri
	 */
	public void setQuestion_img_uri(String question_img_uri) {
		this.question_img_uri = validateImageUri(question_img_uri);
	}
	
	/**
	 * setCorrect_option  method sets the correct options indexes in the type of ArrayList<String>.
	 * @param correct_option ArrayList<String>
	 */
	public void setCorrect_option(ArrayList<String> correct_option) {
		this.correct_option = correct_option;
	}


	public String getOption_view_type() {
		return option_view_type;
	}

	public void setOption_view_type(String option_view_type) {
		this.option_view_type = option_view_type;
	}

	public int getCurrentOptionItemClickedPosition() {
		return currentOptionItemClickedPosition;
	}


	public void setCurrentOptionItemClickedPosition(int currentOptionItemClickedPosition) {
		this.currentOptionItemClickedPosition = currentOptionItemClickedPosition;
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order here must match the reads in createFromParcel exactly.
		out.writeString(question);
		out.writeString(question_img_uri);
		out.writeString(option_view_type);
		out.writeStringList(correct_option);
		out.writeStringList(option_img_uri);
		out.writeStringList(userAnswer);
		out.writeInt(currentOptionItemClickedPosition);
		
	}
	
	public static final Parcelable.Creator<Exercise> CREATOR = new Creator<Exercise>() {
		
		@Override
		public Exercise createFromParcel(Parcel in) {
			Exercise ep=new Exercise();
			ep.question=in.readString();
			ep.question_img_uri=in.readString();
			ep.option_view_type=in.readString();
			// readStringList fills the list created by the field initialiser.
			in.readStringList(ep.correct_option);
			in.readStringList(ep.option_img_uri);
			in.readStringList(ep.userAnswer);
			ep.currentOptionItemClickedPosition=in.readInt();
			return ep;
			}
		
		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};

	
	
	public static Parcelable.Creator<Exercise> getCREATOR() {
		return CREATOR;
	}


	public ArrayList<String> getUserAnswer() {
		return userAnswer;
	}


	public void setUserAnswer(ArrayList<String> userAnswer) {
		this.userAnswer = userAnswer;
	}

	
	
	
	public String validateImageUri(String imgUri) {
		String validImageUri;
		// Blank values, "" and " ", pass through unchanged so callers can still test for a missing
		// image. Other values follow the same prefix rule as setOption_img_uri. A null imgUri
		// throws NullPointerException.
		if(!(imgUri.contains("http://") || imgUri.contains("https://") || imgUri.contains("file:///")) && !imgUri.equals("") && !imgUri.equals(" ")) {
			if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
				validImageUri = "file:///"+DataHolder.getInstance().getBaseUri()+"/"+imgUri;
			}
			else {
				validImageUri = "file:///"+DataHolder.getInstance().getBaseUri()+imgUri;				
			}
		}
		else {
			validImageUri = imgUri;
		}
		
		return validImageUri;
	}


	
}
