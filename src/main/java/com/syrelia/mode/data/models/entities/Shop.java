/*
 * Carries one shop as Gson maps it, with nested Branch and Category lists, and serves as a picker
 * entry named by the shop name. Its helpers choose a branch by scanning branches in list order and
 * build a one-line label from the category names. Parcelling writes both lists with writeTypedList
 * and reads them back through Branch.CREATOR and Category.CREATOR.
 */
package com.syrelia.mode.data.models.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.libs.v1.picker.Picker;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop with its branches and the categories it sells.
 */
public class Shop implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("opening_hours")
    private String openingHours;

    @Expose
    @SerializedName("is_featured")
    private boolean featured;

    @Expose
    @SerializedName("branches")
    private List<Branch> branches;

    @Expose
    @SerializedName("categories")
    private List<Category> categories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * The shop's website.
     */
    public String getLink() {
        return link;
    }

    /**
     * HTML markup.
     */
    public String getOpeningHours() {
        return openingHours;
    }

    public boolean isFeatured() {
        return featured;
    }

    public List<Branch> getBranches() {
        return branches;
    }

    /**
     * The branch flagged as default, else the first branch.
     */
    public Branch getDefaultBranch() {
        // branches must be non-null, or the loop throws. For example, default flags false, true,
        // true give the second branch; no flagged branch gives the first; an empty list gives
        // null.
        for (Branch branch : branches) {
            if (branch.isDefault()) {
                return branch;
            }
        }
        return branches.isEmpty() ? null : branches.get(0);
    }

    /**
     * The first branch in the region, else the first in the city, else null.
     */
    public Branch getBranchByRegionOrCity(int regionId, int cityId) {
        // Two passes, so any region match beats a city match that comes earlier in the list. For
        // example, branches X (region 3, city 1) and Y (region 5, city 2) with regionId 5 and
        // cityId 1 return Y.
        for (Branch branch : branches) {
            if (branch.getRegionId() == regionId) {
                return branch;
            }
        }
        for (Branch branch : branches) {
            if (branch.getCityId() == cityId) {
                return branch;
            }
        }
        // Null when neither id matches, including for an empty list, so callers must handle it.
        return null;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public int getCategoriesCount() {
        // Null-safe: a shop whose JSON had no categories key counts 0.
        return categories == null ? 0 : categories.size();
    }

    /**
     * The category names joined for one line, e.g. "Women, Shoes".
     */
    public String getCategoriesLabel() {
        List<String> names = new ArrayList<>();
        // The loop is bounded by getCategoriesCount, so null categories yield an empty label
        // instead of an exception.
        for (int i = 0; i < getCategoriesCount(); i++) {
            names.add(categories.get(i).getName());
        }
        return TextUtils.join(", ", names);
    }

    @Override
    public String getValueText() {
        // The value and display text are both the shop name.
        return name;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public Shop() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.logo);
        dest.writeString(this.link);
        dest.writeString(this.openingHours);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        // Null lists stay null across the Parcel. The constructor must read them in this same
        // order, branches before categories.
        dest.writeTypedList(this.branches);
        dest.writeTypedList(this.categories);
    }

    protected Shop(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.logo = in.readString();
        this.link = in.readString();
        this.openingHours = in.readString();
        this.featured = in.readByte() != 0;
        this.branches = in.createTypedArrayList(Branch.CREATOR);
        this.categories = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
