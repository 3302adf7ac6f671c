/*
 * Feeds share links to SplashActivity and LoaderActivity and checks three outcomes. A known item
 * id opens ItemActivity, and starting that intent shows the item's title. An unreadable id, or no
 * link at all, shows the "not available" message with an OK button that finishes the screen. An
 * unknown id shows an error with a retry. LaunchTest reuses link.
 */
package com.syrelia.mode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.syrelia.mode.data.net.api.proxies.ApiProxy;
import com.syrelia.mode.libs.v2.design.ProgressView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.syrelia.mode.LaunchTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LinkTest extends AppTest {

    /** The link the app shares for an item, opening the given screen. */
    static Intent link(Class<? extends Activity> screen, String itemId) {
        // Builds an explicit ACTION_VIEW intent whose data is SHARE_ITEM_BASE_URL followed by the
        // id (for example "9"), aimed at the given screen so it starts directly.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(ApiProxy.SHARE_ITEM_BASE_URL + itemId),
                RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void splashOpensSharedItem() {
        start(SplashActivity.class, link(SplashActivity.class, "9"));
        assertOpensItem("Striped Beach Dress");
    }

    @Test
    public void splashClosesOnUnreadableItemId() {
        // The trailing "&ref=x" makes the id unreadable, so the screen closes instead of offering
        // a retry.
        SplashActivity splash = start(SplashActivity.class, link(SplashActivity.class, "9&ref=x"));
        assertClosesOnOk(splash);
        assertNull(nextStarted());
    }

    @Test
    public void loaderOpensSharedItemOnFreshInstall() {
        start(LoaderActivity.class, link(LoaderActivity.class, "14"));
        assertOpensItem("Ruffled Blouse");
    }

    @Test
    public void loaderClosesWithoutLinkAndRetriesUnknownItem() {
        // Started with no link at all, the loader takes the same closing path.
        assertClosesOnOk(start(LoaderActivity.class));

        LoaderActivity loader = start(LoaderActivity.class, link(LoaderActivity.class, "999"));
        ProgressView progress = loader.findViewById(R.id.progress_view);
        waitFor(() -> error(progress) != null);
        assertEquals("Item 999 not found", error(progress));
        assertEquals(loader.getString(R.string.retry), progress.getButton().getText().toString());
        progress.getButton().performClick();
        assertNull(error(progress));
        waitFor(() -> error(progress) != null);
        assertNull(nextStarted());
    }

    /**
     * Polls for the started intent, then really starts ItemActivity with it, so the check proves
     * the intent carries the item and not just the right target.
     */
    private static void assertOpensItem(String name) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(ItemActivity.class.getName(), next[0].getComponent().getClassName());
        ItemActivity item = start(ItemActivity.class, next[0]);
        assertEquals(name, ((TextView) item.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Waits for the message, checks the OK label, and checks that the click finishes the screen.
     */
    private static void assertClosesOnOk(Activity screen) {
        ProgressView progress = screen.findViewById(R.id.progress_view);
        waitFor(() -> error(progress) != null);
        assertEquals(screen.getString(R.string.msg_shared_item_not_available), error(progress));
        assertEquals(screen.getString(R.string.ok), progress.getButton().getText().toString());
        progress.getButton().performClick();
        assertTrue(screen.isFinishing());
    }
}
