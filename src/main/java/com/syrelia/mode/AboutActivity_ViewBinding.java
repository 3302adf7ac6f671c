/*
 * Binds AboutActivity's mSyreliaBtn to the R.id.syrelia view, looked up under the window's decor
 * view unless another root is passed, and clears it on unbind; a second unbind call throws
 * IllegalStateException.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.mSyreliaBtn = Utils.findRequiredView(source, R.id.syrelia, "field 'mSyreliaBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSyreliaBtn = null;
  }
}
