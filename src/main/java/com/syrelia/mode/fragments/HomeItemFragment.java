/*
 * Displays one featured item passed in as a parcelable argument: its image, its shop's logo and a
 * favorite toggle. Tapping the image opens ItemActivity, and tapping the logo or shop button opens
 * ShopActivity with the item's shop. Favorite state lives in the Favorites cache. The icon is
 * re-read from it in setUp, after a toggle, and when an ACTION_FAVORITE_CHANGED broadcast arrives.
 */
package com.syrelia.mode.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrelia.mode.ItemActivity;
import com.syrelia.mode.R;
import com.syrelia.mode.ShopActivity;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.squareup.picasso.Picasso;

public class HomeItemFragment extends BaseFragment {

    /**
     * The item is stored under the key getExtras reads back. setUp dereferences mItem, so the
     * fragment needs to be created through this method.
     */
    public static HomeItemFragment newInstance(Item item) {
        HomeItemFragment fragment = new HomeItemFragment();
        Bundle extras = new Bundle();
        extras.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT", item);
        fragment.setArguments(extras);
        return fragment;
    }

    @BindView(R.id.image)
    AppCompatImageView mImageView;
    @BindView(R.id.logo)
    AppCompatImageView mLogoView;
    @BindView(R.id.favorite_button)
    AppCompatImageView mFavoriteView;
    @BindView(R.id.shop_button)
    AppCompatImageView mShopButton;

    Item mItem;

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mItem = extras.getParcelable("com.syrelia.mode.intent.EXTRA_OBJECT");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_item;
    }

    @Override
    public void setUp() {
        super.setUp();
        // Registers for ACTION_FAVORITE_CHANGED, the action onBroadcastReceived handles.
        getBroadcasts().registerLocalReceiver(ACTION_FAVORITE_CHANGED);

        // A null or empty image URL shows the placeholder without a network request.
        if (!TextUtils.isEmpty(mItem.getImage())) {
            Picasso.with(getContext())
                    .load(mItem.getImage())
                    .placeholder(R.drawable.img_placeholder_mode_transparent_large)
                    .error(R.drawable.img_placeholder_mode_transparent_large)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        }
        else {
            mImageView.setImageResource(R.drawable.img_placeholder_mode_transparent_large);
        }

        // The item must carry a shop here; getShop() is dereferenced without a check.
        if (!TextUtils.isEmpty(mItem.getShop().getLogo())) {
            Picasso.with(getContext())
                    .load(mItem.getShop().getLogo())
                    .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .fit()
                    .centerCrop()
                    .into(mLogoView);
        }
        else {
            mLogoView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);
        }

        mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ?
                R.drawable.ic_added_favorite_circle_purple_bg :
                R.drawable.ic_add_favorite_circle_purple_bg);
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if (ACTION_FAVORITE_CHANGED.equals(action)) {
            // These checks skip the update when the broadcast arrives before the arguments are
            // read or after the views have been unbound.
            if (mItem == null) {
                return;
            }

            if (mFavoriteView == null) {
                return;
            }

            mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ?
                    R.drawable.ic_added_favorite_circle_purple_bg :
                    R.drawable.ic_add_favorite_circle_purple_bg);
        }
    }

    @OnClick(R.id.image) void onImageClick() {
        // Passes null as the extras argument, with the item handed over as the parcelable.
        Activities.startWithParcelable(getContext(), ItemActivity.class, null, mItem);
    }

    @OnClick(R.id.favorite_button) void onFavoriteClick() {
        // The favorite is toggled in the cache, and the icon below is then re-read from the cache
        // rather than inverted.
        if (Favorites.isItemFavorite(mItem.getId())) {
            Favorites.removeItem(mItem.getId());
            Toast.makeText(getContext(), R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
        }
        else {
            Favorites.addItem(mItem.getId());
            Toast.makeText(getContext(), R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
        }

        mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ?
                R.drawable.ic_added_favorite_circle_purple_bg :
                R.drawable.ic_add_favorite_circle_purple_bg);
    }

    /**
     * Bound to both the logo and the shop button, so both open the same shop page.
     */
    @OnClick({ R.id.logo, R.id.shop_button }) void onLogoClick() {
        Bundle extras = new Bundle();
        extras.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", mItem.getShop());
        Activities.start(getContext(), ShopActivity.class, extras);
    }

    // region // Broadcasts
    // --------------------

    public static final String ACTION_FAVORITE_CHANGED = "com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED";

    // endregion
}
