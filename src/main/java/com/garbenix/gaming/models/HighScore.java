/*
 * Wraps the users list from JSON and parcels it as a typed list of User records.
 */
package com.garbenix.gaming.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HighScore implements Parcelable {

    @SerializedName("users")
    @Expose
    public ArrayList<User> users;

    public HighScore() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList writes the list length and then each User through its own writeToParcel.
        // A null list is written as -1 and comes back as null.
        parcel.writeTypedList(users);
    }

    public HighScore(Parcel parcel) {
        // User.CREATOR must match the element type written above.
        users = parcel.createTypedArrayList(User.CREATOR);
    }


    public static final Parcelable.Creator<HighScore> CREATOR = new Parcelable.Creator<HighScore>() {

        @Override
        public HighScore createFromParcel(Parcel parcel) {
            return new HighScore(parcel);
        }

        @Override
        public HighScore[] newArray(int i) {
            return new HighScore[i];
        }
    };
}
