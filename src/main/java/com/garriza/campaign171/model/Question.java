package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign171.DataHolder;

import java.util.ArrayList;

public class Question implements Parcelable {

    String questionText;
    String questionImage;
    ArrayList<Option> options;
    int [] rightAnswer;
    boolean isDone;
    boolean isChecked;
    boolean correctlyAttempted;

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    int optionViewType;
    int questionNumber;
    int chapterNumber;

    ArrayList<Integer>  userAnswer;

    public Question()
    {

    }

    public String getQuestionText()
    {
        return this.questionText;
    }
    public void setQuestionText(String questionText)
    {
        this.questionText=questionText;
    }

    public String getQuestionImage()
    {
        return this.questionImage;
    }

    public void setQuestionImage(String questionImage)
    {
        if(questionImage==null || questionImage.contains("http://") || questionImage.contains("https://") || questionImage.contains("file:///"))
            this.questionImage=questionImage;
        else
        {
            // A relative name needs the base URI to be set first, as endsWith is called on it
            // directly.
            if(!DataHolder.getInstance().getBaseUri().endsWith("/"))
                this.questionImage = "file:///"+DataHolder.getInstance().getBaseUri()+"/"+questionImage;
            else
                this.questionImage = "file:///"+DataHolder.getInstance().getBaseUri()+questionImage;
        }
    }

    public ArrayList<Option> getOptions()
    {
        return options;
    }
    public void setOptions(ArrayList<Option> options)
    {
        this.options=options;
    }

    public int[] getRightAnswer()
    {
        return this.rightAnswer;
    }
    /**
     * Also replaces userAnswer with a new empty list, which drops any selections already recorded.
     */
    public void setRightAnswer(int [] rightAnswer)
    {
        this.rightAnswer=rightAnswer;
        userAnswer = new ArrayList<>();
    }

    public int getOptionViewType()
    {
        return this.optionViewType;
    }
    public void setOptionViewType(int optionViewType)
    {
        this.optionViewType=optionViewType;
    }

    public int getQuestionNumber()
    {
        return this.questionNumber;
    }
    public void setQuestionNumber(int questionNumber)
    {
        this.questionNumber=questionNumber;
    }

    public int getChapterNumber()
    {
        return this.chapterNumber;
    }
    public void setChapterNumber(int chapterNumber)
    {
        this.chapterNumber=chapterNumber;
    }

    /**
     * Appends each call, so choosing the same option twice stores it twice; the list is created
     * here if no right answer has been set yet.
     */
    public void setUserSelection(int selectedOption)
    {
        if(userAnswer==null)
        {
            userAnswer = new ArrayList<>();
        }
        userAnswer.add(selectedOption);
    }

    public ArrayList<Integer> getUserAnswer()
    {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<Integer>userAnswer)
    {
        this.userAnswer = userAnswer;
    }
    public boolean isDone()
    {
        return isDone;
    }

    public void setIsDone(boolean isDone)
    {
        this.isDone = isDone;
    }
    public boolean isChecked()
    {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }


    /**
     * Fields are read in the order writeToParcel writes them.
     */
    Question(Parcel in){
        questionText = in.readString();
        questionImage = in.readString();
        options = new ArrayList<>();
        in.readTypedList(options, Option.CREATOR);
        // createIntArray reads what writeIntArray wrote, length included.
        rightAnswer = in.createIntArray();
        optionViewType = in.readInt();
        questionNumber = in.readInt();
        chapterNumber = in.readInt();
        // userAnswer travels as a Serializable, and the cast to ArrayList<Integer> is unchecked.
        userAnswer = (ArrayList<Integer>)in.readSerializable();
        // The three flags travel as ints, 1 meaning true and any other value false.
        isDone = in.readInt()==1?true:false;
        isChecked = in.readInt()==1?true:false;
        correctlyAttempted = in.readInt()==1?true:false;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeString(questionImage);
        dest.writeTypedList(options);
        dest.writeIntArray(rightAnswer);
        dest.writeInt(optionViewType);
        dest.writeInt(questionNumber);
        dest.writeInt(chapterNumber);
        dest.writeSerializable(userAnswer);
        dest.writeInt(isDone?1:0);
        dest.writeInt(isChecked?1:0);
        dest.writeInt(correctlyAttempted?1:0);
    }
}
