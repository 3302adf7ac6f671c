/*
 * Binds ItemsActivity's tab layout and view pager, looked up under the window's decor view unless
 * another root is passed, and clears them on unbind; a second unbind call throws
 * IllegalStateException.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItemsActivity_ViewBinding implements Unbinder {
  private ItemsActivity target;

  @UiThread
  public ItemsActivity_ViewBinding(ItemsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemsActivity_ViewBinding(ItemsActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
