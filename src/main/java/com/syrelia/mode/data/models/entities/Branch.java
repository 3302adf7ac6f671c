/*
 * Carries one branch as Gson maps it from the server's keys and passes it between components as a
 * Parcelable. Shop chooses among its branches by the isDefault flag and by regionId and cityId,
 * while MapShop parses the latitude and longitude text into doubles. writeToParcel and the Parcel
 * constructor handle all twelve fields in one fixed order.
 */
package com.syrelia.mode.data.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One branch of a shop: its address, position, contacts and the region and city it lies in.
 */
public class Branch implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * Kept as text, the way the server sends it; readers parse it.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    /**
     * Text, like latitude; MapShop turns both into doubles with Double.parseDouble, which throws
     * on null or non-numeric values.
     */
    @Expose
    @SerializedName("longitude")
    private String longitude;

    /**
     * Three separate number slots. Gson leaves a slot null when its key is absent, and writeString
     * and readString carry that null across a Parcel.
     */
    @Expose
    @SerializedName("phone_number_1")
    private String phoneNumber1;

    @Expose
    @SerializedName("phone_number_2")
    private String phoneNumber2;

    @Expose
    @SerializedName("phone_number_3")
    private String phoneNumber3;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Shop.getDefaultBranch returns the first branch, in list order, that has this flag set.
     */
    @Expose
    @SerializedName("is_default")
    private boolean isDefault;

    /**
     * Shop.getBranchByRegionOrCity matches on regionId first and cityId second; a missing key
     * leaves the id at 0.
     */
    @Expose
    @SerializedName("region_id")
    private int regionId;

    @Expose
    @SerializedName("city_id")
    private int cityId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhoneNumber1() {
        return phoneNumber1;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public String getPhoneNumber3() {
        return phoneNumber3;
    }

    public String getEmail() {
        return email;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * No-arg constructor that Gson uses before it sets the fields.
     */
    public Branch() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.phoneNumber1);
        dest.writeString(this.phoneNumber2);
        dest.writeString(this.phoneNumber3);
        dest.writeString(this.email);
        // The flag goes out as byte 1 or 0 and comes back true for any non-zero byte.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeInt(this.regionId);
        dest.writeInt(this.cityId);
    }

    /**
     * Must mirror writeToParcel's order field for field, because the Parcel stores no names.
     */
    protected Branch(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.phoneNumber1 = in.readString();
        this.phoneNumber2 = in.readString();
        this.phoneNumber3 = in.readString();
        this.email = in.readString();
        this.isDefault = in.readByte() != 0;
        this.regionId = in.readInt();
        this.cityId = in.readInt();
    }

    public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel source) {
            return new Branch(source);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };
}
