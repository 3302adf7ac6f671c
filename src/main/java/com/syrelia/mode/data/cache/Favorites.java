/*
 * Keeps the user's favorite shop and item ids as one Favorites object held in memory by a lazily
 * created singleton manager. The manager loads the object from SharedPreferences as a Gson JSON
 * string when it is created and saves it again on every change. Each change also sends a local
 * broadcast that carries the old and new objects as Parcelables. The static add and remove helpers
 * change the id lists in place and then pass the same object back through setCurrentFavorites,
 * which persists it and broadcasts.
 */
package com.syrelia.mode.data.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.libs.v1.context.App;

import java.util.ArrayList;
import java.util.List;

public class Favorites implements Parcelable {

    /**
     * Receivers registered with LocalBroadcastManager for this action get an intent after each
     * change to the current favorites, including the load done when the manager is created.
     */
    public static final String ACTION_CURRENT_FAVORITE_CHANGED = "com.syrelia.mode.ACTION_CURRENT_FAVORITE_CHANGED";
    private static final String EXTRA_OLD_FAVORITE = "com.syrelia.mode.EXTRA_OLD_FAVORITE";
    private static final String EXTRA_NEW_FAVORITE = "com.syrelia.mode.EXTRA_NEW_FAVORITE";

    @SerializedName("shops")
    @Expose
    private List<Integer> shops;

    @SerializedName("items")
    @Expose
    private List<Integer> items;

    public List<Integer> getItems() {
        // Created on demand so that callers and the add helpers can always append, even after Gson
        // leaves the field null because the JSON had no "items".
        if (items == null) {
            items = new ArrayList<>();
        }

        return items;
    }

    public void setItems(List<Integer> items) {
        this.items = items;
    }

    public List<Integer> getShops() {
        if (shops == null) {
            shops = new ArrayList<>();
        }

        return shops;
    }

    public void setShops(List<Integer> shops) {
        this.shops = shops;
    }

    public static void init() {
        // Needed before the static helpers when nothing has been saved yet, because
        // getCurrentFavorites then returns null and getFavoriteShops would dereference it.
        if (getCurrentFavorites() == null) {
            setCurrentFavorites(new Favorites());
        }
    }

    public static List<Integer> getFavoriteShops() {
        return getCurrentFavorites().getShops();
    }

    public static List<Integer> getFavoriteItems() {
        return getCurrentFavorites().getItems();
    }

    public static boolean isShopFavorite(int shopId) {
        return getFavoriteShops().contains(shopId);
    }

    public static void addShop(int shopId) {
        // A repeated id is ignored, so each id appears at most once and no save or broadcast
        // happens.
        if (isShopFavorite(shopId)) {
            return;
        }

        Favorites.getFavoriteShops().add(shopId);
        // The list was changed in place, so passing the same object back is what saves the new
        // JSON and sends the broadcast.
        setCurrentFavorites(getCurrentFavorites());
    }

    public static void removeShop(int shopId) {
        if (!isShopFavorite(shopId)) {
            return;
        }

        // Removes by index found through indexOf, because remove(int) on a List<Integer> takes a
        // position; remove(shopId) with shopId 7 would drop the eighth element instead of the
        // value 7.
        int pos = Favorites.getFavoriteShops().indexOf(shopId);
        Favorites.getFavoriteShops().remove(pos);
        setCurrentFavorites(getCurrentFavorites());
    }

    public static boolean isItemFavorite(int itemId) {
        return getFavoriteItems().contains(itemId);
    }

    public static void addItem(int itemId) {
        if (isItemFavorite(itemId)) {
            return;
        }

        Favorites.getFavoriteItems().add(itemId);
        setCurrentFavorites(getCurrentFavorites());
    }

    public static void removeItem(int itemId) {
        if (!isItemFavorite(itemId)) {
            return;
        }

        // Same index lookup as removeShop, so the value is removed and not the element at that
        // position.
        int pos = Favorites.getFavoriteItems().indexOf(itemId);
        Favorites.getFavoriteItems().remove(pos);
        setCurrentFavorites(getCurrentFavorites());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Items are written before shops, and the Parcel constructor reads them back in that same
        // order.
        dest.writeList(this.items);
        dest.writeList(this.shops);
    }

    public Favorites() {
    }

    protected Favorites(Parcel in) {
        // Lists are created before readList, which fills an existing list.
        this.items = new ArrayList<>();
        in.readList(this.items, Integer.class.getClassLoader());
        this.shops = new ArrayList<>();
        in.readList(this.shops, Integer.class.getClassLoader());
    }

