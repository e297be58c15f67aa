/*
 * Carries a single picture address between activities inside an Intent: MyParser fills it from
 * each "exercise" entry, and MainActivityColor loads the address with ImageLoader. Only this one
 * string is parcelled, so the reading constructor and writeToParcel must change together if a
 * field is added.
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture to colour, by its full address (the launcher keeps no page directory).
 */
public class Exercise implements Parcelable {
    private String image_uri;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        image_uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_uri);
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

    public String getImage_uri() {
        return image_uri;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }
}
