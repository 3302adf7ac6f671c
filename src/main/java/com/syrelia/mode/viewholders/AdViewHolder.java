/*
 * Shows one ad as an image row in a recycler list; a tap opens the ad's link outside the app or,
 * when there is no link, a preview of its image. The constructor binds the image view and enables
 * clicks, and bindObject stores the ad that onItemClick later reads, so a bind must come before
 * any tap.
 */
package com.syrelia.mode.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrelia.mode.PreviewActivity;
import com.syrelia.mode.R;
import com.syrelia.mode.data.models.entities.Ad;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.syrelia.mode.libs.v1.helpers.Actions;
import com.squareup.picasso.Picasso;

/**
 * Ad item view holder
 */
public class AdViewHolder extends RecyclerViewHolder<Ad> {
    /**
     * Ad from the last bindObject call; a recycled holder overwrites it on each rebind, so clicks
     * always act on the ad now shown.
     */
    Ad mAd;

    @BindView(R.id.image)
    ImageView mImageView;

    public AdViewHolder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.view_holder_ad, viewGroup);
        ButterKnife.bind(this, itemView);
        setClickable(true);
    }

    @Override
    public void bindItem(int position, int rawPosition) {
        super.bindItem(position, rawPosition);
    }

    @Override
    public void bindObject(Ad item) {
        super.bindObject(item);
        mAd = item;

        // Set image
        if (!TextUtils.isEmpty(mAd.getImage())) {
            // Placeholder and error share one drawable, so a slow or failed load looks the same as
            // an ad with no image.
            Picasso.with(mContext).load(mAd.getImage())
                    .placeholder(R.drawable.img_placeholder_mode_transparent_large)
                    .error(R.drawable.img_placeholder_mode_transparent_large)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.img_placeholder_mode_transparent_large);
        }
    }

    @Override
    public void onItemClick(View view, int viewType, int position, int rawPosition) {
        super.onItemClick(view, viewType, position, rawPosition);

        // TextUtils.isEmpty treats null and "" alike, so either one sends the tap to the image
        // preview instead of the external opener.
        if (TextUtils.isEmpty(mAd.getLink())) {
            PreviewActivity.start(mImageView, mAd.getImage());
        } else {
            Actions.openExternal(mContext, mAd.getLink());
        }
    }
}
