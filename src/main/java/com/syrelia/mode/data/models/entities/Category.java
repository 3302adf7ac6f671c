/*
 * Models a category as Gson maps it, with its subcategories nested as a list, and serves as a
 * picker entry whose value and display texts are both the name. The nested list is parcelled with
 * SubCategory.CREATOR, so the whole tree crosses a Parcel at once.
 */
package com.syrelia.mode.data.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.libs.v1.picker.Picker;

import java.util.List;

/**
 * A category of items with its subcategories.
 */
public class Category implements Parcelable, Picker.PickerData {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * Null when the key is absent. writeTypedList then writes a null marker and
     * createTypedArrayList returns null, so the null survives a round trip.
     */
    @Expose
    @SerializedName("subcategories")
    private List<SubCategory> subCategories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    @Override
    public String getValueText() {
        // The picker's value and its shown text are the same name, so two categories with one name
        // cannot be told apart by value.
        return name;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    public Category() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeTypedList(this.subCategories);
    }

    protected Category(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.subCategories = in.createTypedArrayList(SubCategory.CREATOR);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
