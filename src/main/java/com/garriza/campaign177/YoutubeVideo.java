/*
 * Holds the campaign's main video plus the list of related videos shown under it, and flattens
 * both into a Parcel. writeToParcel writes the five scalar fields and then the typed list. The
 * Parcel constructor reads them back in the same order, rebuilding each list entry through
 * RelatedVideoModel's CREATOR.
 */
package com.garriza.campaign177;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign's YouTube video and the videos listed under it.
 */
public class YoutubeVideo implements Parcelable {
    /**
     * A primitive int written with writeInt, so unlike a related video's id it cannot be null and
     * defaults to 0.
     */
    private int id;
    private String title;
    private String description;
    private String thumbnail_img_url;
    private String video_url;
    /**
     * Starts as an empty list, so a new object never hands out null here unless the setter is
     * given null.
     */
    private ArrayList<RelatedVideoModel> relatedVideoModels = new ArrayList<>();

    public YoutubeVideo() {
    }

    YoutubeVideo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        thumbnail_img_url = in.readString();
        video_url = in.readString();
        // readTypedList fills the list already created by the field initializer, which runs before
        // this constructor body; it must stay the last read because it was the last write.
        in.readTypedList(relatedVideoModels, RelatedVideoModel.CREATOR);
    }

    public static final Creator<YoutubeVideo> CREATOR = new Creator<YoutubeVideo>() {
        @Override
        public YoutubeVideo createFromParcel(Parcel in) {
            return new YoutubeVideo(in);
        }

        @Override
        public YoutubeVideo[] newArray(int size) {
            return new YoutubeVideo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public ArrayList<RelatedVideoModel> getRelatedVideoModels() {
        // Returns the stored list itself, so a caller that adds to or removes from it changes this
        // object.
        return relatedVideoModels;
    }

    public void setRelatedVideoModels(ArrayList<RelatedVideoModel> relatedVideoModels) {
        this.relatedVideoModels = relatedVideoModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnail_img_url);
        dest.writeString(video_url);
        // Each entry is written through its own writeToParcel; the list goes last so the read
        // order in the constructor matches.
        dest.writeTypedList(relatedVideoModels);
    }
}
