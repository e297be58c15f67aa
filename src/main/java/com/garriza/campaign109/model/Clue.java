/*
 * Holds one clue of an exercise (its number, text, image location and two click counters) and
 * carries them through a Parcel. setClue_image turns a relative image path into a file URI under
 * the base location from DataHolder's singleton. That base must therefore be set before relative
 * paths arrive. The Parcel constructor restores the already resolved image directly, without
 * passing through the setter again.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign109.DataHolder;

public class Clue implements Parcelable {
    private String clue_no;
    private String clue_text;
    private String clue_image;
    /**
     * Both counters start at 0 on a new clue and are kept across parcelling.
     */
    private int click_position = 0;
    private int click_reset = 0;

    public int getClick_reset() {
        return click_reset;
    }

    public void setClick_reset(int click_reset) {
        this.click_reset = click_reset;
    }

    public int getClick_position() {
        return click_position;
    }

    public void setClick_position(int click_position) {
        this.click_position = click_position;
    }

    public Clue() {
    }

    public String getClue_image() {
        return clue_image;
    }

    public void setClue_image(String clue_image) {
        // contains is used rather than startsWith, so a scheme anywhere in the string keeps the
        // value unchanged; null is stored as null.
        if (clue_image == null || clue_image.contains("http://") || clue_image.contains("https://") || clue_image.contains("file:///")) {
            this.clue_image = clue_image;
        } else {
            // relative path: resolve against the campaign's base location
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.clue_image = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + clue_image;
            } else {
                this.clue_image = "file:///" + DataHolder.getInstance().getBaseUri() + clue_image;
            }
        }
    }

    Clue(Parcel in) {
        clue_no = in.readString();
        clue_text = in.readString();
        clue_image = in.readString();
        click_position = in.readInt();
        click_reset = in.readInt();
    }

    public static final Creator<Clue> CREATOR = new Creator<Clue>() {
        @Override
        public Clue createFromParcel(Parcel in) {
            return new Clue(in);
        }

        @Override
        public Clue[] newArray(int size) {
            return new Clue[size];
        }
    };

    public String getClue_no() {
        return clue_no;
    }

    public void setClue_no(String clue_no) {
        this.clue_no = clue_no;
    }

    public String getClue_text() {
        return clue_text;
    }

    public void setClue_text(String clue_text) {
        this.clue_text = clue_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(clue_no);
        out.writeString(clue_text);
        out.writeString(clue_image);
        out.writeInt(click_position);
        out.writeInt(click_reset);
    }
}
