/*
 * Pages over items with one RelatedItemFragment per item at the matching list position, and the
 * page count is read from the list size on each call. As a FragmentStatePagerAdapter, it saves and
 * drops pages far from the current one and rebuilds them through getItem on return.
 */
package com.syrelia.mode.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.fragments.RelatedItemFragment;

import java.util.List;

public class RelatedItemPagerAdapter extends FragmentStatePagerAdapter {

    private List<Item> mData;

    public RelatedItemPagerAdapter(FragmentManager fm, List<Item> data) {
        super(fm);
        this.mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return RelatedItemFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }

}
