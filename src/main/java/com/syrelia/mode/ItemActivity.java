/*
 * Shows one item taken from the launching intent: its name, price, description, HTML
 * specification, selling shop, image gallery, and a pager of related items fetched from the API.
 * setUp fills the views from the item and starts the related-items request. The favorite menu
 * action toggles the Favorites store, rebuilds the menu and sends a local broadcast that this
 * activity also listens for. Receiving that broadcast rebuilds the menu again, so the heart icon
 * keeps matching the store. The share action requests a short dynamic link for the item and passes
 * text containing it to Actions.share.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.syrelia.mode.adapters.ItemImagePagerAdapter;
import com.syrelia.mode.adapters.RelatedItemPagerAdapter;
import com.syrelia.mode.composites.DepthPageTransformer;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.data.net.api.proxies.ApiProxy;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;
import com.syrelia.mode.libs.v1.helpers.Actions;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v1.ui.BaseActivity;
import com.syrelia.mode.libs.v2.design.ProgressView;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class ItemActivity extends BaseActivity {
  /* views */
  @BindView(R.id.title)
  AppCompatTextView mItemTitleView;
  @BindView(R.id.subtitle)
  AppCompatTextView mItemSubtitleView;
  @BindView(R.id.text1)
  AppCompatTextView mTitleView;
  @BindView(R.id.text2)
  AppCompatTextView mSubtitleView;
  @BindView(R.id.text3)
  AppCompatTextView mCategoriesView;
  @BindView(R.id.image)
  ImageView mImageView;
  @BindView(R.id.description)
  AppCompatTextView mDescriptionView;
  @BindView(R.id.specification)
  AppCompatTextView mSpecificationView;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.page_indicator_view)
  PageIndicatorView mPageIndicatorView;

  @BindView(R.id.view_pager2)
  ViewPager mViewPager2;
  @BindView(R.id.page_indicator_view2)
  PageIndicatorView mPageIndicatorView2;

  @BindView(R.id.progress_view)
  ProgressView mProgressView;

  /* variables */
  Item mItem;
  /**
   * Set from the item in setUp and null when the item has no shop; onShopClick does nothing while
   * it is null.
   */
  Shop mShop;

  /* methods */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.item, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Toggles the item's favorite state in the Favorites store and tells the user with a toast
      // which way it went.
      case R.id.action_favorite:
        if (Favorites.isItemFavorite(mItem.getId())) {
          Favorites.removeItem(mItem.getId());
          Toast.makeText(getContext(), R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
        } else {
          Favorites.addItem(mItem.getId());
          Toast.makeText(getContext(), R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
        }

        // Rebuilding the menu makes onPrepareOptionsMenu pick the matching heart icon.
        supportInvalidateOptionsMenu();
        // This activity registered for this action in setUp, so onBroadcastReceived also rebuilds
        // the menu.
        Broadcasts.sendBroadcast(getContext(), "com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED");
        break;

      case R.id.action_share:
        // The progress indicator shown here is hidden later, either by the completion listener or
        // by the catch block when building the request throws at once.
        try {
          showProgress();

          // item link
          String itemLink = String.format(Locale.US, ApiProxy.SHARE_ITEM_LONG_URL, mItem.getId());

          // Requests a short link that wraps the item link. The social preview title, description
          // and image come from the item, and a fixed logo URL is used when the item has no image.
          FirebaseDynamicLinks
              .getInstance()
              .createDynamicLink()
              .setLink(Uri.parse(itemLink))
              .setDynamicLinkDomain(ApiProxy.SHARE_BASE_URL)
              .setAndroidParameters(
                  new DynamicLink.AndroidParameters.Builder().build()
              )
              .setIosParameters(
                  new DynamicLink.IosParameters.Builder(getPackageName())
                      .build()
              )
              .setSocialMetaTagParameters(
                  new DynamicLink.SocialMetaTagParameters.Builder()
                      .setTitle(mItem.getName())
                      .setDescription(mItem.getDescription())
                      .setImageUrl(Uri.parse(mItem.getImage() == null ? "https://app.example/public/img/mode_logo_1024_512.png" : mItem.getImage()))
                      .build()
              )
              .buildShortDynamicLink()
              .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                // Passing the activity as the first argument scopes this listener to it. The
                // progress indicator is hidden on every outcome before the result is checked.
                @Override
                public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                  hideProgress();

                  if (task.isSuccessful()) {
                    Uri shortLink = task.getResult().getShortLink();

                    // Example: an item named Dress from a shop named Atelier gives "Dress -
                    // Atelier (MODE App): " followed by the short link; without a shop, "Dress
                    // (MODE App): ".
                    String text = mShop == null
                        ? String.format(Locale.US, "%s (MODE App): %s", mItem.getName(), shortLink)
                        : String.format(Locale.US, "%s - %s (MODE App): %s", mItem.getName(), mShop.getName(), shortLink);
                    Actions.share(getContext(), text);
                  } else if (task.getException() != null) {
                    // A failed task that carries no exception shows nothing.
                    Toast.makeText(ItemActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                  }
                }
              });
        } catch (Exception e) {
          // Catches failures thrown while building the request, before any listener has been
          // attached.
          hideProgress();
          Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
          e.printStackTrace();
        }
        break;
    }

    // Both actions still fall through to the superclass, and its result is returned.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The menu can be prepared before setUp has loaded the item, so the icon is left as it is
    // while mItem is null.
    MenuItem mi = menu.findItem(R.id.action_favorite);
    if (mi != null && mItem != null) {
      mi.setIcon(Favorites.isItemFavorite(mItem.getId()) ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void setUp() {
    super.setUp();

    // Subscribes to favorite changes so that onBroadcastReceived can refresh the menu icon.
    getBroadcasts().registerLocalReceiver("com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED");

    mItem = Activities.getParcelableFromIntent(getContext(), Item.class);
    // Without an item, no view is filled and related items are never requested.
    if (mItem == null) return;

    mItemTitleView.setText(mItem.getName());
    // A zero price hides the subtitle, but its text is still set.
    mItemSubtitleView.setVisibility(mItem.getPrice() == 0 ? View.GONE : View.VISIBLE);
    mItemSubtitleView.setText(mItem.getPriceStr());
    mDescriptionView.setText(mItem.getDescription());
    // The specification is rendered from HTML markup.
    mSpecificationView.setText(Html.fromHtml(mItem.getSpecification()));

    // Runs asynchronously and uses only mItem's id, so it can start before the shop section is
    // filled.
    setUpRelatedItems();

    mShop = mItem.getShop();
    if (mShop != null) {
      mTitleView.setText(mShop.getName());
      mSubtitleView.setText(mShop.getDescription());
      // Hidden when the description is null or empty; the categories label below follows the same
      // rule.
      mSubtitleView.setVisibility(TextUtils.isEmpty(mShop.getDescription()) ? View.GONE : View.VISIBLE);
      mCategoriesView.setText(mShop.getCategoriesLabel());
      mCategoriesView.setVisibility(TextUtils.isEmpty(mShop.getCategoriesLabel()) ? View.GONE : View.VISIBLE);

      // Without a logo URL, the bundled logo is shown and PreviewActivity.bind is not called.
      if (!TextUtils.isEmpty(mShop.getLogo())) {
        Picasso.with(getContext())
            .load(mShop.getLogo())
            .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
            .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
            .fit()
            .centerCrop()
            .into(mImageView);

        PreviewActivity.bind(mImageView, mShop.getLogo());
      } else {
        mImageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);
      }
    }

    // An empty image list gets one empty entry so the adapter still has one page, and the
    // indicator is hidden because there is nothing to swipe through.
    if (mItem.getImages().size() == 0) {
      mItem.getImages().add("");
      mPageIndicatorView.setVisibility(View.GONE);
    }

    mViewPager.setAdapter(new ItemImagePagerAdapter(getSupportFragmentManager(), mItem.getImages()));
    mViewPager.setPageTransformer(false, new DepthPageTransformer());
    // The count is taken after that adjustment and starts on the first page.
    mPageIndicatorView.setCount(mItem.getImages().size());
    mPageIndicatorView.setSelection(0);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Keeps the dot indicator in step with the page the user swiped to.
        mPageIndicatorView.setSelection(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override
  public void onBroadcastReceived(Intent intent, String action) {
    super.onBroadcastReceived(intent, action);

    // Only the favorite action is handled here; any other action reaches only the superclass.
    if ("com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED".equals(action)) {
      if (mItem == null) return;

      supportInvalidateOptionsMenu();
    }
  }

  @OnClick(R.id.shop_content)
  void onShopClick() {
    // Ignores clicks when the item has no shop.
    if (mShop == null) return;

    Bundle data = new Bundle();
    // The shop goes to ShopActivity as a parcelable extra.
    data.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", mShop);
    Activities.start(getContext(), ShopActivity.class, data);
  }

  /**
   * Loads related items for mItem and fills the second pager. On failure it shows the error with a
   * button that calls this method again, so each retry issues a fresh request and shows progress
   * again.
   */
  private void setUpRelatedItems() {
    mProgressView.show();

    Api.getApiService()
        .getRelatedItems(mItem.getId())
        .enqueue(new ApiCallback<List<Item>>(getContext()) {
          @Override
          public void onApiSuccess(List<Item> items) {
            super.onApiSuccess(items);

            mProgressView.hide();
            mViewPager2.setAdapter(new RelatedItemPagerAdapter(getSupportFragmentManager(), items));

            // With zero or one item, the indicator is hidden and no page listener is added. The
            // adapter is still set, so an empty list gives an empty pager.
            if (items.size() <= 1) {
              mPageIndicatorView2.setVisibility(View.GONE);
            } else {
              mPageIndicatorView2.setCount(items.size());
              mPageIndicatorView2.setSelection(0);

              mViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                  mPageIndicatorView2.setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
              });
            }
          }

          @Override
          public void onApiFailure(boolean network, String message) {
            super.onApiFailure(network, message);

            // The loading state is hidden before the error message replaces it.
            mProgressView.hideLoading();
            mProgressView.showError(message);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
              @Override
              public void onButtonClick(ProgressView v) {
                setUpRelatedItems();
              }
            });
          }
        });
  }

  /**
   * Builds a URL on the app-code domain with the query parameters link, apn and item, in that
   * order. apn holds the package name. Example: itemId 42 appends item=42 as the last parameter.
   */
  public String buildDeepLink(long itemId) {
    String appCode = getString(R.string.app_code);
    String packageName = getPackageName();

    Uri.Builder b = new Uri.Builder()
        .scheme("https")
        .authority(appCode + ".app.goo.gl")
        .path("/");

    b.appendQueryParameter("link", "");

    b.appendQueryParameter("apn", packageName);

    // data: item id
    b.appendQueryParameter("item", String.valueOf(itemId));

    return b.build().toString();
  }
}
