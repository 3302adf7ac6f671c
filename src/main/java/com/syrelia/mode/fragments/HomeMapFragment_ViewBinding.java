/*
 * Looks up the map view and the pager by id in the inflated source and writes them into the
 * fragment's fields; unbind nulls both so the fragment stops holding the views.
 */
package com.syrelia.mode.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.syrelia.mode.R;

/**
 * Binds the map view and the shop card pager of HomeMapFragment and clears them on unbind.
 */
public class HomeMapFragment_ViewBinding implements Unbinder {
  private HomeMapFragment target;

  @UiThread
  public HomeMapFragment_ViewBinding(HomeMapFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view is of
    // another type.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mViewPager = null;
  }
}
