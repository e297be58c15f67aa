/*
 * Holds one related video's fields and carries them between components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR is the
 * hook Android calls to rebuild instances, one at a time or as arrays. Changing a field means
 * changing both the write and the read in step.
 */
package com.garriza.campaign177;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video listed under the playing one: id (null when the data has none), title, description,
 * thumbnail and YouTube address.
 */
public class RelatedVideoModel implements Parcelable {
    private Integer id;
    private String title;
    private String description;
    private String thumbnail_img_url;
    private String video_url;

    public RelatedVideoModel() {
    }

    RelatedVideoModel(Parcel in) {
        // readValue is used instead of readInt so that a null id comes back as null; it pairs with
        // writeValue in writeToParcel.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        thumbnail_img_url = in.readString();
        video_url = in.readString();
    }

    public static final Creator<RelatedVideoModel> CREATOR = new Creator<RelatedVideoModel>() {
        @Override
        public RelatedVideoModel createFromParcel(Parcel in) {
            return new RelatedVideoModel(in);
        }

        @Override
        public RelatedVideoModel[] newArray(int size) {
            return new RelatedVideoModel[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail_img_url() {
        return thumbnail_img_url;
    }

    public void setThumbnail_img_url(String thumbnail_img_url) {
        this.thumbnail_img_url = thumbnail_img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /** Shown as the row text of the related-video list. */
    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (id, title, description, thumbnail, video address) must stay identical to the
        // reads in the Parcel constructor, or every field after a mismatch is read into the wrong
        // place.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnail_img_url);
        dest.writeString(video_url);
    }
}
