/*
 * Holds the answer side of an exercise: text, image and audio URIs, a web-view flag, a solution
 * video location, an optional list of StepsAnswer and which step is current. The URI setters
 * resolve relative names against DataHolder's base URI, so that base must be set before they run,
 * as CampaignLauncher does. The Parcel constructor mirrors writeToParcel field for field and
 * assigns directly, so values already resolved are not resolved again after a round trip.
 */
package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Answers implements Parcelable {

    private String answer_text = "";
    private String answer_audio_uri = "";
    private String answerImageUri = "";

    private String solution_video_url;
    private String content_solution_video_url;
    /**
     * Flag stored as an int; JSONParser stores 0 when the key is absent.
     */
    private int is_web_view = 0;

    private ArrayList<StepsAnswer> stepsAnswers;

    /**
     * Index of the current step, starting at 0 and kept through parcelling. Nothing in this class
     * checks it against the size of stepsAnswers.
     */
    private int currentStepPosition = 0;

    public Answers() {
    }

    public Answers(Parcel in) {
        this.answer_text = in.readString();
        this.answer_audio_uri = in.readString();
        this.answerImageUri = in.readString();
        this.is_web_view = in.readInt();
        this.solution_video_url = in.readString();
        content_solution_video_url = in.readString();
        stepsAnswers = new ArrayList<>();
        in.readTypedList(stepsAnswers, StepsAnswer.CREATOR);
        currentStepPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer_text);
        dest.writeString(this.answer_audio_uri);
        dest.writeString(this.answerImageUri);
        dest.writeInt(this.is_web_view);
        dest.writeString(solution_video_url);
        dest.writeString(content_solution_video_url);
        dest.writeTypedList(stepsAnswers);
        dest.writeInt(currentStepPosition);
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public void setAnswer_text(String answer_text) {
        this.answer_text = answer_text;
    }

    public String getAnswerImageUri() {
        return answerImageUri;
    }

    public void setAnswerImageUri(String answerImageUri) {
        if (answerImageUri == null || answerImageUri.contains("http://") || answerImageUri.contains("https://") || answerImageUri.contains("file:///")) {
            this.answerImageUri = answerImageUri;
        } else if ("".equals(answerImageUri)) {
            this.answerImageUri = "";
        } else {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + answerImageUri;
            } else {
                this.answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + answerImageUri;
            }
        }
    }

    public String getAnswer_audio_uri() {
        return answer_audio_uri;
    }

    public void setAnswer_audio_uri(String answer_audio_uri) {
        if ("".equals(answer_audio_uri)) {
            this.answer_audio_uri = answer_audio_uri;
        } else if (answer_audio_uri.contains("http://") || answer_audio_uri.contains("https://") || answer_audio_uri.contains("file:///")) {
            this.answer_audio_uri = answer_audio_uri;
        } else {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.answer_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + answer_audio_uri;
            } else {
                this.answer_audio_uri = DataHolder.getInstance().getBaseUri() + answer_audio_uri;
            }
        }
    }

    public int getIs_web_view() {
        return is_web_view;
    }

    public void setIs_web_view(int is_web_view) {
        this.is_web_view = is_web_view;
    }

    public static Creator<Answers> getCREATOR() {
        return CREATOR;
    }

    public String getSolution_video_url() {
        return solution_video_url;
    }

    /**
     * Null and "" both set the full and the raw video location to null. Otherwise the raw portion
     * is kept and the full location is the base URI concatenated with no slash added, so base
     * "media/" and "v.mp4" give "media/v.mp4".
     */
    public void setSolution_video_url(String content_solution_video_url_portion) {
        if (content_solution_video_url_portion == null) {
            this.solution_video_url = null;
            this.content_solution_video_url = null;
        } else if (content_solution_video_url_portion.equals("")) {
            this.solution_video_url = null;
            this.content_solution_video_url = null;
        } else {
            this.solution_video_url = DataHolder.getInstance().getBaseUri() + content_solution_video_url_portion;
            this.content_solution_video_url = content_solution_video_url_portion;
        }
    }

    public String getContent_solution_video_url() {
        return content_solution_video_url;
    }

    /**
     * Sets only the raw portion. The full solution_video_url keeps whatever the last
     * setSolution_video_url call built.
     */
    public void setContent_solution_video_url(String content_solution_video_url) {
        this.content_solution_video_url = content_solution_video_url;
    }

    public ArrayList<StepsAnswer> getStepsAnswers() {
        return stepsAnswers;
    }

    public void setStepsAnswers(ArrayList<StepsAnswer> stepsAnswers) {
        this.stepsAnswers = stepsAnswers;
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    public void setCurrentStepPosition(int currentStepPosition) {
        this.currentStepPosition = currentStepPosition;
    }

    public static final Creator<Answers> CREATOR = new Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel in) {
            return new Answers(in);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };
}
