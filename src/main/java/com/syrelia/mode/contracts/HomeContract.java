/*
 * Tab positions for a two-tab home screen, items then shops, with icon arrays for the unselected
 * and selected states, indexed by ITEMS and SHOPS.
 */
package com.syrelia.mode.contracts;

import com.syrelia.mode.R;

public interface HomeContract {
    int ITEMS = 0;
    int SHOPS = 1;
    int COUNT = 2;

    int[] TABS_DEFAULT = {
            R.drawable.ic_item_list_white_32dp,
            R.drawable.ic_shop_map_white_32dp,
    };

    int[] TABS_SELECTED = {
            R.drawable.ic_item_list_yellow_2_124,
            R.drawable.ic_shop_map_yellow_2_124,
    };
}
