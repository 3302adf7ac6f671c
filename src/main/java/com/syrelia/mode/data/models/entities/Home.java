/*
 * Holds the home screen payload decoded by Gson, which includes a currency, lists of shops,
 * categories and featured items, and a contact email and number. It also travels between
 * components as a Parcelable. A process-wide current home lives in the lazily built HomeManager
 * singleton: the static getter and setter delegate to it, and it keeps the value in memory. It
 * saves the value as a JSON string through HomeStore in a private SharedPreferences file and
 * broadcasts each change locally with the old and the new value. Building the manager reads any
 * stored home first, so the first access also restores it from storage.
 */
package com.syrelia.mode.data.models.entities;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrelia.mode.libs.v1.context.App;

import java.util.List;

public class Home implements Parcelable {

    /**
     * Listeners get the previous and the new Home as Parcelable extras under EXTRA_OLD_HOME and
     * EXTRA_NEW_HOME. Either one may be null.
     */
    public static final String ACTION_CURRENT_HOME_CHANGED = "com.syrelia.mode.ACTION_CURRENT_HOME_CHANGED";

    private static final String EXTRA_OLD_HOME = "com.syrelia.mode.EXTRA_OLD_HOME";
    private static final String EXTRA_NEW_HOME = "com.syrelia.mode.EXTRA_NEW_HOME";

    /**
     * SerializedName ties each field to its JSON key, for example featured_items. The same names
     * are used when the home is cached as JSON.
     */
    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("shops")
    private List<Shop> shops;

    @Expose
    @SerializedName("categories")
    private List<Category> categories;

    @Expose
    @SerializedName("featured_items")
    private List<Item> featuredItems;

    @Expose
    @SerializedName("contact_email")
    private String contactEmail;

