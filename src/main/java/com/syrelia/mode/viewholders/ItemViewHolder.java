/*
 * Shows one shop item as a row with name, price, shop name, image, a featured badge and a favorite
 * toggle. Tapping the heart flips the item's state in Favorites, redraws the icon, shows a toast
 * and sends the item favorite-changed broadcast; each attached ItemViewHolder receives it and
 * redraws its own heart from Favorites, so rows for the same item stay in step. The receiver lives
 * from window attach to detach, and bindObject must run before a heart tap because the click path
 * reads mItem.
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
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.squareup.picasso.Picasso;

/**
 * Item view holder
 */
public class ItemViewHolder extends RecyclerViewHolder<Item> implements Broadcasts.OnBroadcastReceived {
    /**
     * Item from the last bindObject call; null until the first bind, which the broadcast handler
     * checks for.
     */
    Item mItem;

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

    public ItemViewHolder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.view_holder_item, viewGroup);
        ButterKnife.bind(this, itemView);
        setClickable(true);

        // Listens for item favorite changes while the row is on screen, so every visible holder
        // refreshes its heart icon when any holder toggles it. A row taken off the screen, or
        // dropped, stops listening.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A fresh instance is needed because the one from the previous attach was
                // destroyed on detach.
                mBroadcasts = Broadcasts.newInstance(mContext, ItemViewHolder.this);
                mBroadcasts.registerLocalReceiver("com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED");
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
    public void bindObject(Item item) {
        super.bindObject(item);
        mItem = item;

        mTitleView.setText(mItem.getName());
        // Only a price of exactly 0 hides the price text; any other value, negative included,
        // shows the formatted string.
        mSubtitleView.setVisibility(mItem.getPrice() == 0f ? View.GONE : View.VISIBLE);
        mSubtitleView.setText(mItem.getPriceStr());
        // The item's shop is read without a null check, so every bound item must carry one.
        mCategoryView.setText(mItem.getShop().getName());
        mFeaturedView.setVisibility(mItem.isFeatured() ? View.VISIBLE : View.GONE);

        // Set image
        if (!TextUtils.isEmpty(mItem.getImage())) {
            Picasso.with(mContext).load(mItem.getImage())
                    .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);
        }

        // Set favorite image
        mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ? R.drawable.ic_favorite_purple_light_24dp : R.drawable.ic_favorite_color_cc_24dp);
    }

    @OnClick(R.id.favorite_button)
    void onFavoriteClick() {
        // Handle favorite item add/remove
        if (Favorites.isItemFavorite(mItem.getId())) {
            Favorites.removeItem(mItem.getId());
            Toast.makeText(mContext, R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
        } else {
            Favorites.addItem(mItem.getId());
            Toast.makeText(mContext, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
        }

        // Change favorite image
        mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ? R.drawable.ic_favorite_purple_light_24dp : R.drawable.ic_favorite_color_cc_24dp);
        // This holder, being attached, also receives the broadcast and redraws its heart again
        // with the same result.
        Broadcasts.sendBroadcast(mContext, "com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED");
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        // Any other action that reaches this receiver is ignored.
        if ("com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED".equals(action)) {
            // An attached row can receive the broadcast before its first bind, when there is no
            // item to check.
            if (mItem == null) {
                return;
            }
            mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ? R.drawable.ic_favorite_purple_light_24dp : R.drawable.ic_favorite_color_cc_24dp);
        }
    }
}
