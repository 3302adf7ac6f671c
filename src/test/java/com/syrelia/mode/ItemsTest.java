/*
 * Tests ItemsActivity opened on the first home category, optionally filtered by one shop. open
 * starts the screen, picks the list page whose argument holds sub category 11, and waits until the
 * list reaches an exact row count. The tests check the tabs, ad rows mixed into the items, loading
 * the next page when the loading row is shown, pull-to-refresh, ad clicks and the empty state.
 * pagesAsked swaps the static API service for a recording proxy, so the refresh test can see which
 * item pages are requested.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrelia.mode.adapters.ItemsRecyclerAdapter;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.services.ApiService;
import com.syrelia.mode.fragments.ItemsListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ItemsTest extends AppTest {

    /**
     * Set by open and read by page, so page works only after open.
     */
    private ItemsActivity mActivity;

    /** Opens the "Women" category as a home category row does, optionally for one shop. */
    private RecyclerView open(int shop, int rows) throws Exception {
        // A negative shop leaves out the shop extra. rows is the exact adapter count to wait for,
        // ads and the loading row included; for example open(2, 1) waits for a single row.
        Home home = loadHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemsActivity.class)
                .putExtra("com.syrelia.mode.intent.EXTRA_OBJECT1", home.getCategories().get(0));
        if (shop >= 0) intent.putExtra("com.syrelia.mode.intent.EXTRA_OBJECT2", home.getShops().get(shop));
        mActivity = start(ItemsActivity.class, intent);
        RecyclerView list = page(11).getView().findViewById(R.id.recycler_view);
        // The adapter is set only after the first response, so both its presence and its size are
        // polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private ItemsListFragment page(int subCategoryId) {
        // Pages are matched by the sub category id in their arguments, not by their position in
        // the manager.
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("com.syrelia.mode.intent.EXTRA_INT1") == subCategoryId) return (ItemsListFragment) f;
        throw new AssertionError("no page " + subCategoryId);
    }

    private static int adRows(RecyclerView list) {
        int ads = 0;
        // Counts positions whose view type is TYPE_AD, so the count is independent of where the
        // ads sit.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItemViewType(i) == ItemsRecyclerAdapter.TYPE_AD) ads++;
        return ads;
    }

    /** The item pages that the app asks for from now on. */
    private static List<Integer> pagesAsked() throws Exception {
        // The current service is captured before the swap, so the proxy delegates to it instead of
        // to itself.
        ApiService service = Api.getApiService();
        List<Integer> pages = new ArrayList<>();
        Field field = Api.class.getDeclaredField("apiService");
        field.setAccessible(true);
        // Every call goes through the proxy to the captured service via reflection. For getItems,
        // the second argument is recorded as the page number. The proxy stays installed for the
        // rest of the test, and the returned list keeps filling as requests are made.
        field.set(null, Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class}, (proxy, method, args) -> {
            if (method.getName().equals("getItems")) pages.add((Integer) args[1]);
            return method.invoke(service, args);
        }));
        return pages;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the list
        // scrolls there and idles first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsListPagesWithAdsRefreshAndOpen() throws Exception {
        // 10 items of page 1, 2 ads, the loading row
        RecyclerView list = open(-1, 13);
        assertEquals("Women", mActivity.getSupportActionBar().getTitle());
        TabLayout tabs = mActivity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Dresses", tabs.getTabAt(0).getText());
        assertEquals("Skirts", tabs.getTabAt(2).getText());
        assertEquals(ItemsRecyclerAdapter.TYPE_AD, list.getAdapter().getItemViewType(2));
        assertEquals(ItemsRecyclerAdapter.TYPE_AD, list.getAdapter().getItemViewType(6));
        assertEquals("Linen Summer Dress", ((TextView) row(list, 0).findViewById(R.id.text1)).getText().toString());
        assertEquals("Atelier Nour", ((TextView) row(list, 0).findViewById(R.id.text3)).getText().toString());

        // Showing row 12, the loading row, triggers the next page. The count growing from 13 to 15
        // while the ad count stays at 2 shows that the new page brings no extra ads.
        row(list, 12);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(2, adRows(list));
        assertEquals("Satin Slip Dress", ((TextView) row(list, 13).findViewById(R.id.text1)).getText().toString());

        SwipeRefreshLayout swipe = page(11).getView().findViewById(R.id.swipe_refresh_layout);
        // setRefreshing(true) alone does not call the refresh listener, so the private listener is
        // read reflectively and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The old adapter is kept so the wait can tell that the refresh installed a new one.
        RecyclerView.Adapter paged = list.getAdapter();
        row(list, 0);
        swipe.setRefreshing(true);
        // The proxy goes in just before the refresh, so only the refresh's requests are recorded;
        // a single entry of 1 shows the list reloads from the first page only.
        List<Integer> pages = pagesAsked();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter() != paged && list.getAdapter().getItemCount() == 13);
        assertFalse(swipe.isRefreshing());
        assertEquals(Arrays.asList(1), pages);

        // Position 3 follows the ad at 2, so it holds the third item.
        row(list, 3).performClick();
        Intent item = nextStarted();
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("Floral Maxi Dress", item.<Item>getParcelableExtra(ItemActivity.class.getName() + Item.class.getName()).getName());
    }

    @Test
    public void adOpensItsLinkOrPreviewsItsImage() throws Exception {
        RecyclerView list = open(-1, 13);
        // The first ad opens an ACTION_VIEW intent with its link; the second ad opens
        // PreviewActivity with its image URL instead.
        row(list, 2).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://mode.example/summer-sale", link.getDataString());

        row(list, 6).performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(sServer.getBaseUrl() + "img/ad_new_season.png", preview.getStringExtra("com.syrelia.mode.intent.EXTRA_TEXT1"));
    }

    @Test
    public void shopWithoutItemsInSubCategoryShowsEmptyState() throws Exception {
        // With the third shop, the page settles on one row and its progress view stays visible as
        // the empty state; the shop's name becomes the subtitle.
        open(2, 1);
        assertEquals("Marina Steps", mActivity.getSupportActionBar().getSubtitle());
        assertEquals(View.VISIBLE, page(11).getView().findViewById(R.id.progress_view).getVisibility());
    }
}
