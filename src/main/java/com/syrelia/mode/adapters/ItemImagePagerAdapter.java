/*
 * Shows one ItemImageFragment per string in the list, in list order, and the page count is the
 * list size. The adapter holds the caller's list, so later changes to that list change what
 * getItem and getCount return.
 */
package com.syrelia.mode.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syrelia.mode.fragments.ItemImageFragment;

import java.util.List;

public class ItemImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mData;

    public ItemImagePagerAdapter(FragmentManager fm, List<String> data) {
        super(fm);
        this.mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return ItemImageFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
