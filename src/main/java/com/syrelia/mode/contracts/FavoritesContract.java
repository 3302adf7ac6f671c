/*
 * Tab positions and title string resources for a two-tab favorites screen, shops first.
 */
package com.syrelia.mode.contracts;

import com.syrelia.mode.R;

public interface FavoritesContract {
    int SHOPS = 0;
    int ITEMS = 1;
    int COUNT = 2;
    int[] TAB_TITLES = {R.string.shops, R.string.items};
}