    @Expose
    @SerializedName("contact_number")
    private String contactNumber;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Returns 0 when the list was never set or was missing from the JSON, so callers need no null
     * check.
     */
    public int getCategoriesCount() {
        return categories == null ? 0 : categories.size();
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Item> getFeaturedItems() {
        return featuredItems;
    }

    public int getFeaturedItemsCount() {
        return featuredItems == null ? 0 : featuredItems.size();
    }

    public void setFeaturedItems(List<Item> featuredItems) {
        this.featuredItems = featuredItems;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public Home() {
    }

    /**
     * Private, but HomeStore reaches it as a nested class. The nested Shop, Category and Item
     * lists are serialized too.
     */
    private String toJSONString() {
        return new Gson().toJson(this);
    }

    private static Home fromJSONString(String homeJSONString) {
        return new Gson().fromJson(homeJSONString, Home.class);
    }

    /**
     * Get the last home set with {@link Home#setCurrentHome(Home)}.
     * After setting the current home once, it is cached and can always be recalled.
     *
     * @return The currently set home.
     */
    @SuppressWarnings("unused")
    public static Home getCurrentHome() {
        return HomeManager.getInstance().getCurrentHome();
    }

    /**
     * This is basically the same as {@link Home#getCurrentHome()} but with an asynchronous call
     * back which is run on a background thread.
     *
     * @param listener Optional callback that gets executed when the current home has been retrieved
     */
    public static void getCurrentHomeAsync(final HomeLoadingCallback listener) {
        // AsyncTask.execute queues the runnable on AsyncTask's default serial executor. The
        // callback therefore runs on that background thread and not on the UI thread. The first
        // call may build HomeManager there and read SharedPreferences off the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Home currentHome = getCurrentHome();
                // A null listener is allowed. The lookup still runs, but its result is dropped.
                if (listener != null) {
                    listener.onHomeLoaded(currentHome);
                }
            }
        });
    }

    /**
     * Set current home.
     * <p>
     * The {@code home} object is written to persistence storage and
     * {@link #ACTION_CURRENT_HOME_CHANGED} is broadcast locally.
     *
     * @param home The home to be saved as current.
     *             Supply {@code null} to clear the current home.
     */
    public static void setCurrentHome(Home home) {
        HomeManager.getInstance().setCurrentHome(home);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in Home(Parcel). writeTypedList records a null list as
        // -1, and createTypedArrayList then returns null, so a missing list stays null.
        dest.writeString(this.currency);
        dest.writeString(this.contactEmail);
        dest.writeString(this.contactNumber);
        dest.writeTypedList(this.shops);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.featuredItems);
    }

    protected Home(Parcel in) {
        this.currency = in.readString();
        this.contactEmail = in.readString();
        this.contactNumber = in.readString();
        this.shops = in.createTypedArrayList(Shop.CREATOR);
        this.categories = in.createTypedArrayList(Category.CREATOR);
        this.featuredItems = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Parcelable.Creator<Home> CREATOR = new Parcelable.Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };

    public interface HomeLoadingCallback {

        void onHomeLoaded(Home currentHome);

    }

    /**
     * Handles manipulation of the current home.
     */
    private static final class HomeManager {

        /**
         * volatile makes a fully built manager visible to threads that skip the lock in
         * getInstance.
         */
        private static volatile HomeManager instance;
        private final LocalBroadcastManager localBroadcastManager;
        private HomeStore homeStore;
        private Home currentHome;

        /**
         * Loads the cached home at once, so getInstance never hands out a manager that has not yet
         * read storage.
         */
        HomeManager(LocalBroadcastManager localBroadcastManager, HomeStore homeStore) {
            this.localBroadcastManager = localBroadcastManager;
            this.homeStore = homeStore;
            loadCurrentHome();
        }

        static HomeManager getInstance() {
            // The outer check skips the lock once an instance exists. The inner check stops a
            // second thread that was waiting on the lock from building another manager.
            if (instance == null) {
                synchronized (HomeManager.class) {
                    if (instance == null) {
                        // Uses the application-wide context from App, so the manager holds no
                        // activity.
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getInstance());
                        instance = new HomeManager(localBroadcastManager, new HomeStore());
                    }
                }
            }

            return instance;
        }

        /**
         * Returns the in-memory value only. Storage is read just once, during construction.
         */
        Home getCurrentHome() {
            return currentHome;
        }

        /**
         * Will attempt to load the current home from persistence storage.
         *
         * @return true if there was a cached home.
         */
        boolean loadCurrentHome() {
            // A null result means no home was ever saved or it has been cleared; the current home
            // then stays null.
            Home cachedHome = homeStore.load();
            if (cachedHome != null) {
                // Passes persist false because the value came from storage and needs no rewrite.
                // The change broadcast still goes out, with a null old home.
                setCurrentHome(cachedHome, false);
                return true;
            }
            return false;
        }

        void setCurrentHome(Home newCurrentHome) {
            setCurrentHome(newCurrentHome, true);
        }

        private void setCurrentHome(Home newCurrentHome, boolean persist) {
            // The previous value is captured before it is overwritten so the broadcast can report
            // both.
            Home oldHome = this.currentHome;
            this.currentHome = newCurrentHome;

            // Persist home
            if (persist) {
                // Saving null is not attempted; clearing the value removes the stored key.
                if (newCurrentHome != null) {
                    homeStore.save(newCurrentHome);
                } else {
                    homeStore.clear();
                }
            }

            // Notify listeners
            sendCurrentHomeChangedBroadcast(oldHome, newCurrentHome);
        }

        /**
         * Sent on every set, including the load at construction, even when the new home is the
         * same object as the old one. LocalBroadcastManager delivers only to receivers registered
         * in this process.
         */
        private void sendCurrentHomeChangedBroadcast(Home oldHome, Home newHome) {
            Intent intent = new Intent(ACTION_CURRENT_HOME_CHANGED);
            intent.putExtra(EXTRA_OLD_HOME, oldHome);
            intent.putExtra(EXTRA_NEW_HOME, newHome);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Handles the persistence of a single {@link Home} object
     */
    private static final class HomeStore {

        static final String SHARED_PREFERENCES_NAME = "com.syrelia.mode.HomeStore.SharedPreferences";
        static final String CACHED_HOME_KEY = "com.syrelia.mode.HomeStore.CachedHome";

        private final SharedPreferences sharedPreferences;

        HomeStore() {
            // MODE_PRIVATE keeps the preferences file readable only by this app.
            this.sharedPreferences = App.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Application.MODE_PRIVATE);
        }

        Home load() {
            // The null default distinguishes an absent key from a stored string.
            String cachedHomeString = sharedPreferences.getString(CACHED_HOME_KEY, null);
            return cachedHomeString != null ? Home.fromJSONString(cachedHomeString) : null;
        }

        /**
         * apply updates the in-memory preferences at once and writes to disk in the background,
         * reporting no failure.
         */
        void save(Home homeToSave) {
            sharedPreferences
                    .edit()
                    .putString(CACHED_HOME_KEY, homeToSave.toJSONString())
                    .apply();
        }

        /**
         * Removes only the home key and leaves the file itself in place.
         */
        void clear() {
            sharedPreferences.edit()
                    .remove(CACHED_HOME_KEY)
                    .apply();
        }
    }
}
