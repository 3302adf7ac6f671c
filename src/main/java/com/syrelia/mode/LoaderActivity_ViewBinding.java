/*
 * Looks up LoaderActivity's progress_view and avi views and stores them in its two fields. It
 * fails, naming the quoted field, if a view is missing or of another type. The one-argument
 * constructor searches the whole window decor view. unbind nulls both fields and its own target,
 * so a second call throws IllegalStateException.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.libs.v2.design.ProgressView;
import com.wang.avi.AVLoadingIndicatorView;

public class LoaderActivity_ViewBinding implements Unbinder {
  private LoaderActivity target;

  @UiThread
  public LoaderActivity_ViewBinding(LoaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoaderActivity_ViewBinding(LoaderActivity target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mAVLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mAVLoadingIndicatorView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mAVLoadingIndicatorView = null;
  }
}
