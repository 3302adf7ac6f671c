/*
 * Connects RelatedItemFragment's view fields and click handlers to views in the inflated layout,
 * and undoes that on unbind. The constructor looks up each id as a required view, so a missing id
 * or a wrong view type fails at bind time. unbind clears the fields and listeners and may be
 * called only once.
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

public class RelatedItemFragment_ViewBinding implements Unbinder {
  private RelatedItemFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View favoriteView;
  private View contentView;

  @UiThread
  public RelatedItemFragment_ViewBinding(final RelatedItemFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mCategoryView'", AppCompatTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mFeaturedView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'mFeaturedView'", ImageView.class);
    // The favorite button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.favorite_button, "field 'mFavoriteView' and method 'onFavoriteClick'");
    target.mFavoriteView = Utils.castView(view, R.id.favorite_button, "field 'mFavoriteView'", AppCompatImageView.class);
    favoriteView = view;
    // Clicks go through a debouncing listener that drops rapid repeat clicks before calling the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
    // The content view is not stored on the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.content, "method 'onContentClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedItemFragment target = this.target;
    // Clearing twice is an error. target is nulled right after this check, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mCategoryView = null;
    target.mImageView = null;
    target.mFeaturedView = null;
    target.mFavoriteView = null;

    // Removing the listeners stops the views from holding references to the fragment after unbind.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
