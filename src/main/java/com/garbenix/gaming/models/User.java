/*
 * Holds one user entry from JSON, the element type of HighScore's users list, and parcels its
 * seven fields in declaration order. The Parcel constructor must read in that same order.
 */
package com.garbenix.gaming.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    @SerializedName("score")
    @Expose
    public int score;

    @SerializedName("name")
    @Expose
    public String name;

    /**
     * Unlike name and extra, this field starts non-null, so it stays non-null when the JSON omits
     * the key.
     */
    @SerializedName("username")
    @Expose
    public String username = "";

    @SerializedName("extra")
    @Expose
    public String extra;

    @SerializedName("isPremium")
    @Expose
    public int isPremium;

    @SerializedName("key")
    @Expose
    public int key;

    @SerializedName("block")
    @Expose
    public int block;

    public User() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores no field names, so this order must mirror writeToParcel exactly. Otherwise the
     * int reads for score, isPremium, key and block would silently take each other's values.
     */
    public User(Parcel parcel) {
        score = parcel.readInt();
        name = parcel.readString();
        username = parcel.readString();
        extra = parcel.readString();
        isPremium = parcel.readInt();
        key = parcel.readInt();
        block = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes in declaration order, which is the order the Parcel constructor reads back.
        parcel.writeInt(score);
        parcel.writeString(name);
        parcel.writeString(username);
        parcel.writeString(extra);
        parcel.writeInt(isPremium);
        parcel.writeInt(key);
        parcel.writeInt(block);
    }


    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        @Override
        public User[] newArray(int i) {
            return new User[i];
        }
    };
}
