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

/**
 * Butter Knife binding for ItemViewHolder: the constructor finds six views in the source view by
 * id and assigns them to the holder's fields, throwing if any is missing or of another type, and
 * wires the favorite button to onFavoriteClick. unbind clears the target, nulls every field and
 * removes the button's click listener, so a second call throws IllegalStateException.
 */
public class ItemViewHolder_ViewBinding implements Unbinder {
  private ItemViewHolder target;

  private View favoriteButton;

  @UiThread
  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mCategoryView'", AppCompatTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mFeaturedView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'mFeaturedView'", ImageView.class);
    // Looked up as a plain View because it serves both the mFavoriteView field and the click
    // listener; the cast to AppCompatImageView follows separately.
    View view = Utils.findRequiredView(source, R.id.favorite_button, "field 'mFavoriteView' and method 'onFavoriteClick'");
    target.mFavoriteView = Utils.castView(view, R.id.favorite_button, "field 'mFavoriteView'", AppCompatImageView.class);
    // Kept so unbind can remove the listener after the holder's field has been nulled.
    favoriteButton = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
    // calls onFavoriteClick once.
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
    ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mCategoryView = null;
    target.mImageView = null;
    target.mFeaturedView = null;
    target.mFavoriteView = null;

    // Removing the listener drops the reference to the holder that the anonymous listener
    // captured.
    favoriteButton.setOnClickListener(null);
    favoriteButton = null;
  }
}
