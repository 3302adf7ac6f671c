/*
 * Shows one shop as a row with name, description, category label, logo, a featured badge and a
 * favorite toggle. Tapping the heart flips the shop's state in Favorites, redraws the icon, shows
 * a toast and sends the shop favorite-changed broadcast; each attached ShopViewHolder receives it
 * and redraws its own heart from Favorites, keeping rows for the same shop in step. The receiver
 * lives from window attach to detach, and bindObject must run before a heart tap because the click
 * path reads mShop.
 */
package com.syrelia.mode.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrelia.mode.R;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.squareup.picasso.Picasso;

/**
 * Shop view holder
 */
public class ShopViewHolder extends RecyclerViewHolder<Shop> implements Broadcasts.OnBroadcastReceived {
    /**
     * Shop from the last bindObject call; null until the first bind, which the broadcast handler
     * checks for.
     */
    Shop mShop;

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

    /**
     * Receiver wrapper for the current attached period; a new one replaces it on every attach.
     */
    Broadcasts mBroadcasts;

    public ShopViewHolder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.view_holder_shop, viewGroup);
        ButterKnife.bind(this, itemView);
        setClickable(true);

        // Listens for shop favorite changes while the row is on screen, so all visible shop rows
        // refresh their icons when any one toggles. A row taken off the screen, or dropped, stops
        // listening.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A fresh instance is needed because the one from the previous attach was
                // destroyed on detach.
                mBroadcasts = Broadcasts.newInstance(mContext, ShopViewHolder.this);
                mBroadcasts.registerLocalReceiver("com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mBroadcasts.destroy();
            }
        });
    }

    @Override
    public void bindItem(int position, int rawPosition) {
        super.bindItem(position, rawPosition);
    }

    @Override
    public void bindObject(Shop item) {
        super.bindObject(item);
        mShop = item;

        mTitleView.setText(mShop.getName());
        // Description and category label each hide when null or empty, so a shop with neither
        // shows only its name in that area.
        mSubtitleView.setText(mShop.getDescription());
        mSubtitleView.setVisibility(TextUtils.isEmpty(mShop.getDescription()) ? View.GONE : View.VISIBLE);
        mCategoryView.setText(mShop.getCategoriesLabel());
        mCategoryView.setVisibility(TextUtils.isEmpty(mShop.getCategoriesLabel()) ? View.GONE : View.VISIBLE);
        // Badge shown only for featured shops; GONE rather than INVISIBLE, so the hidden badge
        // takes no layout space.
        mFeaturedView.setVisibility(mShop.isFeatured() ? View.VISIBLE : View.GONE);

        // Set image
        if (!TextUtils.isEmpty(mShop.getLogo())) {
            // The logo drawable serves as placeholder and error image, so a failed load looks the
            // same as a shop with no logo URL.
            Picasso.with(mContext).load(mShop.getLogo())
                    .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);
        }

        // Set favorite image
        mFavoriteView.setImageResource(Favorites.isShopFavorite(mShop.getId()) ? R.drawable.ic_favorite_purple_light_24dp : R.drawable.ic_favorite_color_cc_24dp);
    }

    @OnClick(R.id.favorite_button)
    void onFavoriteClick() {
        // Handle favorite shop add/remove
        if (Favorites.isShopFavorite(mShop.getId())) {
            Favorites.removeShop(mShop.getId());
            Toast.makeText(mContext, R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
        } else {
            Favorites.addShop(mShop.getId());
            Toast.makeText(mContext, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
        }

        // Change favorite image
        mFavoriteView.setImageResource(Favorites.isShopFavorite(mShop.getId()) ? R.drawable.ic_favorite_purple_light_24dp : R.drawable.ic_favorite_color_cc_24dp);
        // Uses the shop action, not the item one, so only shop rows react; this attached holder
        // also receives it and redraws with the same result.
        Broadcasts.sendBroadcast(mContext, "com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED");
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // Any other action that reaches this receiver is ignored.
        if ("com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED".equals(action)) {
            // An attached row can receive the broadcast before its first bind, when there is no
            // shop to check.
            if (mShop == null) {
                return;
            }
            mFavoriteView.setImageResource(Favorites.isShopFavorite(mShop.getId()) ? R.drawable.ic_favorite_purple_light_24dp : R.drawable.ic_favorite_color_cc_24dp);
        }
    }
}
