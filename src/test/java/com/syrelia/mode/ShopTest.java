/*
 * Exercises the shop screen with two shops: the second shop from the home data, and a shop parsed
 * from JSON whose branch location and contact data cannot be used. Each tap or menu action is
 * checked through the intent it starts, which nextStarted() reads, or through a dialog read by
 * ShadowDialog. When a tap leads to nothing usable, the test expects a "Not available" toast and
 * no started activity. startShop sets up favorites before it starts the screen, choose reads and
 * taps a dialog row, and assertNotAvailable clears the toast after each check.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.Shop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShopTest extends AppTest {

    @Test
    public void shopShowsBranchesAndStartsContactMapWebsiteAndCategoryIntents() throws Exception {
        // get(1) is the second shop; later asserts show it has id 2.
        ShopActivity activity = startShop(loadHome().getShops().get(1));
        assertEquals("Cedar Threads", text(activity.findViewById(R.id.text1)));
        assertEquals("Achrafieh", text(activity.findViewById(R.id.text2)));
        assertEquals("Sassine Square, Achrafieh", text(activity.findViewById(R.id.text3)));
        assertEquals("Daily: 09:00-22:00", text(activity.findViewById(R.id.opening_hours)));

        LinearLayout branches = activity.findViewById(R.id.branches);
        // The first branch row checked below is Verdun.
        assertEquals(2, branches.getChildCount());
        View verdun = branches.getChildAt(0);
        assertEquals("Verdun", text(verdun.findViewById(R.id.text1)));
        verdun.findViewById(R.id.call_button).performClick();
        // choose(1) taps the second of the three numbers, so the dial URI must carry exactly that
        // number.
        assertEquals("[+961 1 200 202, +961 1 200 203, +961 3 200 202]", choose(1));
        assertEquals("tel:+961 1 200 203", nextStarted().getData().toString());
        verdun.findViewById(R.id.location_button).performClick();
        String map = nextStarted().getData().toString();
        // The map URI starts with the branch latitude and ends with "shop - branch" as a label,
        // with spaces encoded as %20.
        assertTrue(map, map.startsWith("geo:33.88") && map.endsWith("(Cedar%20Threads%20-%20Verdun)"));
        verdun.findViewById(R.id.email_button).performClick();
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"verdun@cedarthreads.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("[MODE APP]", email.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.contact_button).performClick();
        // The shop-level dialog lists one phone and one e-mail; position 1 is the e-mail, so an
        // e-mail intent follows.
        assertEquals("[+961 1 200 201, achrafieh@cedarthreads.example]", choose(1));
        assertArrayEquals(new String[]{"achrafieh@cedarthreads.example"}, nextStarted().getStringArrayExtra(Intent.EXTRA_EMAIL));

        Menu menu = activity.getToolbar().getMenu();
        menu.performIdentifierAction(R.id.action_website, 0);
        assertEquals("https://cedarthreads.example", nextStarted().getData().toString());
        menu.performIdentifierAction(R.id.action_location, 0);
        // The toolbar location uses the shop's own place, so the label names the main location
        // rather than a branch.
        assertTrue(nextStarted().getData().toString().endsWith("(Cedar%20Threads%20-%20Achrafieh)"));
        menu.performIdentifierAction(R.id.action_favorite, 0);
        // The favorite action stores the shop by its id, 2.
        assertTrue(Favorites.isShopFavorite(2));

        activity.findViewById(R.id.view_button).performClick();
        idle();
        // The category dialog appears only after idle().
        ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, categories.getAdapter().getCount());
        // getView builds the second row and clicks it directly, so the row's own click handler
        // starts ItemsActivity.
        categories.getAdapter().getView(1, null, categories).performClick();
        Intent items = nextStarted();
        assertEquals(ItemsActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("Men", ((Category) items.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1")).getName());
        // Both the category and the shop travel as parcelables under numbered object keys.
        assertEquals(2, ((Shop) items.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT2")).getId());
    }

    @Test
    public void branchWithoutUsableLocationEmailOrPhoneIsNotAvailable() throws Exception {
        loadHome();
        // The first branch is the default one and has empty coordinates; the second has a
        // non-numeric latitude. Neither branch has an e-mail or phone.
        ShopActivity activity = startShop(new Gson().fromJson("{\"id\": 9, \"name\": \"Pop-up\", \"opening_hours\": \"\", \"branches\": ["
                + "{\"id\": 1, \"name\": \"Main\", \"latitude\": \"\", \"longitude\": \"\", \"is_default\": true},"
                + "{\"id\": 2, \"name\": \"Tent\", \"latitude\": \"north\", \"longitude\": \"35.5\"}]}", Shop.class));
        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_location, 0);
        assertNotAvailable();
        // The first child of the branch list is read; its location and e-mail taps must both be
        // refused.
        View tent = ((LinearLayout) activity.findViewById(R.id.branches)).getChildAt(0);
        tent.findViewById(R.id.location_button).performClick();
        assertNotAvailable();
        tent.findViewById(R.id.email_button).performClick();
        assertNotAvailable();
        activity.findViewById(R.id.contact_button).performClick();
        assertNotAvailable();
    }

    private static ShopActivity startShop(Shop shop) {
        // Favorites is set up before each start, because the favorite menu action in the first
        // test uses it.
        Favorites.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
        intent.putExtra("com.syrelia.mode.intent.EXTRA_OBJECT1", shop);
        return start(ShopActivity.class, intent);
    }

    /** Taps the row at position in the dialog on screen and returns the rows it listed. */
    private static String choose(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are joined as "[a, b]"; with no rows the result is just "]".
            rows.append(i == 0 ? "[" : ", ").append(list.getAdapter().getItem(i));
        }
        // The row is clicked with a null view and its position as the id.
        list.performItemClick(null, position, position);
        idle();
        return rows.append("]").toString();
    }

    private static void assertNotAvailable() {
        idle();
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
        // A null result means the refused tap started no activity.
        assertNull(nextStarted());
        // The toast is cleared so that the next check cannot pass on an old message.
        ShadowToast.reset();
    }

    private static String text(View view) {
        // Any view that is not a TextView throws ClassCastException here.
        return ((TextView) view).getText().toString();
    }
}
