/*
 * Card for one shop branch on the map pager: it shows the MapShop passed to newInstance, toggles
 * the shop's favorite state and opens the shop screen. getExtras reads the MapShop back from the
 * arguments before setUp fills the views. Favorite state lives in Favorites keyed by shop id, so
 * the icon is re-read after each toggle and whenever ACTION_FAVORITE_CHANGED arrives, letting
 * cards for other branches of the same shop refresh too.
 */
package com.syrelia.mode.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrelia.mode.R;
import com.syrelia.mode.ShopActivity;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.MapShop;
import com.syrelia.mode.data.models.entities.Branch;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.squareup.picasso.Picasso;

public class HomeShopFragment extends BaseFragment {

    /**
     * Local broadcast each card registers for in setUp; on arrival the favorite icon is redrawn
     * from Favorites.
     */
    public static final String ACTION_FAVORITE_CHANGED = "com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED";

    @BindView(R.id.content)
    View mContentView;

    @BindView(R.id.text1)
    AppCompatTextView mTitleView;

    @BindView(R.id.text2)
    AppCompatTextView mSubtitleView;

    @BindView(R.id.text3)
    AppCompatTextView mCategoryView;

    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.featured)
    ImageView mFeaturedView;

    @BindView(R.id.favorite_button)
    AppCompatImageView mFavoriteView;

    MapShop mMapShop;

    // region //Initializers
    public static HomeShopFragment newInstance(MapShop mapShop) {
        // The MapShop travels as a Parcelable in the arguments, which survive the fragment being
        // recreated; getExtras reads it under the same key.
        HomeShopFragment fragment = new HomeShopFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT", mapShop);
        fragment.setArguments(args);

        return fragment;
    }
    // endregion

    // region //Lifecycle
    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        this.mMapShop = extras.getParcelable("com.syrelia.mode.intent.EXTRA_OBJECT");
    }

    @Override
    public void setUp() {
        super.setUp();

        getBroadcasts().registerLocalReceiver(ACTION_FAVORITE_CHANGED);
        mTitleView.setText(mMapShop.getShopName());
        mSubtitleView.setText(mMapShop.getBranchName());
        mCategoryView.setText(mMapShop.getCategories());
        // The category line is hidden when empty so it takes no space.
        mCategoryView.setVisibility(TextUtils.isEmpty(mMapShop.getCategories()) ? View.GONE : View.VISIBLE);
        mFeaturedView.setVisibility(mMapShop.isFeatured() ? View.VISIBLE : View.GONE);

        // With an image, Picasso loads it scaled and cropped to the view, showing the logo while
        // loading and on error; with none, the logo is set directly.
        if (!TextUtils.isEmpty(mMapShop.getShopImage())) {
            Picasso.with(getContext())
                    .load(mMapShop.getShopImage())
                    .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .fit().centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);
        }

        // The purple icon marks a favorite shop, the other icon a non-favorite.
        mFavoriteView.setImageResource(Favorites.isShopFavorite(mMapShop.getShopId())
                ? R.drawable.ic_favorite_purple_light_24dp
                : R.drawable.ic_favorite_color_cc_24dp
        );
    }
    // endregion

    // region //Events
    @OnClick(R.id.favorite_button)
    void onFavoriteClick() {
        // Toggles by shop id, so every branch of the shop shares one favorite state; the icon is
        // then re-read from Favorites rather than assumed.
        if (Favorites.isShopFavorite(mMapShop.getShopId())) {
            Favorites.removeShop(mMapShop.getShopId());
            Toast.makeText(getContext(),
                    R.string.removed_from_favorites,
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            Favorites.addShop(mMapShop.getShopId());
            Toast.makeText(getContext(),
                    R.string.added_to_favorites,
                    Toast.LENGTH_SHORT
            ).show();
        }
        mFavoriteView.setImageResource(Favorites.isShopFavorite(mMapShop.getShopId())
                ? R.drawable.ic_favorite_purple_light_24dp
                : R.drawable.ic_favorite_color_cc_24dp
        );
    }

    @OnClick(R.id.content)
    void onContentClick() {
        // Looks up the full Shop and Branch in the current Home by the positions setUpMapShops
        // stored and passes both to ShopActivity; without a Home the click does nothing.
        Home home = Home.getCurrentHome();
        if (home == null) {
            return;
        }
        Shop shop = home.getShops().get(mMapShop.getShopPosition());
        Branch branch = shop.getBranches().get(mMapShop.getBranchPosition());

        Bundle extras = new Bundle();
        extras.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", shop);
        extras.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT2", branch);
        Activities.start(getContext(), ShopActivity.class, extras);
    }
    // endregion

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if (ACTION_FAVORITE_CHANGED.equals(action)) {
            // Without a MapShop there is nothing to refresh.
            if (mMapShop == null) {
                return;
            }
            mFavoriteView.setImageResource(Favorites.isShopFavorite(mMapShop.getShopId())
                    ? R.drawable.ic_favorite_purple_light_24dp
                    : R.drawable.ic_favorite_color_cc_24dp);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_shop;
    }
}
