/*
 * Holds one search hit as Gson fills it, under either a shop key or an item key. Every display
 * getter tests shop first and falls back to item, so if both are null those getters throw
 * NullPointerException. Both references are parcelled, nulls included.
 */
package com.syrelia.mode.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.data.models.abstraction.Searchable;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;

/**
 * One search suggestion: either a shop or an item, the other being null.
 */
public class SearchResult implements SearchSuggestion, Searchable {

    @Expose
    @SerializedName("shop")
    private Shop shop;

    @Expose
    @SerializedName("item")
    private Item item;

    public Shop getShop() {
        return shop;
    }

    public Item getItem() {
        return item;
    }

    /**
     * The shop's logo or the item's image.
     */
    public String getImage() {
        return shop != null ? shop.getLogo() : item.getImage();
    }

    @Override
    public String getSearchableTitle() {
        return shop != null ? shop.getName() : item.getName();
    }

    /**
     * The shop's categories, or the shop that sells the item.
     */
    @Override
    public String getSearchableSubTitle() {
        // For an item hit, the item's shop must also be non-null.
        return shop != null ? shop.getCategoriesLabel() : item.getShop().getName();
    }

    /**
     * The text line the search view shows.
     */
    @Override
    public String getBody() {
        return getSearchableTitle();
    }

    /**
     * No-arg constructor that Gson uses before it sets the two fields.
     */
    public SearchResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a null marker for the absent side, so readParcelable returns
        // null for it. The order, shop then item, must match the Parcel constructor.
        dest.writeParcelable(this.shop, flags);
        dest.writeParcelable(this.item, flags);
    }

    protected SearchResult(Parcel in) {
        // The class loader lets the Parcel find Shop's CREATOR.
        this.shop = in.readParcelable(Shop.class.getClassLoader());
        this.item = in.readParcelable(Item.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
