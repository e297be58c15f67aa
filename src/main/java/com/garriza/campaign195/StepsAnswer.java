/*
 * Holds one answer to a step: its text, an audio URI and an image URI, and passes them between
 * Android components as a Parcelable. The two URI setters resolve relative paths against the base
 * URI held in DataHolder at the time of the call. The Parcel constructor restores the stored
 * values unchanged, so a round trip through a Parcel never adds the base URI a second time.
 */
package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

public class StepsAnswer  implements Parcelable {

    /**
     * The no-argument constructor sets all three fields to empty strings, but the URI setters
     * store null for null or empty input, so callers of the getters must handle both "" and null.
     */
    private String step_answer_text;
    private String step_answer_audio_uri;
    private String step_answerImageUri;
    public StepsAnswer(){
        step_answer_text="";
        step_answer_audio_uri="";
        step_answerImageUri="";
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them; changing one order
     * without the other would swap fields.
     */
    protected StepsAnswer(Parcel in) {
        step_answer_text=in.readString();
        step_answer_audio_uri=in.readString();
        step_answerImageUri=in.readString();
    }
    public static final Creator<StepsAnswer> CREATOR = new Creator<StepsAnswer>() {
        @Override
        public StepsAnswer createFromParcel(Parcel in) {
            return new StepsAnswer(in);
        }

        @Override
        public StepsAnswer[] newArray(int size) {
            return new StepsAnswer[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must stay in step with the Parcel constructor.
        dest.writeString(step_answer_text);
        dest.writeString(step_answer_audio_uri);
        dest.writeString(step_answerImageUri);

    }
    public String getStep_answer_text() {
        return step_answer_text;
    }

    public void setStep_answer_text(String step_answer_text) {
        this.step_answer_text = step_answer_text;
    }

    public String getStep_answer_audio_uri() {
        return step_answer_audio_uri;
    }

    public void setStep_answer_audio_uri(String step_answer_audio_uri) {
        if(step_answer_audio_uri==null) {
            this.step_answer_audio_uri = null;
            return;
        }
        if("".equals(step_answer_audio_uri)) {
            this.step_answer_audio_uri = null;
            return;
        }
        if(step_answer_audio_uri.contains("http://") || step_answer_audio_uri.contains("https://") || step_answer_audio_uri.contains("file:///")) {
            this.step_answer_audio_uri=step_answer_audio_uri;
        }else {
            if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.step_answer_audio_uri=(DataHolder.getInstance().getBaseUri()+"/"+step_answer_audio_uri);
            }else{
                this.step_answer_audio_uri=(DataHolder.getInstance().getBaseUri() + step_answer_audio_uri);
            }
        }
    }

    public String getStep_answerImageUri() {
        return step_answerImageUri;
    }

    public void setStep_answerImageUri(String step_answerImageUri) {

        if(step_answerImageUri==null) {
            this.step_answerImageUri = null;
            return;
        }
        if("".equals(step_answerImageUri)) {
            this.step_answerImageUri = null;
            return;
        }
        if(step_answerImageUri.contains("http://") || step_answerImageUri.contains("https://") || step_answerImageUri.contains("file:///")) {
            this.step_answerImageUri=step_answerImageUri;
        }
        else if("".equals(step_answerImageUri)) {
            this.step_answerImageUri="";
        } else{
            if(!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.step_answerImageUri="file:///"+DataHolder.getInstance().getBaseUri()+"/"+step_answerImageUri;
            }else{
                this.step_answerImageUri="file:///"+DataHolder.getInstance().getBaseUri()+step_answerImageUri;
            }
        }
    }

    public static Creator<StepsAnswer> getCREATOR() {
        return CREATOR;
    }
}
