/*
 * Copies the map values out of a Shop and one of its Branches at construction, so the object keeps
 * no reference to either entity, and parses the branch's text coordinates into doubles once. It
 * then travels as a Parcel: writeToParcel and the Parcel constructor handle the same ten fields in
 * the same order.
 */
package com.syrelia.mode.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrelia.mode.data.models.entities.Branch;
import com.syrelia.mode.data.models.entities.Shop;

/**
 * One shop branch on the home map. The positions are the shop's index in the home's shops and the
 * branch's index in that shop's branches, so the Shop and Branch can be found again.
 */
public class MapShop implements Parcelable {

    private int shopPosition;
    private int branchPosition;
    private int shopId;
    private String shopName;
    private String shopImage;
    private String branchName;
    private String categories;
    private boolean featured;
    private double latitude;
    private double longitude;

    /**
     * Shop and branch must be non-null. A latitude or longitude that is null or not a number makes
     * Double.parseDouble throw: "33.89" gives 33.89, but "abc" throws NumberFormatException.
     */
    public MapShop(int shopPosition, int branchPosition, Shop shop, Branch branch) {
        this.shopPosition = shopPosition;
        this.branchPosition = branchPosition;
        this.shopId = shop.getId();
        this.shopName = shop.getName();
        this.shopImage = shop.getLogo();
        this.branchName = branch.getName();
        // The label is a snapshot, so later changes to the shop's categories do not reach this
        // object.
        this.categories = shop.getCategoriesLabel();
        this.featured = shop.isFeatured();
        this.latitude = Double.parseDouble(branch.getLatitude());
        this.longitude = Double.parseDouble(branch.getLongitude());
    }

    public int getShopPosition() {
        return shopPosition;
    }

    public int getBranchPosition() {
        return branchPosition;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getBranchName() {
        return branchName;
    }

    /**
     * The shop's categories label.
     */
    public String getCategories() {
        return categories;
    }

    public boolean isFeatured() {
        return featured;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.shopPosition);
        dest.writeInt(this.branchPosition);
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.shopImage);
        dest.writeString(this.branchName);
        dest.writeString(this.categories);
        // The boolean is written as a byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel holds values without
     * names. A new field must go at the same place in both methods.
     */
    protected MapShop(Parcel in) {
        this.shopPosition = in.readInt();
        this.branchPosition = in.readInt();
        this.shopId = in.readInt();
        this.shopName = in.readString();
        this.shopImage = in.readString();
        this.branchName = in.readString();
        this.categories = in.readString();
        this.featured = in.readByte() != 0;
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<MapShop> CREATOR = new Parcelable.Creator<MapShop>() {
        @Override
        public MapShop createFromParcel(Parcel source) {
            return new MapShop(source);
        }

        @Override
        public MapShop[] newArray(int size) {
            return new MapShop[size];
        }
    };
}
