/*
 * Opens ItemActivity with an Item fetched through the API service and checks what the screen
 * binds: texts, the image pager with its indicator, and the related-items pager. It also checks
 * the clicks that open the image preview and the shop. The toolbar tests run the favourite action
 * and check it survives a dropped favourites manager, then run the share action and resolve the
 * shared link through FirebaseDynamicLinks back to SHARE_ITEM_BASE_URL plus the item id. The last
 * test rebuilds the item without its shop through a Gson round trip and checks that the share text
 * then names the item alone.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.TextView;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rd.PageIndicatorView;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.proxies.ApiProxy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemTest extends AppTest {

    @Test
    public void itemShowsTextsImagesRelatedItemsAndOpensPreviewAndShop() throws Exception {
        ItemActivity activity = startItem(1);
        assertEquals("Linen Summer Dress", text(activity, R.id.title));
        assertEquals("45.00 USD", text(activity, R.id.subtitle));
        assertEquals("Light linen dress for hot days.", text(activity, R.id.description));
        // trim() ignores whitespace around the two specification lines.
        assertEquals("Material: linen\nSizes: S, M, L", text(activity, R.id.specification).trim());
        assertEquals("Atelier Nour", text(activity, R.id.text1));
        assertEquals("Women", text(activity, R.id.text3));

        ViewPager images = activity.findViewById(R.id.view_pager);
        assertEquals(2, images.getAdapter().getCount());
        // The indicator must count the same two pages as the image pager.
        assertEquals(2, ((PageIndicatorView) activity.findViewById(R.id.page_indicator_view)).getCount());
        images.getChildAt(0).performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the absolute image URL, built on the base URL of sServer.
        assertEquals(sServer.getBaseUrl() + "img/item_white.png", preview.getStringExtra("com.syrelia.mode.intent.EXTRA_TEXT1"));

        ViewPager related = activity.findViewById(R.id.view_pager2);
        // Related items arrive after a request, so the adapter is polled for; idle then lets the
        // pager lay out its children before they are counted.
        waitFor(() -> related.getAdapter() != null);
        idle();
        assertEquals(11, related.getAdapter().getCount());
        assertEquals(11, ((PageIndicatorView) activity.findViewById(R.id.page_indicator_view2)).getCount());
        assertEquals("Silk Evening Dress", ((TextView) related.getChildAt(0).findViewById(R.id.text1)).getText().toString());

        activity.findViewById(R.id.shop_content).performClick();
        idle();
        Intent shop = nextStarted();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop is identified by id 1 in the parcelable extra.
        assertEquals(1, ((Shop) shop.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1")).getId());
    }

    @Test
    public void favouriteIsStoredAndShareLinkResolvesToItemLink() throws Exception {
        ItemActivity activity = startItem(2);
        Menu menu = activity.getToolbar().getMenu();
        // performIdentifierAction runs the menu item as a tap would.
        menu.performIdentifierAction(R.id.action_favorite, 0);
        idle();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_white_24dp,
                shadowOf(menu.findItem(R.id.action_favorite).getIcon()).getCreatedFromResId());
        // a new process reads the stored favourites
        java.lang.reflect.Field instance = Class.forName("com.syrelia.mode.data.cache.Favorites$FavoriteManager").getDeclaredField("instance");
        // Nulling the static field drops the cached manager, so the next lookup cannot answer from
        // the old in-memory state.
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(Favorites.isItemFavorite(2));
        menu.performIdentifierAction(R.id.action_favorite, 0);
        // The removal is asserted without idling, so it is visible immediately.
        assertFalse(Favorites.isItemFavorite(2));

        menu.performIdentifierAction(R.id.action_share, 0);
        idle();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text is the item name, a dash and the shop name, the app tag and a colon,
        // followed by the link; everything after the prefix is the link.
        String prefix = "Silk Evening Dress - Atelier Nour (MODE App): ";
        assertTrue(text, text.startsWith(prefix));
        // The link is wrapped in an ACTION_VIEW intent as if it had been opened. getResult is read
        // at once, so the resolving task must already be complete here.
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(text.substring(prefix.length())));
        assertEquals(ApiProxy.SHARE_ITEM_BASE_URL + "2",
                FirebaseDynamicLinks.getInstance().getDynamicLink(opened).getResult().getLink().toString());
    }

    @Test
    public void shareOfAnItemWithoutShopNamesTheItemAlone() throws Exception {
        loadHome();
        // Item 2 is turned into a JSON tree and its "shop" member is removed. Turning it back into
        // an Item gives the same item without a shop, so the share prefix loses the " - shop"
        // part.
        JsonObject json = new Gson().toJsonTree(Api.getApiService().getItem(2).execute().body()).getAsJsonObject();
        json.remove("shop");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class);
        intent.putExtra(ItemActivity.class.getName() + Item.class.getName(), new Gson().fromJson(json, Item.class));
        start(ItemActivity.class, intent).getToolbar().getMenu().performIdentifierAction(R.id.action_share, 0);
        idle();
        String text = nextStarted().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Silk Evening Dress (MODE App): "));
    }

    /**
     * Loads the home data first, fetches the item synchronously with execute().body(), and passes
     * it under the same extra key that HomeTest reads.
     */
    private static ItemActivity startItem(int id) throws Exception {
        loadHome();
        Item item = Api.getApiService().getItem(id).execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class);
        intent.putExtra(ItemActivity.class.getName() + Item.class.getName(), item);
        return start(ItemActivity.class, intent);
    }

    /**
     * Reads the text of the TextView with the given id as a String.
     */
    private static String text(ItemActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
