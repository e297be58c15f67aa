/*
 * A bean for a blurred and clean image pair that can be rebuilt from a Parcel through CREATOR.
 */
package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 13: a blurred image that is rubbed clear to show the clean one. Both urls are parcelled
 * after the Campaign fields.
 */
public class BlurImage extends Campaign {

    private String imageUrlBlur;
    private String imageUrlClean;

    public BlurImage() {
    }

    /**
     * Must read in writeToParcel's order: the superclass state first, then the blur url before the
     * clean url. Swapping the pair on one side swaps the two images after a round trip.
     */
    public BlurImage(Parcel in) {
        super(in);
        imageUrlBlur = in.readString();
        imageUrlClean = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(imageUrlBlur);
        parcel.writeString(imageUrlClean);
    }

    public static final Creator<BlurImage> CREATOR = new Creator<BlurImage>() {
        @Override
        public BlurImage createFromParcel(Parcel in) {
            return new BlurImage(in);
        }

        @Override
        public BlurImage[] newArray(int size) {
            return new BlurImage[size];
        }
    };

    public String getImageUrlBlur() {
        return imageUrlBlur;
    }

    public void setImageUrlBlur(String imageUrlBlur) {
        this.imageUrlBlur = imageUrlBlur;
    }

    public String getImageUrlClean() {
        return imageUrlClean;
    }

    public void setImageUrlClean(String imageUrlClean) {
        this.imageUrlClean = imageUrlClean;
    }
}
