/*
 * Butter Knife binding for HomeItemFragment. The constructor finds four image views, assigns them
 * to the fragment's fields and attaches debouncing click listeners that call the fragment's
 * handlers; the logo and the shop button both call onLogoClick. Each clickable view is also kept
 * in a field here so unbind can detach its listener.
 */
package com.syrelia.mode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrelia.mode.R;

public class HomeItemFragment_ViewBinding implements Unbinder {
  private HomeItemFragment target;

  /**
   * Each of these view fields exists only so unbind can detach the click listener set on that
   * view.
   */
  private View view2131230851;

  private View view2131230875;

  private View view2131230828;

  private View view2131230992;

  @UiThread
  public HomeItemFragment_ViewBinding(final HomeItemFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and cast separately because the same reference also receives a
    // click listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onImageClick'");
    target.mImageView = Utils.castView(view, R.id.image, "field 'mImageView'", AppCompatImageView.class);
    view2131230851 = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive in rapid succession, so a
    // double tap opens ItemActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "field 'mLogoView' and method 'onLogoClick'");
    target.mLogoView = Utils.castView(view, R.id.logo, "field 'mLogoView'", AppCompatImageView.class);
    view2131230875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_button, "field 'mFavoriteView' and method 'onFavoriteClick'");
    target.mFavoriteView = Utils.castView(view, R.id.favorite_button, "field 'mFavoriteView'", AppCompatImageView.class);
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
    // The second listener routed to onLogoClick, giving the shop button the same action as the
    // logo.
    view = Utils.findRequiredView(source, R.id.shop_button, "field 'mShopButton' and method 'onLogoClick'");
    target.mShopButton = Utils.castView(view, R.id.shop_button, "field 'mShopButton'", AppCompatImageView.class);
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeItemFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mLogoView = null;
    target.mFavoriteView = null;
    target.mShopButton = null;

    // Detaching the listeners removes the anonymous classes that hold the fragment, so the views
    // no longer reference it.
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131230875.setOnClickListener(null);
    view2131230875 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
  }
}
