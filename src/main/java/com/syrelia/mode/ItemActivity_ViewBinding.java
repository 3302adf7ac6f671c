/*
 * Binds ItemActivity's annotated view fields to its layout and routes clicks on the shop section
 * to the activity's onShopClick. The two-argument constructor looks up each id under the source
 * view and throws if a view is missing or has another class. It keeps the clickable section so
 * unbind can detach its listener. unbind clears every field and the listener once, and a second
 * call throws.
 */
package com.syrelia.mode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrelia.mode.libs.v2.design.ProgressView;
import com.rd.PageIndicatorView;

public class ItemActivity_ViewBinding implements Unbinder {
  private ItemActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to it.
   */
  private View shopContentView;

  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemActivity_ViewBinding(final ItemActivity target, View source) {
    this.target = target;

    target.mItemTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mItemTitleView'", AppCompatTextView.class);
    target.mItemSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mItemSubtitleView'", AppCompatTextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mCategoriesView'", AppCompatTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", AppCompatTextView.class);
    target.mSpecificationView = Utils.findRequiredViewAsType(source, R.id.specification, "field 'mSpecificationView'", AppCompatTextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'mViewPager2'", ViewPager.class);
    target.mPageIndicatorView2 = Utils.findRequiredViewAsType(source, R.id.page_indicator_view2, "field 'mPageIndicatorView2'", PageIndicatorView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    View view;
    // Looked up as a plain View because only its click is bound. The description names the method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.shop_content, "method 'onShopClick'");
    shopContentView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onShopClick on the
    // captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitleView = null;
    target.mItemSubtitleView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mCategoriesView = null;
    target.mImageView = null;
    target.mDescriptionView = null;
    target.mSpecificationView = null;
    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mViewPager2 = null;
    target.mPageIndicatorView2 = null;
    target.mProgressView = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    shopContentView.setOnClickListener(null);
    shopContentView = null;
  }
}
