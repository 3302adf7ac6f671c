/*
 * Binds ItemImageFragment's single image view from the layout, failing if R.id.image is missing or
 * not an AppCompatImageView, and clears it again in unbind; a second unbind throws
 * IllegalStateException.
 */
package com.syrelia.mode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.R;

public class ItemImageFragment_ViewBinding implements Unbinder {
  private ItemImageFragment target;

  @UiThread
  public ItemImageFragment_ViewBinding(ItemImageFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
