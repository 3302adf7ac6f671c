/*
 * Builds one tab per subcategory. Each page is an ItemsListFragment made from the subcategory's id
 * and the shop given to the constructor, and each tab title is the subcategory's name. getItem and
 * getPageTitle index the same list, so titles always match their pages.
 */
package com.syrelia.mode.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.models.entities.SubCategory;
import com.syrelia.mode.fragments.ItemsListFragment;

import java.util.List;

public class ItemsPagerAdapter extends FragmentPagerAdapter {

    private Shop mShop;
    private List<SubCategory> mData;

    public ItemsPagerAdapter(FragmentManager fm, List<SubCategory> data, Shop shop) {
        super(fm);
        this.mData  = data;
        this.mShop = shop;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the subcategory's id reaches the fragment, and every page receives the same Shop
        // object.
        return ItemsListFragment.newInstance(mData.get(position).getId(), mShop);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getName();
    }
}
