/*
 * Feeds the home pager one fragment per tab, choosing it by position against the HomeContract
 * constants and taking the page count from HomeContract.COUNT.
 */
package com.syrelia.mode.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrelia.mode.contracts.HomeContract;
import com.syrelia.mode.fragments.HomeListFragment;
import com.syrelia.mode.fragments.HomeMapFragment;
import com.syrelia.mode.libs.v1.ui.BaseFragment;

/**
 * The two home tabs: the item list at HomeContract.ITEMS and the shop map at HomeContract.SHOPS.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case HomeContract.ITEMS:
                // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                // position, so a new instance is built each time.
                return new HomeListFragment();
            case HomeContract.SHOPS:
                return new HomeMapFragment();
            // Any other position gets a plain BaseFragment, so getItem never returns null.
            default:
                return new BaseFragment();
        }
    }

    @Override
    public int getCount() {
        return HomeContract.COUNT;
    }
}
