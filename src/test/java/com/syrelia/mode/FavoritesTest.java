/*
 * Checks the favourites screen: its two tabs list the shops and items stored in Favorites, and
 * their rows open the shop or item screen. With nothing stored, the shops tab keeps its empty
 * panel. tab waits until the fragment of the given class has a view whose list has an adapter,
 * since the lists fill in after start; list and text read rows from it. The last test holds on to
 * row views of a destroyed screen and sends the change broadcasts, to check that those rows are
 * not updated.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.fragments.FavoriteItemsFragment;
import com.syrelia.mode.fragments.FavoriteShopsFragment;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTest {

    @Test
    public void tabsListStoredShopsAndItemsAndOpenThem() throws Exception {
        // loadHome initialises Favorites and the home before anything is stored.
        loadHome();
        Favorites.addShop(3);
        Favorites.addItem(20);
        Favorites.addItem(2);
        FavoriteActivity activity = start(FavoriteActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Shops", tabs.getTabAt(0).getText().toString());
        assertEquals("Items", tabs.getTabAt(1).getText().toString());

        RecyclerView shops = list(activity, FavoriteShopsFragment.class);
        // One stored shop gives two rows, with the shop at position 0.
        assertEquals(2, shops.getAdapter().getItemCount());
        assertEquals("Marina Steps", text(shops, 0));
        shops.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shop = nextStarted();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop is passed as a Parcelable under this extra key.
        assertEquals(3, ((Shop) shop.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1")).getId());

        tabs.getTabAt(1).select();
        RecyclerView items = list(activity, FavoriteItemsFragment.class);
        // Two stored items give three rows, and item 20, stored first, sits at position 1.
        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals("Silk Evening Dress", text(items, 0));
        assertEquals("Canvas Low Sneakers", text(items, 1));
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The item's extra key is the activity class name followed by the Item class name.
        Item item = nextStarted().getParcelableExtra(ItemActivity.class.getName() + Item.class.getName());
        assertEquals(20, item.getId());
    }

    @Test
    public void noFavouritesLeavesTheEmptyPanel() throws Exception {
        loadHome();
        FavoriteActivity activity = start(FavoriteActivity.class);
        View shops = tab(activity, FavoriteShopsFragment.class);
        // With nothing stored, the list still has one row and the progress view stays visible;
        // together they form the empty panel.
        assertEquals(1, ((RecyclerView) shops.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shops.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void rowsOfAClosedScreenNoLongerFollowFavourites() throws Exception {
        loadHome();
        Favorites.addShop(3);
        Favorites.addItem(2);
        // Built directly rather than through start, so the test keeps the controller and can take
        // the activity down later.
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        ImageView shop = list(controller.get(), FavoriteShopsFragment.class).getChildAt(0).findViewById(R.id.favorite_button);
        ImageView item = list(controller.get(), FavoriteItemsFragment.class).getChildAt(0).findViewById(R.id.favorite_button);
        // Destroys the screen while the test still holds its two favourite buttons.
        controller.pause().stop().destroy();
        Favorites.removeShop(3);
        Favorites.removeItem(2);
        // The same change broadcasts a live screen reacts to. idle delivers them.
        Broadcasts.sendBroadcast(RuntimeEnvironment.getApplication(), "com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED");
        Broadcasts.sendBroadcast(RuntimeEnvironment.getApplication(), "com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED");
        idle();
        // Both held buttons still show this drawable after the removals, so the rows of the
        // destroyed screen did not follow the broadcasts.
        assertEquals(R.drawable.ic_favorite_purple_light_24dp, shadowOf(shop.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_favorite_purple_light_24dp, shadowOf(item.getDrawable()).getCreatedFromResId());
    }

    /** The tab's view once its list has come. */
    private static View tab(FavoriteActivity activity, Class<? extends Fragment> tab) {
        // A one-element array lets the lambda hand out the view it finds. The fragments are
        // searched again on each poll, because the wanted one may not exist yet.
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(fragment)) {
                    view[0] = fragment.getView();
                }
            }
            // A view alone is not enough: the wait ends only once its list has an adapter.
            return view[0] != null && ((RecyclerView) view[0].findViewById(R.id.recycler_view)).getAdapter() != null;
        });
        // One more idle lets the rows bound with the adapter be laid out before they are read.
        idle();
        return view[0];
    }

    private static RecyclerView list(FavoriteActivity activity, Class<? extends Fragment> tab) {
        return tab(activity, tab).findViewById(R.id.recycler_view);
    }

    private static String text(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // reads only visible rows.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text1)).getText().toString();
    }
}
