/*
 * Binds a ShopViewHolder's view fields to child views of the source view, and wires its favorite
 * button to onFavoriteClick. The constructor looks up each required view by id and casts it to the
 * field's type. It also keeps the favorite button so that unbind can detach the listener. unbind
 * clears the target first, so a second call throws instead of running again.
 */
package com.syrelia.mode.viewholders;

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

public class ShopViewHolder_ViewBinding implements Unbinder {
  private ShopViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View favoriteButtonView;

  @UiThread
  public ShopViewHolder_ViewBinding(final ShopViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mCategoryView'", AppCompatTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mFeaturedView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'mFeaturedView'", ImageView.class);
    View view;
    // Looked up without a type first, so the same view can fill the cast field and take the
    // listener. A missing view throws an error with this description.
    view = Utils.findRequiredView(source, R.id.favorite_button, "field 'mFavoriteView' and method 'onFavoriteClick'");
    target.mFavoriteView = Utils.castView(view, R.id.favorite_button, "field 'mFavoriteView'", AppCompatImageView.class);
    favoriteButtonView = view;
    // The debouncing listener filters out rapid repeat taps before it calls onFavoriteClick.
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
    ShopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mCategoryView = null;
    target.mImageView = null;
    target.mFeaturedView = null;
    target.mFavoriteView = null;

    // Clearing the listener drops its captured reference to the old target.
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
  }
}
