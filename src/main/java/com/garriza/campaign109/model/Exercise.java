/*
 * Holds one exercise and carries it through a Parcel: question text and images, accepted answers
 * (as a plain array or as a list of alternative answer sets), one user answer per blank, clues,
 * audio, hint and solution locations, and progress flags. The audio, hint and solution setters
 * resolve relative paths against the base location from DataHolder's singleton. The audio setter
 * also checks the file on disk, so that base must be set first. setTotalBlanks allocates the array
 * that updateUserAnswer writes into, so it must run before answers are recorded. writeToParcel and
 * the Parcel constructor share one fixed field order.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign109.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class Exercise implements Parcelable {
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
    String[] questionImagesUri;
    String[] rightAnswer;
    String question;
    /**
     * One entry per blank; setTotalBlanks replaces it with a fresh array of nulls.
     */
    String[] userAnswers;
    int answer_case_sensitive;
    int totalBlanks;
    int validationType;
    String audio_uri;
    /**
     * Rebuilt through Clue.CREATOR when read from a parcel, with each clue keeping its already
     * resolved image location.
     */
    private ArrayList<Clue> clues;
    private ArrayList<MultipleAnswer> multipleRightAnswers;
    int question_number;
    public int exerciseType;
    int image_clue;
    int clue_image_current_index;
    int exerciseSize;
    /**
     * This flag and the three after it travel through the parcel as ints, 1 for true and 0 for
     * false.
     */
    private boolean correctlyAttempted;
    private boolean buttonEnabled;
    private boolean attempted;
    private boolean isChecked;
    private int isMultipleAnswer;
    /**
     * Written with writeList and read back with readArrayList, so the list keeps its Integer
     * elements across parcelling.
     */
    private ArrayList<Integer> ansStatus;

    public ArrayList<Integer> getAnsStatus() {
        return ansStatus;
    }

    public void setAnsStatus(ArrayList<Integer> ansStatus) {
        this.ansStatus = ansStatus;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public int getExerciseSize() {
        return exerciseSize;
    }

    public void setExerciseSize(int exerciseSize) {
        this.exerciseSize = exerciseSize;
    }

    public String[] getQuestionImagesUri() {
        return questionImagesUri;
    }

    public void setQuestionImagesUri(String[] questionImagesUri) {
        this.questionImagesUri = questionImagesUri;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public int getValidationType() {
        return validationType;
    }

    public void setValidationType(int validationType) {
        this.validationType = validationType;
    }


    public int getImage_clue() {
        return image_clue;
    }

    public void setImage_clue(int image_clue) {
        this.image_clue = image_clue;
    }

    public int getClue_image_current_index() {
        return clue_image_current_index;
    }

    public void setClue_image_current_index(int clue_image_current_index) {
        this.clue_image_current_index = clue_image_current_index;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAudio_uri() {
        return audio_uri;
    }

    public void setAudio_uri(String audio_uri) {
        this.audio_uri = audio_uri;
        if (audio_uri != null) {
            if (audio_uri.contains("http://") || audio_uri.contains("sdcard") || audio_uri.contains("storage")) {
                this.audio_uri = audio_uri;
            } else {
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.audio_uri = DataHolder.getInstance().getBaseUri() + "/" + audio_uri;
                } else {
                    this.audio_uri = DataHolder.getInstance().getBaseUri() + audio_uri;
                }
            }

            // drop local audio that isn't present on disk
            File file = new File(this.audio_uri);
            if (!audio_uri.contains("http://") && !file.exists()) {
                this.audio_uri = null;
            }
        } else {
            this.audio_uri = null;
        }
    }

    public ArrayList<Clue> getClues() {
        return clues;
    }

    public void setClues(ArrayList<Clue> clues) {
        this.clues = clues;
    }


    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    private int media_types;

    public int getMedia_types() {
        return media_types;
    }

    public void setMedia_types(int media_types) {
        this.media_types = media_types;
    }

    public String getHintUri() {
        return hintUri;
    }

    public void setHintUri(String hintUri) {
        if (hintUri != null)
            this.hintUri = "file:///" + baseDir() + hintUri;
    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String solutionUri) {
        if (solutionUri != null) {
            if (media_types == 2) {
                this.solutionUri = baseDir() + solutionUri;

            } else {
                this.solutionUri = "file:///" + baseDir() + solutionUri;
            }
        }
    }

    /**
     * Adds a trailing slash only when the base lacks one, so /x/camp and /x/camp/ both yield
     * /x/camp/.
     */
    private static String baseDir() {
        String base = DataHolder.getInstance().getBaseUri();
        return base.endsWith("/") ? base : base + "/";
    }

    private String hintUri;
    private String solutionUri;
    private String question_heading;


    /**
     * Reads fields in exactly the order writeToParcel writes them. Audio, hint and solution values
     * are read raw, so they skip the path resolution and file check that their setters apply.
     */
    public Exercise(Parcel in) {
        questionImagesUri = in.createStringArray();
        rightAnswer = in.createStringArray();
        question = in.readString();
        userAnswers = in.createStringArray();
        answer_case_sensitive = in.readInt();
        totalBlanks = in.readInt();
        validationType = in.readInt();
        exerciseType = in.readInt();
        exerciseSize = in.readInt();
        image_clue = in.readInt();
        clue_image_current_index = in.readInt();
        audio_uri = in.readString();
        // readTypedList fills the list it is given, hence the empty lists created just before each
        // call.
        this.clues = new ArrayList<>();
        in.readTypedList(clues, Clue.CREATOR);
        multipleRightAnswers = new ArrayList<>();
        in.readTypedList(multipleRightAnswers, MultipleAnswer.CREATOR);
        correctlyAttempted = in.readInt() == 1;
        buttonEnabled = in.readInt() == 1;
        attempted = in.readInt() == 1;
        isChecked = in.readInt() == 1;
        isMultipleAnswer = in.readInt();
        // Integer entries are stored as plain values, so the loader passed here is not needed to
        // restore them.
        ansStatus = in.readArrayList(ArrayList.class.getClassLoader());
        question_number = in.readInt();
        question_heading = in.readString();
        media_types = in.readInt();
        hintUri = in.readString();
        solutionUri = in.readString();
    }

    public Exercise() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(questionImagesUri);
        out.writeStringArray(rightAnswer);
        out.writeString(question);
        out.writeStringArray(userAnswers);
        out.writeInt(answer_case_sensitive);
        out.writeInt(totalBlanks);
        out.writeInt(validationType);
        out.writeInt(exerciseType);
        out.writeInt(exerciseSize);
        out.writeInt(image_clue);
        out.writeInt(clue_image_current_index);
        out.writeString(audio_uri);
        // Clue and answer lists are written as typed lists so the constructor can rebuild them
        // with each class's CREATOR.
        out.writeTypedList(clues);
        out.writeTypedList(multipleRightAnswers);
        out.writeInt(correctlyAttempted ? 1 : 0);
        out.writeInt(buttonEnabled ? 1 : 0);
        out.writeInt(attempted ? 1 : 0);
        out.writeInt(isChecked ? 1 : 0);
        out.writeInt(isMultipleAnswer);
        out.writeList(ansStatus);
        out.writeInt(question_number);
        out.writeString(question_heading);
        out.writeInt(media_types);
        out.writeString(hintUri);
        out.writeString(solutionUri);
    }

    public int getTotalBlanks() {
        return totalBlanks;
    }

    public void setTotalBlanks(int totalBlanks) {
        this.totalBlanks = totalBlanks;
        // Replaces userAnswers with totalBlanks null entries, discarding any earlier answers; a
        // negative count throws NegativeArraySizeException.
        userAnswers = new String[totalBlanks];
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void updateUserAnswer(int position, String ans) {
        // Requires userAnswers to exist and position to lie in 0 to length-1, otherwise an
        // exception is thrown. A null ans throws NullPointerException from trim. Surrounding
        // whitespace is stripped before storing.
        userAnswers[position] = ans.trim();
    }

    public String[] getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String[] rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String[] getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String[] userAnswers) {
        this.userAnswers = userAnswers;
    }

    public int getAnswer_case_sensitive() {
        return answer_case_sensitive;
    }

    public void setAnswer_case_sensitive(int answer_case_sensitive) {
        this.answer_case_sensitive = answer_case_sensitive;
    }

    public int getIsMultipleAnswer() {
        return isMultipleAnswer;
    }

    public void setIsMultipleAnswer(int isMultipleAnswer) {
        this.isMultipleAnswer = isMultipleAnswer;
    }

    public ArrayList<MultipleAnswer> getMultipleRightAnswers() {
        return multipleRightAnswers;
    }

    public void setMultipleRightAnswers(ArrayList<MultipleAnswer> multipleRightAnswers) {
        this.multipleRightAnswers = multipleRightAnswers;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    /**
     * Wraps one array of accepted answers; an Exercise keeps a list of these in
     * multipleRightAnswers, each parcelled through this CREATOR.
     */
    public static class MultipleAnswer implements Parcelable {
        String[] multipleRightAnswer;

        public String[] getMultipleRightAnswer() {
            return multipleRightAnswer;
        }

        public void setMultipleRightAnswer(String[] multipleRightAnswer) {
            this.multipleRightAnswer = multipleRightAnswer;
        }

        public MultipleAnswer() {

        }

        MultipleAnswer(Parcel in) {
            // Pairs with writeStringArray below, so a null array is written as a length marker and
            // comes back as null.
            multipleRightAnswer = in.createStringArray();
        }

        public static final Creator<MultipleAnswer> CREATOR = new Creator<MultipleAnswer>() {
            @Override
            public MultipleAnswer createFromParcel(Parcel in) {
                return new MultipleAnswer(in);
            }

            @Override
            public MultipleAnswer[] newArray(int size) {
                return new MultipleAnswer[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeStringArray(multipleRightAnswer);
        }
    }

}
