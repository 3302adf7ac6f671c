/*
 * Supplies the favourites tabs to a view pager. getItem builds a new shops or items fragment for
 * the positions that match FavoritesContract.SHOPS and ITEMS, and getCount reports
 * FavoritesContract.COUNT pages. getPageTitle turns each tab's string resource id into its label.
 * As a FragmentPagerAdapter, it calls getItem only when the fragment manager holds no fragment yet
 * for that page.
 */
package com.syrelia.mode.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrelia.mode.AppContext;
import com.syrelia.mode.contracts.FavoritesContract;
import com.syrelia.mode.fragments.FavoriteItemsFragment;
import com.syrelia.mode.fragments.FavoriteShopsFragment;
import com.syrelia.mode.libs.v1.ui.BaseFragment;

public class FavoritesPagerAdapter extends FragmentPagerAdapter {

    public FavoritesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case FavoritesContract.SHOPS:
                return new FavoriteShopsFragment();
            case FavoritesContract.ITEMS:
                return new FavoriteItemsFragment();
            default:
                // Not reached while getCount returns COUNT; it only keeps the switch total.
                return new BaseFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TAB_TITLES is indexed by page position, so its entries must follow the order of the
        // SHOPS and ITEMS constants and cover every position below COUNT.
        return AppContext.getStringFromRes(FavoritesContract.TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return FavoritesContract.COUNT;
    }

}
