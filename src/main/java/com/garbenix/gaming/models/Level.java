package com.garbenix.gaming.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One level of the quiz as read by Gson from pages.json, stored by Hawk and delivered by the
 * database: its pages in order, its number and the URL of the zip that holds its media.
 */
public class Level {

    @SerializedName("pages")
    @Expose
    public List<Page> pages;

    @SerializedName("level")
    @Expose
    public int level;

    @SerializedName("zip")
    @Expose
    public String zip;

    public Level() {
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
