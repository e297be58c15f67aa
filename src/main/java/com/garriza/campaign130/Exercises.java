package com.garriza.campaign130;

import android.os.Parcel;

/**
 * The Exercise pair as CampaignContent lists it, with a CREATOR that gives back Exercises.
 */
class Exercises extends Exercise {

    public static final Creator<Exercises> CREATOR = new Creator<Exercises>() {
        @Override
        public Exercises createFromParcel(Parcel in) {
            // Same order as Exercise.writeToParcel; stored URIs are already resolved and stay as
            // they are.
            Exercises exercises = new Exercises();
            exercises.setRight_img_uri(in.readString());
            exercises.setRight_img_desc(in.readString());
            exercises.setLeft_img_uri(in.readString());
            exercises.setLeft_img_desc(in.readString());
            exercises.setRightAnswer(in.readString());
            exercises.setUserAnswer(in.readString());
            exercises.setTargetIndex(in.readInt());
            exercises.setDragItemIndex(in.readInt());
            return exercises;
        }

        @Override
        public Exercises[] newArray(int size) {
            return new Exercises[size];
        }
    };
}
