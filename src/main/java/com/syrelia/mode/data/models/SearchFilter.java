/*
 * Carries a search's criteria as a Parcelable so it can be passed through intents or bundles: a
 * target kind, a name, optional city, shop, region, category and subcategory entities, and a price
 * range. Callers fill it through setters. The id getters turn each missing entity into 0, and
 * writeToParcel and the Parcel constructor copy the fields in one shared order.
 */
package com.syrelia.mode.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.City;
import com.syrelia.mode.data.models.entities.Region;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.models.entities.SubCategory;

public class SearchFilter implements Parcelable {

    /**
     * Values meant for target. setTarget stores any int without checking it against these.
     */
    public static final int TARGET_SHOP = 1;
    public static final int TARGET_ITEM = 2;

    /**
     * Stays 0, which matches neither constant, until setTarget is called.
     */
    private int target;
    private String name;
    private City city;
    private Shop shop;
    private Region region;
    /**
     * Both price bounds start at 0.0. No code here checks that minPrice is not above maxPrice.
     */
    private double minPrice;
    private double maxPrice;
    private Category category;
    private SubCategory subCategory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public City getCity() {
        return city;
    }

    /**
     * Returns 0 in place of an id when no city is set, so a caller sees the same number for "no
     * city" and for a city whose id is 0. The other id getters follow the same rule.
     */
    public int getCityId() {
        return city == null ? 0 : city.getId();
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Shop getShop() {
        return shop;
    }

    public int getShopId() {
        return shop == null ? 0 : shop.getId();
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Region getRegion() {
        return region;
    }

    public int getRegionId() {
        return region == null ? 0 : region.getId();
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public Category getCategory() {
        return category;
    }

    public int getCategoryId() {
        return category == null ? 0 : category.getId();
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public SubCategory getSubCategory() {
        return subCategory;
    }

    public int getSubCategoryId() {
        return subCategory == null ? 0 : subCategory.getId();
    }

    public void setSubCategory(SubCategory subCategory) {
        this.subCategory = subCategory;
    }

    public SearchFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the read order in SearchFilter(Parcel) exactly. Parcel
        // data carries no field names, so swapping two writes would feed each value into the wrong
        // field.
        dest.writeInt(this.target);
        dest.writeString(this.name);
        // writeParcelable accepts null and records a null marker. The matching readParcelable then
        // returns null, so unset entities survive the round trip.
        dest.writeParcelable(this.city, flags);
        dest.writeParcelable(this.shop, flags);
        dest.writeParcelable(this.region, flags);
        dest.writeDouble(this.minPrice);
        dest.writeDouble(this.maxPrice);
        dest.writeParcelable(this.category, flags);
        dest.writeParcelable(this.subCategory, flags);
    }

    protected SearchFilter(Parcel in) {
        this.target = in.readInt();
        this.name = in.readString();
        // Each entity is read with its own class's loader so the Parcel can rebuild that class.
        this.city = in.readParcelable(City.class.getClassLoader());
        this.shop = in.readParcelable(Shop.class.getClassLoader());
        this.region = in.readParcelable(Region.class.getClassLoader());
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.category = in.readParcelable(Category.class.getClassLoader());
        this.subCategory = in.readParcelable(SubCategory.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a SearchFilter from a Parcel.
     * newArray only allocates the array and leaves every slot null.
     */
    public static final Parcelable.Creator<SearchFilter> CREATOR = new Parcelable.Creator<SearchFilter>() {
        @Override
        public SearchFilter createFromParcel(Parcel source) {
            return new SearchFilter(source);
        }

        @Override
        public SearchFilter[] newArray(int size) {
            return new SearchFilter[size];
        }
    };
}
