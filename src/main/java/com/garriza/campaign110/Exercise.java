/*
 * Carries one book page's settings to the pager, passing through Parcels in intent extras and
 * fragment arguments. writeToParcel and the Parcel constructor must keep the same order: three
 * strings, two ints, a string, an int, a string. Any mismatch shifts every later field. The image
 * and audio setters rewrite names into paths, so DataHolder's base URI must be set before they
 * run. The background sound is stored as given and resolved by MainActivity.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the picture book: image, page audio, background sound, text and its animations.
 * Image and audio names are resolved against DataHolder's base URI.
 */
public class Exercise implements Parcelable {
    private String imageUri;
    private String audioUri;
    private String backgroundSoundUri;
    /**
     * Non-zero turns on the page image's zoom.
     */
    private int backgroundImageAnimation;
    /**
     * Extra zoom cycles: 0 gives one zoom in and out, 1 gives two.
     */
    private int animationRepeat;
    private String text;
    /**
     * 1 fades, 2 slides, 3 zooms; any other value shows the text still.
     */
    private int textAnimationType;
    /**
     * Passed to Color.parseColor, so a page with text needs a colour string it accepts, such as
     * "#336699".
     */
    private String textColor;

    public Exercise() {
    }

    /**
     * Used by CREATOR; reads fields in the order writeToParcel writes them.
     */
    protected Exercise(Parcel in) {
        imageUri = in.readString();
        audioUri = in.readString();
        backgroundSoundUri = in.readString();
        backgroundImageAnimation = in.readInt();
        animationRepeat = in.readInt();
        text = in.readString();
        textAnimationType = in.readInt();
        textColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUri);
        dest.writeString(audioUri);
        dest.writeString(backgroundSoundUri);
        dest.writeInt(backgroundImageAnimation);
        dest.writeInt(animationRepeat);
        dest.writeString(text);
        dest.writeInt(textAnimationType);
        dest.writeString(textColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getImageUri() {
        return imageUri;
    }

    /**
     * "http://", "https://" and "file:///" values are kept; a name becomes "file:///" + base URI + "/" + name.
     */
    public void setImageUri(String imageUri) {
        if (imageUri == null || imageUri.contains("http://") || imageUri.contains("https://") || imageUri.contains("file:///")) {
            this.imageUri = imageUri;
        } else if (DataHolder.getInstance().getBaseUri().endsWith("/")) {
            this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + imageUri;
        } else {
            this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + imageUri;
        }
    }

    public String getAudioUri() {
        return audioUri;
    }

    /**
     * Null keeps the value, "" clears it, "http" values are kept, a name gets the base URI in front.
     */
    public void setAudioUri(String audioUri) {
        // Calling with null leaves any earlier value in place. contains("http") also covers
        // "https". No scheme or separator is added: base "sdcard/book/" with "p1.mp3" gives
        // "sdcard/book/p1.mp3", which MediaPlayer.setDataSource takes as a path.
        if (audioUri == null)
            return;
        else if (audioUri.equals(""))
            this.audioUri = null;
        else if (audioUri.contains("http"))
            this.audioUri = audioUri;
        else
            this.audioUri = DataHolder.getInstance().getBaseUri() + audioUri;
    }

    public String getBackgroundSoundUri() {
        return backgroundSoundUri;
    }

    public void setBackgroundSoundUri(String backgroundSoundUri) {
        // Kept as given; MainActivity.playPage puts the base URI in front of a bare name.
        this.backgroundSoundUri = backgroundSoundUri;
    }

    public int getBackgroundImageAnimation() {
        return backgroundImageAnimation;
    }

    public void setBackgroundImageAnimation(int backgroundImageAnimation) {
        this.backgroundImageAnimation = backgroundImageAnimation;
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
}
