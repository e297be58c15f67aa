/*
 * Carries one campaign's data from parsing to the screens that run it: heading, type, name,
 * exercise list, media URIs and a mode value. It travels between activities as a Parcelable, so
 * the Parcel constructor and writeToParcel must read and write fields in the same order.
 * setHeading_audio resolves a relative audio name against DataHolder's base URI, so that base URI
 * must be set before it is called.
 */
package com.garriza.campaign120;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;

public class CampData implements Parcelable {
    private String exerciseType;
    private String campaignName;
    private ArrayList<Exercise> exerciseData;
    private String exerciseHeading;
    private String heading_audio;
    private String help_video_uri,help_video_orientation;
    private String video_uri;
    public int campMode;

    /**
     * Reads in the exact order writeToParcel writes: type, name, heading, exercise list, heading
     * audio, mode, video, help video, orientation. Adding a field means inserting it at the same
     * position in both methods. Values read here bypass the setters, so heading audio is not
     * resolved or checked again.
     */
    public CampData(Parcel in) {
        exerciseType = in.readString();
        campaignName = in.readString();
        // The list must exist before readTypedList, which fills a list supplied by the caller.
        exerciseData = new ArrayList<>();
        exerciseHeading = in.readString();
        in.readTypedList(exerciseData, Exercise.CREATOR);
        heading_audio = in.readString();
        campMode = in.readInt();
        video_uri = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    public CampData() {
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public ArrayList<Exercise> getExerciseData() {
        return exerciseData;
    }

    public void setExerciseData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
        if (heading_audio != null) {
            // Values that look like web URLs or absolute device paths are kept as given; anything
            // else is treated as relative to the campaign base URI.
            if (heading_audio.contains("http://") || heading_audio.contains("sdcard") || heading_audio.contains("storage")) {
                this.heading_audio = heading_audio;
            } else {
                // Joins with exactly one slash: base "/data/camp" and "intro.mp3" give
                // "/data/camp/intro.mp3", and base "/data/camp/" gives the same. getBaseUri must
                // be non-null here, or endsWith throws.
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.heading_audio = DataHolder.getInstance().getBaseUri() + "/" + heading_audio;
                } else {
                    this.heading_audio = DataHolder.getInstance().getBaseUri() + heading_audio;
                }
            }
            // A local value that does not name an existing file is stored as null. Callers must
            // treat null as "no heading audio".
            boolean exists = (new File(this.heading_audio)).exists();
            // Web URLs are never checked on disk, so they are kept even though File.exists is
            // false for them.
            if (!exists && !this.heading_audio.contains("http://")) {
                this.heading_audio = null;
            }
        } else
            this.heading_audio = null;
    }

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    public String getHelp_video_uri() {
        return help_video_uri;
    }

    public void setHelp_video_uri(String help_video_uri) {
        this.help_video_uri = help_video_uri;
    }

    public String getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(String help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(exerciseType);
        parcel.writeString(campaignName);
        parcel.writeString(exerciseHeading);
        // Each element is written through its own Parcelable implementation and rebuilt on the
        // read side by Exercise.CREATOR.
        parcel.writeTypedList(exerciseData);
        parcel.writeString(heading_audio);
        parcel.writeInt(campMode);
        parcel.writeString(video_uri);
        parcel.writeString(help_video_uri);
        parcel.writeString(help_video_orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
