/*
 * Pages over shops with one HomeShopFragment per shop at the matching list position, and the page
 * count is the list size. As a FragmentStatePagerAdapter, it saves the state of pages that move
 * away and rebuilds them through getItem when they come back.
 */
package com.syrelia.mode.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syrelia.mode.data.models.MapShop;
import com.syrelia.mode.fragments.HomeShopFragment;

import java.util.List;

public class HomeShopPagerAdapter extends FragmentStatePagerAdapter {

    private List<MapShop> mData;

    public HomeShopPagerAdapter(FragmentManager fm, List<MapShop> data) {
        super(fm);
        this.mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeShopFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 90% of the pager's width, so a strip of the next page shows beside the
        // current one.
        return 0.90f;
    }
}
