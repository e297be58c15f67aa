/*
 * Bundles a campaign's chapters, its name, a video URI, a default language and a list of language
 * entries, and carries them through a Parcel. The chapters and language entries are themselves
 * Parcelable, so a single parcel holds the whole nested structure. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them: chapter list, three strings, language
 * list. Both constructors are package-private, so outside the package the only way to get one is
 * through CREATOR.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
    private ArrayList<ChapterContent> chapterContents;
    private String campaign_name;
    private String video_uri;
    private String default_lang;
    private ArrayList<MultiLangList> multi_lang_list;

    /**
     * Rebuilds a CampaignContent from a Parcel. ChapterFragment and similar code can get one back
     * from a Bundle through this.
     */
    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel in) {
            return new CampaignContent(in);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };

    /**
     * Leaves every field null, so callers must fill it through the setters before writing it to a
     * parcel or reading its lists.
     */
    CampaignContent() {
    }

    /**
     * The order here must match writeToParcel: chapters, campaign_name, video_uri, default_lang,
     * then multi_lang_list. Any change to one side needs the same change on the other.
     */
    CampaignContent(Parcel in) {
        chapterContents = new ArrayList<>();
        in.readTypedList(chapterContents, ChapterContent.CREATOR);
        campaign_name = in.readString();
        video_uri = in.readString();
        default_lang = in.readString();
        multi_lang_list = new ArrayList<>();
        in.readTypedList(multi_lang_list, MultiLangList.CREATOR);
    }

    public ArrayList<ChapterContent> getChapterContents() {
        return chapterContents;
    }

    public void setChapterContents(ArrayList<ChapterContent> chapterContents) {
        this.chapterContents = chapterContents;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    public String getDefault_lang() {
        return default_lang;
    }

    public void setDefault_lang(String default_lang) {
        this.default_lang = default_lang;
    }

    public void setMulti_lang_list(ArrayList<MultiLangList> multi_lang_list) {
        this.multi_lang_list = multi_lang_list;
    }

    public ArrayList<MultiLangList> getMulti_lang_list() {
        return multi_lang_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the nested lists through each element's own writeToParcel, so the element classes
        // fix their own part of the layout.
        parcel.writeTypedList(chapterContents);
        parcel.writeString(campaign_name);
        parcel.writeString(video_uri);
        parcel.writeString(default_lang);
        parcel.writeTypedList(multi_lang_list);
    }
}
