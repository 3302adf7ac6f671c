/*
 * Starts SplashActivity and checks two outcomes: on success it loads the home data and opens
 * HomeActivity; with a link to an unknown item it shows an error and offers a retry. The error
 * helper reads the message from ProgressView's error panel and is shared with LinkTest.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.libs.v2.design.ProgressView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LaunchTest extends AppTest {

    @Test
    public void launchLoadsHomeAndOpensHomeScreen() {
        start(SplashActivity.class);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it polled, since captured
        // locals must be effectively final.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(3, Home.getCurrentHome().getCategoriesCount());
    }

    @Test
    public void failedLoadShowsErrorAndRetries() {
        SplashActivity splash = start(SplashActivity.class, LinkTest.link(SplashActivity.class, "999"));
        ProgressView progress = splash.findViewById(R.id.progress_view);
        waitFor(() -> error(progress) != null);
        assertEquals("Item 999 not found", error(progress));
        assertEquals(splash.getString(R.string.retry), progress.getButton().getText().toString());
        progress.getButton().performClick();
        // the panel goes while the request runs again, and comes back with its answer
        assertNull(error(progress));
        waitFor(() -> error(progress) != null);
        // After the second failure, no screen has been started.
        assertNull(nextStarted());
    }

    /** The message the progress view's error panel shows, or null while it shows none. */
    static String error(ProgressView view) {
        // Reports null when the view or the button's parent panel is hidden. The message is read
        // from the panel's second child.
        ViewGroup panel = (ViewGroup) view.getButton().getParent();
        if (view.getVisibility() != View.VISIBLE || panel.getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) panel.getChildAt(1)).getText().toString();
    }
}
