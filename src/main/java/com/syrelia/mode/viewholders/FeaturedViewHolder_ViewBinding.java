package com.syrelia.mode.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.R;
import com.rd.PageIndicatorView;

/**
 * Butter Knife binding for FeaturedViewHolder: the constructor finds the pager and page indicator
 * in the source view by id and assigns them to the holder, throwing if either is missing or of
 * another type. unbind clears the target and then both fields, so a second call throws
 * IllegalStateException.
 */
public class FeaturedViewHolder_ViewBinding implements Unbinder {
  private FeaturedViewHolder target;

  @UiThread
  public FeaturedViewHolder_ViewBinding(FeaturedViewHolder target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'mPageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicatorView = null;
  }
}
