/*
 * Models a city as Gson maps it, with its regions nested as a list, and serves as a picker entry
 * that uses the city name for both value and display. The regions travel through a Parcel with
 * Region.CREATOR.
 */
package com.syrelia.mode.data.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.libs.v1.picker.Picker;

import java.util.List;

/**
 * A city with its regions.
 */
public class City implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * A missing key leaves this null, and writeTypedList and createTypedArrayList keep it null
     * across a Parcel.
     */
    @Expose
    @SerializedName("regions")
    private List<Region> regions;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Region> getRegions() {
        return regions;
    }

    @Override
    public String getValueText() {
        return name;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public City() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.regions);
    }

    /**
     * Reads id, name and regions in the order that writeToParcel writes them.
     */
    protected City(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.regions = in.createTypedArrayList(Region.CREATOR);
    }

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
