/*
 * Connects ShopActivity to its layout. The constructor looks up each required view under the given
 * root, casts it into the matching activity field, and wires the contact and view buttons to
 * onContactClick and onViewClick. unbind reverses this by clearing the fields and listeners, and
 * it may run only once per binding.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  /**
   * Kept so unbind can detach the listeners set here.
   */
  private View contactButton;
  private View viewButton;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mAddressView'", AppCompatTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mAboutView = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAboutView'", AppCompatTextView.class);
    target.mHoursView = Utils.findRequiredViewAsType(source, R.id.opening_hours, "field 'mHoursView'", AppCompatTextView.class);
    target.mBranchContent = Utils.findRequiredViewAsType(source, R.id.branches, "field 'mBranchContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.contact_button, "method 'onContactClick'");
    contactButton = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after the first, so
    // a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_button, "method 'onViewClick'");
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mAddressView = null;
    target.mImageView = null;
    target.mAboutView = null;
    target.mHoursView = null;
    target.mBranchContent = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    contactButton.setOnClickListener(null);
    contactButton = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
