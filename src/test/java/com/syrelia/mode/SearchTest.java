/*
 * Drives the home screen's floating search. Typing sets the query text and shows the progress bar.
 * After a pause, suggestions appear, and tapping one opens the shop or item screen it names. Which
 * searches were really sent is read from the OkHttp log lines that Robolectric's ShadowLog
 * captured. The second test checks that only the text present when the pause ends is requested,
 * and that empty text clears the results at once.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /**
     * Both fields are set in openHome before each test; the helpers depend on them.
     */
    private HomeActivity mActivity;
    private FloatingSearchView mSearchView;

    @Before
    public void openHome() throws Exception {
        loadHome();
        mActivity = start(HomeActivity.class);
        mSearchView = mActivity.findViewById(R.id.floating_search_view);
    }

    private void type(String query) {
        // Focus is given first, and then the query is written into the bar's text field.
        mSearchView.setSearchFocused(true);
        ((EditText) mSearchView.findViewById(R.id.search_bar_text)).setText(query);
    }

    private RecyclerView suggestions() {
        return mSearchView.findViewById(R.id.suggestions_list);
    }

    private void pause(int millis) {
        // Advancing the main looper's clock is what lets delayed work, such as the search pause,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The search requests the app sent, as its HTTP log shows them. */
    private static List<String> searches(String prefix) {
        List<String> urls = new ArrayList<>();
        // Lines starting with "-->" are requests and lines starting with "<--" are responses, so
        // the prefix picks one side.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("OkHttp")) {
            // The regex keeps only the word after /search/; for example, ".../search/cedar?x=1"
            // becomes "cedar".
            if (log.msg.startsWith(prefix) && log.msg.contains("/search/")) urls.add(log.msg.replaceAll(".*/search/(\\w+).*", "$1"));
        }
        return urls;
    }

    /** Types the query, lets the pause pass and taps the suggestion reading text. */
    private Intent pick(String query, int count, String text) {
        type(query);
        // The progress bar shows as soon as the text changes, before any request is made.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.progress_bar).getVisibility());
        pause(1000);
        // Both counts must match: the adapter may hold items before the RecyclerView has laid out
        // the rows that getChildAt reads.
        waitFor(() -> suggestions().getAdapter().getItemCount() == count && suggestions().getChildCount() == count);
        assertEquals(View.GONE, mActivity.findViewById(R.id.progress_bar).getVisibility());
        View tapped = null;
        // The last matching row wins; if no row matches, tapped stays null and performClick
        // throws.
        for (int i = 0; i < count; i++) {
            View row = suggestions().getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.body)).getText().toString())) tapped = row;
        }
        tapped.performClick();
        idle();
        return nextStarted();
    }

    @Test
    public void suggestionsOpenTheShopOrTheItem() {
        // One suggestion is expected for "cedar" and two for "sneakers".
        Intent shop = pick("cedar", 1, "Cedar Threads");
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("Cedar Threads", ((Shop) shop.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1")).getName());

        Intent item = pick("sneakers", 2, "Leather Runner Sneakers");
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("Leather Runner Sneakers", ((Item) item.getParcelableExtra(ItemActivity.class.getName() + Item.class.getName())).getName());
    }

    @Test
    public void onlyTextLeftForThePauseIsAskedAndEmptyTextClears() {
        // 500 ms is too short for the pause, so typing "cedar" next replaces the pending "ced"
        // search.
        type("ced");
        pause(500);
        type("cedar");
        pause(1000);
        // The test waits for exactly one response, then checks that the only request sent was
        // "cedar".
        waitFor(() -> searches("<--").size() == 1 && suggestions().getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("cedar"), searches("-->"));

        // Clearing the text hides the progress bar and empties the list with no pause.
        type("");
        assertEquals(View.GONE, mActivity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(0, suggestions().getAdapter().getItemCount());
    }
}