    public static final Creator<Favorites> CREATOR = new Creator<Favorites>() {
        @Override
        public Favorites createFromParcel(Parcel source) {
            return new Favorites(source);
        }

        @Override
        public Favorites[] newArray(int size) {
            return new Favorites[size];
        }
    };

    private String toJSONString() {
        return new Gson().toJson(this);
    }

    private static Favorites fromJSONString(String json) {
        // Returns whatever Gson parses; load calls it only when a string was stored under the key.
        return new Gson().fromJson(json, Favorites.class);
    }

    /**
     * Stores the whole object as one JSON string under a single key in its own preferences file.
     */
    private static final class FavoriteStore {

        static final String SHARED_PREFERENCES_NAME = "com.syrelia.mode.FavoriteStore.SharedPreferences";
        static final String CACHED_FAVORITE_KEY = "com.syrelia.mode.FavoriteStore.CachedFavorites";

        private final SharedPreferences sharedPreferences;

        FavoriteStore() {
            sharedPreferences = App.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        Favorites load() {
            // A missing key gives null, which load passes on so the manager keeps no current
            // favorites.
            String cachedFavorite = sharedPreferences.getString(CACHED_FAVORITE_KEY, null);
            if (cachedFavorite != null) {
                return Favorites.fromJSONString(cachedFavorite);
            }

            return null;
        }

        void save(Favorites favorite) {
            sharedPreferences.edit()
                    .putString(CACHED_FAVORITE_KEY, favorite.toJSONString())
                    .apply();
        }

        void clear() {
            sharedPreferences.edit().remove(CACHED_FAVORITE_KEY).apply();
        }
    }

    public static Favorites getCurrentFavorites() {
        return FavoriteManager.getInstance().getCurrentFavorites();
    }

    public static void setCurrentFavorites(Favorites newCurrentFavorites) {
        FavoriteManager.getInstance().setCurrentFavorites(newCurrentFavorites);
    }

    private static final class FavoriteManager {

        /**
         * Volatile together with the synchronized second null check in getInstance ensures that
         * only one manager is created and that other threads see it fully built.
         */
        private static volatile FavoriteManager instance;

        private final LocalBroadcastManager localBroadcastManager;
        private FavoriteStore favoriteStore;

        private Favorites currentFavorites;

        static FavoriteManager getInstance() {
            if (instance == null) {
                synchronized (FavoriteManager.class) {
                    if (instance == null) {
                        LocalBroadcastManager localBroadcastManager =
                                LocalBroadcastManager.getInstance(App.getInstance());
                        instance = new FavoriteManager(localBroadcastManager, new FavoriteStore());
                    }
                }
            }

            return instance;
        }

        FavoriteManager(LocalBroadcastManager localBroadcastManager, FavoriteStore favoriteStore) {
            this.localBroadcastManager = localBroadcastManager;
            this.favoriteStore = favoriteStore;
            // Loads from storage on creation, so the first getCurrentFavorites call reflects what
            // was saved before.
            loadCurrentFavorite();
        }

        Favorites getCurrentFavorites() {
            return currentFavorites;
        }

        boolean loadCurrentFavorite() {
            Favorites favorite = favoriteStore.load();

            if (favorite != null) {
                // Passes persist as false, since the object has just been read from the store and
                // need not be written back, though the broadcast is still sent.
                setCurrentFavorite(favorite, false);

                return true;
            } else {
                return false;
            }
        }

        void setCurrentFavorites(Favorites newCurrentFavorites) {
            // Always persists: a non-null object is saved as JSON and null removes the stored key.
            setCurrentFavorite(newCurrentFavorites, true);
        }

        private void setCurrentFavorite(Favorites newCurrentFavorite, boolean persist) {
            Favorites oldCurrentFavorite = this.currentFavorites;
            // The old value is captured first so the broadcast can carry both; when the helpers
            // pass the object back, old and new are the same object.
            this.currentFavorites = newCurrentFavorite;

            if (persist) {
                if (newCurrentFavorite != null) {
                    favoriteStore.save(newCurrentFavorite);
                } else {
                    favoriteStore.clear();
                }
            }

            sendCurrentFavoriteChangedBroadcast(oldCurrentFavorite, newCurrentFavorite);
        }

        private void sendCurrentFavoriteChangedBroadcast(Favorites oldFavorite,
                                                         Favorites newFavorite) {
            Intent intent = new Intent(ACTION_CURRENT_FAVORITE_CHANGED);
            // Both objects go into the intent as Parcelables, and either may be null, for example
            // the old value on the first load.
            intent.putExtra(EXTRA_OLD_FAVORITE, oldFavorite);
            intent.putExtra(EXTRA_NEW_FAVORITE, newFavorite);

            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
