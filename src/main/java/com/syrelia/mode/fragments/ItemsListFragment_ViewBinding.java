/*
 * Writes three views, found by id in the inflated source, into an ItemsListFragment's fields and
 * nulls the same three on unbind. The binding holds the fragment only between the constructor and
 * unbind, and clearing that reference first makes a repeated unbind fail rather than run again.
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
 * Binds the list, refresh layout and progress view of ItemsListFragment and clears them on unbind.
 */
public class ItemsListFragment_ViewBinding implements Unbinder {
  private ItemsListFragment target;

  @UiThread
  public ItemsListFragment_ViewBinding(ItemsListFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is missing or has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is the only record of whether unbind already ran.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressView = null;
  }
}
