/*
 * Binds ResultActivity's filter button, recycler view and progress view, and sends filter button
 * clicks to onFilterClick. Clicks pass through DebouncingOnClickListener, which drops repeat
 * clicks that come in quick succession, so FilterActivity is not started twice by a double tap.
 * The button view is kept in filterButtonView so unbind can remove that listener as well as
 * nulling the three fields. A second unbind throws IllegalStateException.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrelia.mode.libs.v2.design.ProgressView;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  private View filterButtonView;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once as a plain View, so one reference serves both the typed field and the
    // click listener. The message names both bindings in case the view is missing.
    view = Utils.findRequiredView(source, R.id.filter_button, "field 'mFilterButton' and method 'onFilterClick'");
    target.mFilterButton = Utils.castView(view, R.id.filter_button, "field 'mFilterButton'", FloatingActionButton.class);
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterButton = null;
    target.mRecyclerView = null;
    target.mProgressView = null;

    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
  }
}
