/*
 * ButterKnife binding for FilterActivity: the constructor finds each required view under the given
 * root, casts the typed ones, and attaches listeners that forward to the activity's
 * onCheckedChanged and onFilterClick. Views that carry listeners are also kept in their own fields
 * so unbind can detach those listeners after the activity's fields are nulled. Binding and
 * unbinding must run on the UI thread, and unbind works once.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private FilterActivity target;

  private View view2131230995;

  private View view2131230858;

  private View view2131230833;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names in its message when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.shops_radio, "field 'mShopsButton' and method 'onCheckedChanged'");
    target.mShopsButton = Utils.castView(view, R.id.shops_radio, "field 'mShopsButton'", RadioButton.class);
    view2131230995 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.items_radio, "field 'mItemsButton' and method 'onCheckedChanged'");
    target.mItemsButton = Utils.castView(view, R.id.items_radio, "field 'mItemsButton'", RadioButton.class);
    view2131230858 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", AppCompatEditText.class);
    target.mShopFilter = Utils.findRequiredView(source, R.id.shop_filter, "field 'mShopFilter'");
    target.mPriceFilter = Utils.findRequiredView(source, R.id.price_filter, "field 'mPriceFilter'");
    target.mMinPriceView = Utils.findRequiredViewAsType(source, R.id.min_price, "field 'mMinPriceView'", AppCompatEditText.class);
    target.mMaxPriceView = Utils.findRequiredViewAsType(source, R.id.max_price, "field 'mMaxPriceView'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.filter_button, "method 'onFilterClick'");
    view2131230833 = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap calls onFilterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // Reading and nulling target before anything else makes a second unbind throw instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShopsButton = null;
    target.mItemsButton = null;
    target.mNameView = null;
    target.mShopFilter = null;
    target.mPriceFilter = null;
    target.mMinPriceView = null;
    target.mMaxPriceView = null;

    ((CompoundButton) view2131230995).setOnCheckedChangeListener(null);
    view2131230995 = null;
    ((CompoundButton) view2131230858).setOnCheckedChangeListener(null);
    view2131230858 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
  }
}
