/*
 * Fills three view fields of a FavoriteItemsFragment with views looked up by id in the inflated
 * source and nulls them again on unbind. The constructor writes each view straight into the
 * fragment's field. unbind drops the binding's own reference before the fields, so calling it a
 * second time throws instead of clearing twice.
 */
package com.syrelia.mode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v2.design.ProgressView;

/**
 * Binds the list, progress view and refresh layout of FavoriteItemsFragment and clears them on
 * unbind.
 */
public class FavoriteItemsFragment_ViewBinding implements Unbinder {
  private FavoriteItemsFragment target;

  @UiThread
  public FavoriteItemsFragment_ViewBinding(FavoriteItemsFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is absent from source or the view
    // has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteItemsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
  }
}
