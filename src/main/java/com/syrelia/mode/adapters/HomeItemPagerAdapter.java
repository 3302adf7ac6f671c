/*
 * Pages over a list of items with one HomeItemFragment per item, each built from the item at the
 * same position. The adapter keeps the caller's list rather than a copy, and getCount reads its
 * size on every call.
 */
package com.syrelia.mode.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.fragments.HomeItemFragment;

import java.util.List;

public class HomeItemPagerAdapter extends FragmentPagerAdapter {

    private List<Item> mData;

    public HomeItemPagerAdapter(FragmentManager fm, List<Item> data) {
        super(fm);
        this.mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeItemFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }

}
