/*
 * Banner data mapped by Gson from its four JSON keys and passed between components as a
 * Parcelable. The class exposes only getters, so no field changes after Gson or the Parcel
 * constructor sets it.
 */
package com.syrelia.mode.data.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An in-house banner placed at a row position of the item lists; its link is optional.
 */
public class Ad implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("position")
    private int position;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("link")
    private String link;

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    /**
     * Gson builds instances through this constructor. Keys missing from the JSON leave id and
     * position at 0 and the strings null.
     */
    public Ad() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.position);
        // writeString accepts null, so an ad without a link round-trips with a null link.
        dest.writeString(this.image);
        dest.writeString(this.link);
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected Ad(Parcel in) {
        this.id = in.readInt();
        this.position = in.readInt();
        this.image = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
