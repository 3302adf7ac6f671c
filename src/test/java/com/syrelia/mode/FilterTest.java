/*
 * Drives FilterActivity through its pickers and fields, then the ResultActivity it starts, and
 * back again. startFilter loads the home and waits for the city picker to finish loading. open
 * taps a picker and returns the newest dialog. pick finds a row by its text and taps it. row
 * scrolls a position into view so that its holder exists. The three tests cover an item search
 * with ads among the results whose values carry back to a new filter, a shop search by city and
 * region that opens a branch, and how pickers clear their child and narrow their rows by search.
 */
package com.syrelia.mode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrelia.mode.adapters.ItemsRecyclerAdapter;
import com.syrelia.mode.data.models.entities.Branch;
import com.syrelia.mode.data.models.entities.Item;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FilterTest extends AppTest {

    @Test
    public void filterItemsShowsResultsWithAdsOpensItemAndFiltersAgain() throws Exception {
        FilterActivity filter = startFilter();
        // with no target checked the search is for items, with their shop and price
        assertEquals(View.VISIBLE, filter.findViewById(R.id.shop_filter).getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.price_filter).getVisibility());
        filter.findViewById(R.id.items_radio).performClick();
        ((EditText) filter.findViewById(R.id.name)).setText("dress");
        // The category is picked before the subcategory because the subcategory rows follow the
        // picked category, as the last test shows.
        pick(filter, R.id.category, "Women");
        pick(filter, R.id.subcategory, "Dresses");
        // a min price that holds no number, like an empty one, is no bound
        ((EditText) filter.findViewById(R.id.min_price)).setText(".");
        ((EditText) filter.findViewById(R.id.max_price)).setText("60");
        // The filter screen finishes as it starts the results screen.
        filter.findViewById(R.id.filter_button).performClick();
        Intent next = nextStarted();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(filter.isFinishing());

        ResultActivity result = start(ResultActivity.class, next);
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // The wait ends when position 2 is an ad row, which shows the data has arrived with ads
        // mixed in.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemViewType(2) == ItemsRecyclerAdapter.TYPE_AD);
        // Seven rows with an ad at position 2; item rows are read at positions 0 and 5.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Linen Summer Dress", text(list, 0));
        assertEquals("Striped Beach Dress", text(list, 5));
        // The first row opens item 1, passed under the key made of the activity and class names.
        row(list, 0).performClick();
        next = nextStarted();
        Item item = next.getParcelableExtra(ItemActivity.class.getName() + Item.class.getName());
        assertEquals(1, item.getId());

        result.findViewById(R.id.filter_button).performClick();
        // Filtering again from the results starts a new filter screen with the earlier values. The
        // unusable min price comes back empty and the max comes back as a number.
        FilterActivity again = start(FilterActivity.class, nextStarted());
        assertEquals("dress", ((TextView) again.findViewById(R.id.name)).getText().toString());
        assertEquals("Dresses", ((TextView) again.findViewById(R.id.subcategory)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.min_price)).getText().toString());
        // Compared as a double because the field may show 60 in decimal form.
        assertEquals(60, Double.parseDouble(((TextView) again.findViewById(R.id.max_price)).getText().toString()), 0);
    }

    @Test
    public void filterShopsByCityAndRegionOpensShopAtThatBranch() throws Exception {
        FilterActivity filter = startFilter();
        filter.findViewById(R.id.shops_radio).performClick();
        // Checking shops hides the price filter.
        assertEquals(View.GONE, filter.findViewById(R.id.price_filter).getVisibility());
        pick(filter, R.id.city, "Jounieh");
        pick(filter, R.id.region, "Haret Sakher");
        filter.findViewById(R.id.filter_button).performClick();

        ResultActivity result = start(ResultActivity.class, nextStarted());
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // The extra idle after the adapter appears lets its rows bind before they are counted.
        waitFor(() -> list.getAdapter() != null);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Cedar Threads", text(list, 0));
        row(list, 0).performClick();
        Intent next = nextStarted();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        // The opened shop arrives with the branch the filter matched, id 203, under the second
        // object extra.
        assertEquals(203, ((Branch) next.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT2")).getId());
    }

    @Test
    public void parentPickerClearsChildAndSearchNarrowsRows() throws Exception {
        FilterActivity filter = startFilter();
        pick(filter, R.id.category, "Women");
        pick(filter, R.id.subcategory, "Dresses");
        // Picking another category empties the subcategory, whose rows then belong to the new
        // category.
        pick(filter, R.id.category, "Men");
        assertEquals("", ((TextView) filter.findViewById(R.id.subcategory)).getText().toString());
        assertEquals("[Shirts, Trousers]", rows(open(filter, R.id.subcategory)).toString());
        ShadowDialog.getLatestDialog().dismiss();

        pick(filter, R.id.city, "Beirut");
        pick(filter, R.id.region, "Hamra");
        ((android.support.v7.app.AlertDialog) open(filter, R.id.city)).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", ((TextView) filter.findViewById(R.id.city)).getText().toString());
        assertEquals("", ((TextView) filter.findViewById(R.id.region)).getText().toString());
        assertEquals("[]", rows(open(filter, R.id.region)).toString());
        ShadowDialog.getLatestDialog().dismiss();

        Dialog cities = open(filter, R.id.city);
        ((EditText) cities.findViewById(R.id.search_view)).setText("ba");
        assertEquals("[Baabda]", rows(cities).toString());
        ((EditText) cities.findViewById(R.id.search_view)).setText("");
        assertEquals("[Beirut, Jounieh, Baabda]", rows(cities).toString());
    }

    private static FilterActivity startFilter() throws Exception {
        loadHome();
        FilterActivity filter = start(FilterActivity.class);
        // The city picker loads its rows after start, so a pick made earlier would find no rows.
        waitFor(() -> !filter.mCityPicker.isLoading());
        return filter;
    }

    private static Dialog open(Activity activity, int pickerId) {
        activity.findViewById(pickerId).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> rows(Dialog dialog) {
        idle();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(list, i));
        }
        return rows;
    }

    /**
     * Asserts that the picker field shows the tapped row. If no row's text matches, it throws with
     * the rows it saw.
     */
    private static void pick(Activity activity, int pickerId, String row) {
        Dialog dialog = open(activity, pickerId);
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row.equals(text(list, i))) {
                row(list, i).performClick();
                idle();
                assertEquals(row, ((TextView) activity.findViewById(pickerId)).getText().toString());
                return;
            }
        }
        throw new AssertionError(row + " not in " + rows(dialog));
    }

    private static View row(RecyclerView list, int position) {
        // The scroll comes first because a RecyclerView binds holders only for rows in view.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        View row = row(list, position);
        TextView text = row.findViewById(R.id.text1);
        // Rows use either the app's text1 or the platform's, depending on the adapter.
        return (text != null ? text : (TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }
}
