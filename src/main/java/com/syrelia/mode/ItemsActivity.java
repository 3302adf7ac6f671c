/*
 * Shows the items of a category as tabs, optionally limited to one shop. Both the category and the
 * shop arrive as intent extras, and the shop may be absent. setUp titles the action bar, gives the
 * pager an adapter built from the category's subcategories and the shop, then ties the tab layout
 * to that pager.
 */
package com.syrelia.mode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.syrelia.mode.adapters.ItemsPagerAdapter;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.libs.v2.ui.BaseActivity;

public class ItemsActivity extends BaseActivity {
  /* views */
  @BindView(R.id.tab_layout)
  TabLayout mTabLayout;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;

  /* variables */
  Category mCategory;
  Shop mShop;

  /* methods */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_items);

    setUpToolbar(true, true, true);
  }

  @Override
  protected void setUp() {
    super.setUp();

    mCategory = getIntent().getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1");
    mShop = getIntent().getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT2");

    // The title is the category name, and the subtitle is the shop name, or none when no shop was
    // passed.
    getSupportActionBar().setTitle(mCategory.getName());
    getSupportActionBar().setSubtitle(mShop != null ? mShop.getName() : null);

    mViewPager.setAdapter(new ItemsPagerAdapter(getSupportFragmentManager(), mCategory.getSubCategories(), mShop));
    // Called after the adapter is set, so the tabs can be created from the pager's pages.
    mTabLayout.setupWithViewPager(mViewPager);
  }
}
