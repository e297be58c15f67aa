/*
 * A bean for an over image and a background image that can be rebuilt from a Parcel through
 * CREATOR.
 */
package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 14: a touch spot that shows imageBackground under imageOver. Both urls are parcelled
 * after the Campaign fields.
 */
public class XRay extends Campaign {

    private String imageOver;
    private String imageBackground;

    public XRay() {
    }

    /**
     * Must read in writeToParcel's order: the superclass state first, then imageOver before
     * imageBackground. Swapping the pair on one side swaps the two layers after a round trip.
     */
    public XRay(Parcel in) {
        super(in);
        imageOver = in.readString();
        imageBackground = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(imageOver);
        parcel.writeString(imageBackground);
    }

    public static final Creator<XRay> CREATOR = new Creator<XRay>() {
        @Override
        public XRay createFromParcel(Parcel in) {
            return new XRay(in);
        }

        @Override
        public XRay[] newArray(int size) {
            return new XRay[size];
        }
    };

    public String getImageOver() {
        return imageOver;
    }

    public void setImageOver(String imageOver) {
        this.imageOver = imageOver;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }
}
