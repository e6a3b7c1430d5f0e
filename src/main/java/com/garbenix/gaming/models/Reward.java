/*
 * Plain holder for a reward's title, button text and points, parcelled as two strings followed by
 * an int.
 */
package com.garbenix.gaming.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Reward implements Parcelable {

    public String title;
    public String button;
    public int points;

    /**
     * Fills all three fields directly; nothing here checks for null strings or negative points.
     */
    public Reward(String title, String button, int points) {
        this.title = title;
        this.button = button;
        this.points = points;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(button);
        parcel.writeInt(points);
    }

    /**
     * Used only by CREATOR, and it must read in the order writeToParcel writes: title, button,
     * points.
     */
    protected Reward(Parcel parcel) {
        title = parcel.readString();
        button = parcel.readString();
        points = parcel.readInt();
    }


    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {

        @Override
        public Reward createFromParcel(Parcel parcel) {
            return new Reward(parcel);
        }

        @Override
        public Reward[] newArray(int i) {
            return new Reward[i];
        }
    };

    /**
     * Leaves title and button null and points at 0.
     */
    public Reward() {
    }
}
