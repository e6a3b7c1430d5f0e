/*
 * Holds settings read by Gson from the video_counter, price and free keys, and passes them through
 * a Parcel as int, string, int.
 */
package com.garbenix.gaming.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config implements Parcelable {

    @SerializedName("video_counter")
    @Expose
    public int video_counter;

    @SerializedName("price")
    @Expose
    public String price;

    @SerializedName("free")
    @Expose
    public int free;

    /**
     * Gson can build instances through this constructor; the ints start at 0 and price at null
     * until a key sets them.
     */
    public Config() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(video_counter);
        parcel.writeString(price);
        parcel.writeInt(free);
    }

    /**
     * Reads in write order. Parcel stores no field names, so reordering these reads would silently
     * swap values between video_counter and free.
     */
    public Config(Parcel parcel) {
        video_counter = parcel.readInt();
        price = parcel.readString();
        free = parcel.readInt();
    }


    public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {

        @Override
        public Config createFromParcel(Parcel parcel) {
            return new Config(parcel);
        }

        @Override
        public Config[] newArray(int i) {
            return new Config[i];
        }
    };
}
