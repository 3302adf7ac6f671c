/*
 * Tests the offset arithmetic of RecyclerArrayAdapter on a plain subclass, then how
 * ItemsRecyclerAdapter places ad rows and handles its next-page row, using lists fetched through
 * the API service. adRows finds ads only by scanning view types, so the tests check positions
 * without knowing how the adapter stores them.
 */
package com.syrelia.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.syrelia.mode.adapters.ItemsRecyclerAdapter;
import com.syrelia.mode.data.models.entities.Ad;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AdapterTest extends AppTest {

    /**
     * Runs the request synchronously and returns the data list of the page body.
     */
    private static List<Item> page(int subCategoryId, int page) throws Exception {
        return Api.getApiService().getItems(subCategoryId, page, 0).execute().body().getData();
    }

    private static List<Integer> adRows(ItemsRecyclerAdapter adapter) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItemViewType(i) == ItemsRecyclerAdapter.TYPE_AD) rows.add(i);
        return rows;
    }

    @Test
    public void offsetsMapAdapterPositionsOntoTheData() {
        RecyclerArrayAdapter<String, RecyclerViewHolder> adapter = new RecyclerArrayAdapter<String, RecyclerViewHolder>(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("a", "b"))) {
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
            public void onBindViewHolder(RecyclerViewHolder holder, int position) { }
        };
        adapter.setStartOffset(1);
        adapter.setEndOffset(1);
        // One start row, two items and one end row give 4 rows, the last at 3. Position 1 maps to
        // data index 0; positions 0 and 3 map to -1 and 2, both outside the two-item list, so both
        // give null.
        assertEquals(4, adapter.getItemCount());
        assertEquals(3, adapter.getLastItemIndex());
        assertEquals("a", adapter.getItemInDataSet(adapter.getPositionInDataSet(1)));
        assertNull(adapter.getItemInDataSet(adapter.getPositionInDataSet(0)));
        assertNull(adapter.getItemInDataSet(adapter.getPositionInDataSet(3)));
        // Data index 2 is the end of the list, so c shows at position 2 + 1 = 3 and the count
        // grows to 5; clear then leaves only the two offset rows.
        adapter.insert("c", 2);
        assertEquals("c", adapter.getItemInDataSet(adapter.getPositionInDataSet(3)));
        assertEquals(4, adapter.getLastItemIndex());
        adapter.clear();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void adsTakeTheirPositionsOnceAcrossPagesAndShortLists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Ad> ads = Api.getApiService().getAds().execute().body();
        ItemsRecyclerAdapter adapter = new ItemsRecyclerAdapter(context, page(11, 1));
        adapter.setAds(ads);
        // Calling setAds twice must not add the ads twice: the rows stay at 2 and 6.
        adapter.setAds(ads);
        assertEquals(Arrays.asList(2, 6), adRows(adapter));
        assertEquals(13, adapter.getItemCount());
        // Page 2 goes in one item at a time at the last row's index; the ad rows must not move,
        // and the count rises from 13 to 15.
        for (Item item : page(11, 2)) adapter.insert(item, adapter.getLastItemIndex());
        assertEquals(Arrays.asList(2, 6), adRows(adapter));
        assertEquals(15, adapter.getItemCount());
        assertEquals(-999, adapter.getItemViewType(14));
        // an item inserted before the ads leaves each on its position, once
        adapter.insert(page(11, 1).get(0), 0);
        assertEquals(Arrays.asList(2, 6), adRows(adapter));
        assertEquals(16, adapter.getItemCount());

        // an ad past the items loaded so far does not stop the ads after it
        List<Ad> unsorted = new ArrayList<>(ads);
        // The extra ads come after the fetched ones and out of order. Rows 2, 6 and 8 are
        // expected, so the ad at 11, past the loaded rows, is left out, while the one at 8, listed
        // after it, still gets its row.
        unsorted.addAll(Arrays.asList(new Gson().fromJson("[{\"id\": 3, \"position\": 11}, {\"id\": 4, \"position\": 8}]", Ad[].class)));
        ItemsRecyclerAdapter first = new ItemsRecyclerAdapter(context, page(11, 1));
        first.setAds(unsorted);
        assertEquals(Arrays.asList(2, 6, 8), adRows(first));

        // two skirts: no row at either ad's position
        ItemsRecyclerAdapter skirts = new ItemsRecyclerAdapter(context, page(13, 1));
        skirts.setAds(ads);
        assertEquals(3, skirts.getItemCount());
    }

    @Test
    public void loadingRowAsksForTheNextPageOnlyWhenEnabledAndIdle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ItemsRecyclerAdapter adapter = new ItemsRecyclerAdapter(context, page(13, 1));
        int[] asked = new int[1];
        adapter.setOnNextPageLoadListener(holder -> asked[0]++);
        // The holder is created for the type of the last row, then bound at that position three
        // times under different flags.
        int last = adapter.getLastItemIndex();
        RecyclerViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(last));

        // Loading disabled: no request and the row is invisible. Enabled and idle: one request.
        // Already loading: no second request, and the row is visible.
        adapter.onBindViewHolder(row, last);
        assertEquals(0, asked[0]);
        assertEquals(View.INVISIBLE, row.itemView.getVisibility());
        adapter.setLoadingEnabled(true);
        adapter.onBindViewHolder(row, last);
        assertEquals(1, asked[0]);
        adapter.setLoadingNextPage(true);
        adapter.onBindViewHolder(row, last);
        assertEquals(1, asked[0]);
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
    }
}
