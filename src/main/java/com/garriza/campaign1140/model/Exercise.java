/*
 * One page of a campaign: its image, narration audio, background sound, animation settings, text
 * and text color, and an audio start and stop range kept as strings. The image and audio setters
 * turn relative names into full paths using DataHolder's base path, and empty strings become null.
 * The fields are also public, so direct assignment skips that normalization. The Parcel
 * constructor assigns fields directly, which keeps values that were resolved before parcelling
 * unchanged. Instances travel in CampData's typed list, and each one feeds one pager page.
 */
package com.garriza.campaign1140.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign1140.global.DataHolder;

public class Exercise implements Parcelable {

    public String imageUri;

    public String audioUri;

    public String backgroundSoundUri;

    public int backgroundImageAnimation;

    public int animationRepeat;

    public String text;

    public int textAnimationType;

    public String textColor;

    public String audio_start_seconds;

    public String audio_stop_seconds;

    /**
     * Reads in the same order writeToParcel writes; the two must change together.
     */
    public Exercise(Parcel in) {

        this.imageUri = in.readString();
        this.audioUri = in.readString();
        this.backgroundSoundUri = in.readString();
        this.backgroundImageAnimation = in.readInt();
        this.animationRepeat = in.readInt();
        this.text = in.readString();
        this.textAnimationType = in.readInt();
        this.textColor = in.readString();
        this.audio_start_seconds = in.readString();
        this.audio_stop_seconds = in.readString();
    }


    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        if (imageUri != null) {
            if (imageUri.contains("http://") || imageUri.contains("https://") || imageUri.contains("file:///")) {
                this.imageUri = imageUri;
            } else {
                // Needs a non-null base path here, or endsWith throws NullPointerException.
                if (DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + imageUri;
                } else {
                    this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + imageUri;
                }
            }
        } else {
            this.imageUri = imageUri;
        }

    }


    public String getAudioUri() {
        return audioUri;
    }

    /**
     * Null is ignored, an empty string clears the field, a value containing http is kept, and
     * anything else gets the base path put directly in front: base /data/camp/ and n1.mp3 become
     * /data/camp/n1.mp3.
     */
    public void setAudioUri(String audioUri) {
        if (audioUri == null)
            return;
        else if (audioUri.equals(""))
            this.audioUri = null;
        else if (audioUri.contains("http")) {
            this.audioUri = audioUri;
        } else {
            this.audioUri = DataHolder.getInstance().getBaseUri() + audioUri;
        }
    }

    public Exercise() {

    }

    public String getBackgroundSoundUri() {
        return backgroundSoundUri;
    }

    /**
     * Stored as given, with no base-path resolution.
     */
    public void setBackgroundSoundUri(String backgroundSoundUri) {
        this.backgroundSoundUri = backgroundSoundUri;
    }

    public void setBackgroundImageAnimation(int backgroundImageAnimation) {
        this.backgroundImageAnimation = backgroundImageAnimation;
    }

    public int getBackgroundImageAnimation() {
        return backgroundImageAnimation;
    }

    public int getAnimationRepeat() {
        return animationRepeat;
    }

    public void setAnimationRepeat(int animationRepeat) {
        this.animationRepeat = animationRepeat;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextAnimationType() {
        return textAnimationType;
    }

    public void setTextAnimationType(int textAnimationType) {
        this.textAnimationType = textAnimationType;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getAudio_start_seconds() {
        return audio_start_seconds;
    }

    /**
     * Null keeps the earlier value and an empty string clears it; non-empty text is stored without
     * being parsed as a number.
     */
    public void setAudio_start_seconds(String audio_start_seconds) {
        if (audio_start_seconds == null)
            return;
        else if (audio_start_seconds.equals(""))
            this.audio_start_seconds = null;
        else
            this.audio_start_seconds = audio_start_seconds;
    }

    public String getAudio_stop_seconds() {
        return audio_stop_seconds;
    }

    public void setAudio_stop_seconds(String audio_stop_seconds) {
        if (audio_stop_seconds == null)
            return;
        else if (audio_stop_seconds.equals(""))
            this.audio_stop_seconds = null;
        else
            this.audio_stop_seconds = audio_stop_seconds;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }

        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }
    };


    /**
     * The field order here is the format the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.imageUri);
        dest.writeString(this.audioUri);
        dest.writeString(this.backgroundSoundUri);
        dest.writeInt(this.backgroundImageAnimation);
        dest.writeInt(this.animationRepeat);
        dest.writeString(this.text);
        dest.writeInt(this.textAnimationType);
        dest.writeString(this.textColor);
        dest.writeString(this.audio_start_seconds);
        dest.writeString(this.audio_stop_seconds);
    }
}
