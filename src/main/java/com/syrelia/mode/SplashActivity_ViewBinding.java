/*
 * Connects SplashActivity's progress view and loading indicator fields to their layout views.
 * unbind clears both, and throws if called a second time.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.libs.v2.design.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Looks views up under the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mAVLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mAVLoadingIndicatorView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mAVLoadingIndicatorView = null;
  }
}
