package com.syrelia.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.net.api.Api;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one API stand-in for the whole run, serving the shipped catalogue, and
 * a fresh app for each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer sServer;

    @Before
    public void setUpApp() throws Exception {
        if (sServer == null) {
            sServer = ApiServer.start();
            System.setProperty("api.base.url", sServer.getBaseUrl());
        }
        // a device has an id, which the app sends with each request
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test");
        // the stores keep their instance for the process; each test is a new process
        for (String store : new String[]{"com.syrelia.mode.data.models.entities.Home$HomeManager",
                "com.syrelia.mode.data.cache.Favorites$FavoriteManager",
                "com.syrelia.mode.data.cache.AuthStore", "com.syrelia.mode.data.cache.DataStore"}) {
            java.lang.reflect.Field instance = Class.forName(store).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // a tap's debounce is lifted by the looper of the test that tapped
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Sets up favourites and stores the catalogue's home, as the app's launch does. */
    protected static Home loadHome() throws Exception {
        Favorites.init();
        Home home = Api.getApiService().getHome().execute().body();
        Home.setCurrentHome(home);
        return home;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the app asked to start last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with the network's answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
