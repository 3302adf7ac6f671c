package com.syrelia.mode.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.R;

/**
 * Butter Knife binding for CategoryViewHolder: the constructor finds the image, text and separator
 * views in the source view by id and assigns them to the holder, throwing if any is missing or of
 * another type. unbind clears the target before nulling the three fields, so calling it a second
 * time throws IllegalStateException.
 */
public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AppCompatImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTitleView'", AppCompatTextView.class);
    target.mSeparator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'mSeparator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;
    target.mSeparator = null;
  }
}
