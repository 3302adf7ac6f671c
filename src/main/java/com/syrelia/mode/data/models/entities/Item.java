/*
 * Carries one item as Gson maps it, including a nested Shop, and passes it between components as a
 * Parcelable that parcels the shop inside it. getPriceStr is the only computed value: it formats
 * the price with a currency read from the current Home at call time.
 */
package com.syrelia.mode.data.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.data.content.Config;

import java.util.List;
import java.util.Locale;

/**
 * An item a shop sells, with its price, texts, images and the shop itself.
 */
public class Item implements Parcelable {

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
    @SerializedName("specification")
    private String specification;

    /**
     * Kept as a double; getPriceStr rounds it to two decimals, so 9.999 becomes "10.00".
     */
    @Expose
    @SerializedName("price")
    private double price;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("images")
    private List<String> images;

    @Expose
    @SerializedName("is_featured")
    private boolean featured;

    @Expose
    @SerializedName("shop")
    private Shop shop;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * HTML markup.
     */
    public String getSpecification() {
        return specification;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The price with the current home's currency, e.g. "45.00 USD"; the default currency when no
     * home has been loaded yet.
     */
    public String getPriceStr() {
        // Looked up on every call, so the same item shows a new currency once the current home
        // changes.
        Home home = Home.getCurrentHome();
        String currency = home != null ? home.getCurrency() : Config.DEFAULT_CURRENCY;
        // Locale.US fixes the decimal point, so a device whose locale uses a comma still produces
        // "45.00" rather than "45,00".
        return String.format(Locale.US, "%.2f %s", price, currency);
    }

    public String getImage() {
        return image;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isFeatured() {
        return featured;
    }

    public Shop getShop() {
        return shop;
    }

    public Item() {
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
        dest.writeString(this.specification);
        dest.writeDouble(this.price);
        dest.writeString(this.image);
        // writeStringList and createStringArrayList keep a null image list null across the Parcel.
        dest.writeStringList(this.images);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        // The shop is parcelled whole, with its branches and categories, after the item's own
        // fields.
        dest.writeParcelable(this.shop, flags);
    }

    protected Item(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.specification = in.readString();
        this.price = in.readDouble();
        this.image = in.readString();
        this.images = in.createStringArrayList();
        this.featured = in.readByte() != 0;
        // Shop's class loader lets the Parcel find its CREATOR. This read must stay last to match
        // writeToParcel.
        this.shop = in.readParcelable(Shop.class.getClassLoader());
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
