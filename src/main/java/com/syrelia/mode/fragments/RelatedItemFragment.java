/*
 * Shows one item as a card with its name, price, shop name, featured badge, image and a favorite
 * toggle; tapping the card opens ItemActivity for the item. Favorite state lives in Favorites.
 * After a toggle the fragment broadcasts a local action and also listens for it, so fragments
 * registered for that action, including this one, redraw their heart icon.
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

import com.syrelia.mode.ItemActivity;
import com.syrelia.mode.R;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.squareup.picasso.Picasso;

public class RelatedItemFragment extends BaseFragment {

    /**
     * Set in getExtras before setUp reads it. setUp assumes both the item and its shop are
     * non-null.
     */
    Item mItem;
    @BindView(R.id.text1) AppCompatTextView mTitleView;
    @BindView(R.id.text2) AppCompatTextView mSubtitleView;
    @BindView(R.id.text3) AppCompatTextView mCategoryView;
    @BindView(R.id.image) ImageView mImageView;
    @BindView(R.id.featured) ImageView mFeaturedView;
    @BindView(R.id.favorite_button) AppCompatImageView mFavoriteView;

    public static RelatedItemFragment newInstance(Item item) {
        RelatedItemFragment fragment = new RelatedItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtras(Bundle arguments) {
        super.getExtras(arguments);
        mItem = arguments.getParcelable("com.syrelia.mode.intent.EXTRA_OBJECT");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_related_item;
    }

    @Override
    public void setUp() {
        super.setUp();

        // Registered so favorite changes made elsewhere update this card's icon.
        getBroadcasts().registerLocalReceiver("com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED");

        mTitleView.setText(mItem.getName());
        // A price of exactly 0 hides the price line.
        mSubtitleView.setVisibility(mItem.getPrice() == 0F ? View.GONE : View.VISIBLE);
        mSubtitleView.setText(mItem.getPriceStr());
        mCategoryView.setText(mItem.getShop().getName());

        mFeaturedView.setVisibility(mItem.isFeatured() ? View.VISIBLE : View.GONE);

        // Items with no image URL show the logo directly. Picasso uses the same logo as its
        // placeholder and on load error.
        if (!TextUtils.isEmpty(mItem.getImage())) {
            Picasso.with(getContext())
                    .load(mItem.getImage())
                    .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else mImageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);

        // ic_favorite_purple_light_24dp is shown when the item is a favorite and
        // ic_favorite_color_cc_24dp otherwise. The same choice is made after a click and on each
        // broadcast.
        mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ?
                                        R.drawable.ic_favorite_purple_light_24dp :
                                        R.drawable.ic_favorite_color_cc_24dp);
    }

    @OnClick(R.id.favorite_button)
    void onFavoriteClick() {
        if (Favorites.isItemFavorite(mItem.getId())) {
            Favorites.removeItem(mItem.getId());
            Toast.makeText(getContext(), R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
        } else {
            Favorites.addItem(mItem.getId());
            Toast.makeText(getContext(), R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
        }
        // The icon is set from the stored state, read again after the toggle, not from the branch
        // taken.
        mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ?
                R.drawable.ic_favorite_purple_light_24dp :
                R.drawable.ic_favorite_color_cc_24dp);

        // Sent after the icon update so other fragments showing the item follow. This fragment
        // receives it too and sets the same icon again.
        Broadcasts.sendBroadcast(getContext(), "com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED");
    }

    @OnClick(R.id.content)
    void onContentClick() {
        Activities.startWithParcelable(getContext(), ItemActivity.class, null, mItem);
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
        if ("com.syrelia.mode.ACTION_FAVORITE_ITEM_CHANGED".equals(action)) {
            // Ignores the broadcast when no item was set.
            if (mItem == null)
                return;
            mFavoriteView.setImageResource(Favorites.isItemFavorite(mItem.getId()) ?
                    R.drawable.ic_favorite_purple_light_24dp :
                    R.drawable.ic_favorite_color_cc_24dp);
        }
    }
}
