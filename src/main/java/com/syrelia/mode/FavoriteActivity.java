/*
 * Favorites screen: a shops tab and an items tab, each listing what the device has stored as
 * favorites.
 */
package com.syrelia.mode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.syrelia.mode.adapters.FavoritesPagerAdapter;
import com.syrelia.mode.libs.v2.ui.BaseActivity;

public class FavoriteActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mViewPager.setAdapter(new FavoritesPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
