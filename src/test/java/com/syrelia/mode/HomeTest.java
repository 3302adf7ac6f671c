/*
 * Drives the home screen under Robolectric: each test loads the home data, starts HomeActivity and
 * reaches the views through fragments found by type with the fragment helper. The first test
 * clicks a featured card and category rows, checks the intent each click starts, and checks that
 * the favourite state and icon flip on each click. The second test checks that the categories
 * carousel moves one page every five seconds of main-looper time, both after a manual page change
 * and after its view is destroyed and built again.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.fragments.HomeCategoriesFragment;
import com.syrelia.mode.fragments.HomeItemFragment;
import com.syrelia.mode.fragments.HomeListFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Returns the first fragment in the given manager that is an instance of type. Failing with
     * the type's simple name makes a missing tab or card show up in the test report. Nested cards
     * are reached by passing a child fragment manager, as on the card lookup below.
     */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void firstTabShowsFeaturedCardsAndCategories() throws Exception {
        loadHome();
        HomeActivity activity = start(HomeActivity.class);
        HomeListFragment tab = fragment(activity.getSupportFragmentManager(), HomeListFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Row 0 holds the featured carousel, and rows 1 and 2 are the category rows checked
        // further down.
        assertEquals(4, list.getAdapter().getItemCount());
        ViewPager carousel = list.getChildAt(0).findViewById(R.id.view_pager);
        assertEquals(4, carousel.getAdapter().getCount());

        // The first card found in the tab's child manager is the one shown first, so its item has
        // id 1, the id checked in Favorites below.
        HomeItemFragment card = fragment(tab.getChildFragmentManager(), HomeItemFragment.class);
        card.getView().findViewById(R.id.image).performClick();
        // Idling runs work posted by the click before the started intent is read.
        idle();
        Intent item = nextStarted();
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        // The extra key joins the ItemActivity class name with the Item class name; ItemTest
        // builds the same key to open an item directly.
        assertEquals("Linen Summer Dress", item.<Item>getParcelableExtra(ItemActivity.class.getName() + Item.class.getName()).getName());

        card.getView().findViewById(R.id.shop_button).performClick();
        idle();
        Intent shop = nextStarted();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("Atelier Nour", shop.<Shop>getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1").getName());

        ImageView favorite = card.getView().findViewById(R.id.favorite_button);
        favorite.performClick();
        idle();
        // The first click stores id 1 as a favourite and swaps in the "added" drawable; the second
        // click removes it and restores the "add" drawable. getCreatedFromResId tells which
        // resource the drawable came from.
        assertTrue(Favorites.isItemFavorite(1));
        assertEquals(R.drawable.ic_added_favorite_circle_purple_bg, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        favorite.performClick();
        idle();
        assertFalse(Favorites.isItemFavorite(1));
        assertEquals(R.drawable.ic_add_favorite_circle_purple_bg, shadowOf(favorite.getDrawable()).getCreatedFromResId());

        assertEquals("Women", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals("Men", ((TextView) list.getChildAt(2).findViewById(R.id.text)).getText().toString());
        list.getChildAt(2).performClick();
        idle();
        Intent items = nextStarted();
        assertEquals(ItemsActivity.class.getName(), items.getComponent().getClassName());
        Category category = items.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1");
        assertEquals("Men", category.getName());
        // The category travels in the intent together with its two sub categories.
        assertEquals(2, category.getSubCategories().size());
    }

    @Test
    public void categoriesCarouselGoesOnFromASwipeAndOnceAfterItsViewIsRebuilt() throws Exception {
        loadHome();
        FragmentManager manager = start(HomeActivity.class).getSupportFragmentManager();
        HomeCategoriesFragment fragment = new HomeCategoriesFragment();
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        // Setting page 2 acts as the swipe; five seconds later the pager shows 3, so auto-advance
        // continues from the page the user chose.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, pager.getCurrentItem());

        // Detaching and attaching destroys and recreates the fragment's view, so a new pager must
        // be looked up.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        ViewPager rebuilt = fragment.getView().findViewById(R.id.view_pager);
        int page = rebuilt.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly one step in five seconds is expected; for example page 3 wraps to (3 + 1) % 4 =
        // 0, while a second running timer would reach 1.
        assertEquals((page + 1) % 4, rebuilt.getCurrentItem());
    }
}
