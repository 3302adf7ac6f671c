/*
 * Butter Knife binding for HomeCategoriesFragment. The constructor looks up the pager, page
 * indicator and categories container by id in the inflated view and stores them in the fragment's
 * fields. unbind sets those fields back to null.
 */
package com.syrelia.mode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.R;
import com.rd.PageIndicatorView;

public class HomeCategoriesFragment_ViewBinding implements Unbinder {
  private HomeCategoriesFragment target;

  @UiThread
  public HomeCategoriesFragment_ViewBinding(HomeCategoriesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has a different type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.categories, "field 'mCategoriesView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoriesFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mCategoriesView = null;
  }
}
