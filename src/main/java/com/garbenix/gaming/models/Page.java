/*
 * Holds one page record from JSON, with an answers list and an optional Reward, and parcels every
 * field, handing answers and reward to their own Parcelable code. The type value is kept as a raw
 * Object. getType converts it to an int and looks it up in Constants.PAGE, and falls back to
 * QUESTIONS_NO_TYPE when it is null.
 */
package com.garbenix.gaming.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garbenix.gaming.utls.Constants;

import java.util.ArrayList;

public class Page implements Parcelable {
    @SerializedName("page")
    @Expose
    public int page;

    @SerializedName("sub_type")
    @Expose
    public int sub_type;

    @SerializedName("type")
    @Expose
    private Object type;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("file")
    @Expose
    public String file;

    @SerializedName("button")
    @Expose
    public String button;

    @SerializedName("audio")
    @Expose
    public String audio;

    @SerializedName("answers")
    @Expose
    public ArrayList<Answer> answers;

    @SerializedName("reward")
    @Expose
    public Reward reward;


    public Page() {

    }

    /**
     * Stores type as an Integer, and getType still handles it because it parses the string form:
     * for example, 3 becomes "3", then 3.0, then 3.
     */
    public Page(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Page(Parcel) must read these values back in exactly this order.
        dest.writeInt(this.page);
        dest.writeInt(this.sub_type);
        dest.writeValue(this.type);
        dest.writeString(this.title);
        // A null answers list is written as -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.answers);
        dest.writeString(this.file);
        dest.writeString(this.button);
        dest.writeString(this.audio);
        // writeParcelable records the Reward class name before its fields, so a null reward comes
        // back as null. readParcelable needs Reward's class loader to find that class.
        dest.writeParcelable(this.reward, flags);
    }

    public Page(Parcel in) {
        this.page = in.readInt();
        this.sub_type = in.readInt();
        this.type = in.readValue(Object.class.getClassLoader());
        this.title = in.readString();
        this.answers = in.createTypedArrayList(Answer.CREATOR);
        this.file = in.readString();
        this.button = in.readString();
        this.audio = in.readString();
        this.reward = in.readParcelable(Reward.class.getClassLoader());
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    public Constants.PAGE getType() {
        if (type != null) {
            // Parsing the string form accepts a Double from Gson, an Integer from the constructor
            // and a numeric string alike. For example, a JSON value 2 arrives as 2.0, parses to
            // 2.0 and casts to 2. A non-numeric value throws NumberFormatException.
            double values = Double.valueOf(type.toString());
            int mVal = (int) values;

            Log.e("values:", values + " " + mVal);
            return Constants.PAGE.getByValue(mVal);
        }
        // A missing type key leaves the field null, and that case maps here instead of going
        // through getByValue.
        return Constants.PAGE.QUESTIONS_NO_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
