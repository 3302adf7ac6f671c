/*
 * Binds PreviewActivity's mImageView to the preview_image view and clears it again in unbind. The
 * one-argument constructor searches the window decor view. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.libs.v1.design.TouchImageView;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'mImageView'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
