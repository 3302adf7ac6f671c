/*
 * Connects HomeShopFragment's fields to the views in its layout, wires its two click handlers, and
 * undoes all of it in unbind. The constructor looks each view up by id in source, failing on any
 * that is missing, and keeps the two clickable views in view2131230794 and view2131230828 so
 * unbind can detach their listeners. After unbind every bound view field of the fragment is null.
 */
package com.syrelia.mode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrelia.mode.R;

public class HomeShopFragment_ViewBinding implements Unbinder {
  private HomeShopFragment target;

  private View view2131230794;

  private View view2131230828;

  @UiThread
  public HomeShopFragment_ViewBinding(final HomeShopFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.content, "field 'mContentView' and method 'onContentClick'");
    target.mContentView = view;
    view2131230794 = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // opens ShopActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mCategoryView'", AppCompatTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mFeaturedView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'mFeaturedView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.favorite_button, "field 'mFavoriteView' and method 'onFavoriteClick'");
    // The favorite button is found as a plain View first so the same reference can take the click
    // listener, then cast to AppCompatImageView for the field.
    target.mFavoriteView = Utils.castView(view, R.id.favorite_button, "field 'mFavoriteView'", AppCompatImageView.class);
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeShopFragment target = this.target;
    // A second unbind throws; target is cleared right after the check so the next call fails it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mCategoryView = null;
    target.mImageView = null;
    target.mFeaturedView = null;
    target.mFavoriteView = null;

    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
  }
}
