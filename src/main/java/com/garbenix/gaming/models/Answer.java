/*
 * Holds one answer entry mapped by Gson from the JSON keys file, p, score and title, and carries
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * agree on one order: p, score, title, file.
 */
package com.garbenix.gaming.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer implements Parcelable {
    @SerializedName("file")
    @Expose
    public String file;

    @SerializedName("p")
    @Expose
    public Object p;

    @SerializedName("score")
    @Expose
    public Object score;

    @SerializedName("title")
    @Expose
    public String title;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // p and score are typed Object, so they keep whatever value Gson produced. writeValue
        // stores a type tag with each value so that readValue can rebuild the same kind of object.
        dest.writeValue(this.p);
        dest.writeValue(this.score);
        dest.writeString(this.title);
        dest.writeString(this.file);
    }

    protected Answer(Parcel in) {
        // Reads in the same order writeToParcel writes; swapping any two reads would shift every
        // later field.
        this.p = in.readValue(Object.class.getClassLoader());
        this.score = in.readValue(Object.class.getClassLoader());
        this.title = in.readString();
        this.file = in.readString();
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    public Answer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
