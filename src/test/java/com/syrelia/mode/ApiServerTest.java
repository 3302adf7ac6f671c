/*
 * Calls the catalogue server synchronously through ApiService and checks paging, filtering and
 * search against the data it serves. get fails the test on any unsuccessful status and unwraps the
 * body. ids reduces a list of Shop or Item entries to their ids for comparison.
 */
package com.syrelia.mode;

import com.syrelia.mode.data.models.SearchResult;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.responses.ApiPagination;
import com.syrelia.mode.data.net.api.services.ApiService;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApiServerTest extends AppTest {

    private final ApiService mApi = Api.getApiService();

    private static <T> T get(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        assertTrue(response.isSuccessful());
        return response.body();
    }

    /**
     * Anything that is not a Shop is cast to Item, so a list of any other type fails with a
     * ClassCastException.
     */
    private static List<Integer> ids(List<?> entries) {
        List<Integer> ids = new ArrayList<>();
        for (Object entry : entries) {
            ids.add(entry instanceof Shop ? ((Shop) entry).getId() : ((Item) entry).getId());
        }
        return ids;
    }

    @Test
    public void itemsArePagedBySubcategoryAndShop() throws Exception {
        // The arguments are subcategory, page and shop. Page 0 is answered as page 1, and shop 0
        // does not narrow, so all 12 items count, 10 of them per page.
        ApiPagination<Item> first = get(mApi.getItems(11, 0, 0));
        assertEquals(1, first.getCurrentPage());
        assertEquals(12, first.getTotal());
        assertEquals(10, first.getData().size());
        // Page 2 holds the last two of the 12 (ids 11 and 12). Page 3 lies past the end and comes
        // back with empty data, not an error.
        assertEquals(Arrays.asList(11, 12), ids(get(mApi.getItems(11, 2, 0)).getData()));
        assertTrue(get(mApi.getItems(11, 3, 0)).getData().isEmpty());
        // Shop 2 narrows the same subcategory to 5 items, so all of them fit on page 1.
        ApiPagination<Item> ofShop = get(mApi.getItems(11, 1, 2));
        assertEquals(5, ofShop.getTotal());
        assertEquals(Arrays.asList(8, 9, 10, 11, 12), ids(ofShop.getData()));
    }

    @Test
    public void filterFindsShopsOrItemsWithinTheGivenBounds() throws Exception {
        // With every bound at 0 the filter keeps all three shops. Each of the next three lines
        // sets one bound and checks which shops remain.
        assertEquals(Arrays.asList(1, 2, 3), ids(get(mApi.filterShops("", 1, 0, 0, 0, 0))));
        assertEquals(Arrays.asList(3), ids(get(mApi.filterShops("", 1, 7, 0, 0, 0))));
        assertEquals(Arrays.asList(1, 2), ids(get(mApi.filterShops("", 1, 0, 1, 0, 0))));
        assertEquals(Arrays.asList(2), ids(get(mApi.filterShops("", 1, 0, 0, 0, 21))));
        assertEquals(Arrays.asList(16), ids(get(mApi.filterItems("", 2, 0, 3, 0, 13, 0, 0, 0))));
        assertEquals(Arrays.asList(1, 6, 8, 15, 18, 19), ids(get(mApi.filterItems("", 2, 0, 0, 0, 0, 0, 40, 50))));
        // The upper-case name still matches, so name matching in the item filter ignores case.
        assertEquals(Arrays.asList(2, 11), ids(get(mApi.filterItems("DRESS", 2, 0, 0, 0, 0, 0, 150, 0))));
    }

    @Test
    public void searchMatchesShopAndItemNamesInAnyCase() throws Exception {
        // Each result holds either a shop or an item. For this term every hit is an item, and the
        // server's order is kept.
        List<SearchResult> linen = get(mApi.getSearchResults("LINEN"));
        List<String> names = new ArrayList<>();
        for (SearchResult result : linen) {
            assertNull(result.getShop());
            names.add(result.getItem().getName());
        }
        assertEquals(Arrays.asList("Linen Summer Dress", "Cropped Linen Top", "Linen Camp Shirt"), names);
        // A lower-case term finds the one shop, whose name is capitalised.
        List<SearchResult> cedar = get(mApi.getSearchResults("cedar"));
        assertEquals(1, cedar.size());
        assertEquals("Cedar Threads", cedar.get(0).getShop().getName());
    }
}
