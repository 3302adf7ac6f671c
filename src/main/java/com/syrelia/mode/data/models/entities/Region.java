/*
 * Models a city's region as Gson maps it from id and name, serves as a picker entry that uses the
 * name for both value and display, and round-trips through a Parcel as id then name.
 */
package com.syrelia.mode.data.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.libs.v1.picker.Picker;

/**
 * A region of a city.
 */
public class Region implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getValueText() {
        // The picker value and the display text are both the name.
        return name;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    /**
     * Gson creates instances through this constructor; an absent key leaves id at 0 or name null.
     */
    public Region() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Must read in writeToParcel's order: id first, then name.
     */
    protected Region(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
