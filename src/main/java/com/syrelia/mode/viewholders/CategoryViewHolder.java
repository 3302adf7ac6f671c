/*
 * Shows one category as a clickable row with its name, an icon and a separator line. The
 * constructor binds the three views; bindObject fills the name and loads the icon URL, falling
 * back to a logo drawable when the URL is null, empty or fails to load. showSeparator lets the
 * caller set the separator's visibility row by row.
 */
package com.syrelia.mode.viewholders;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrelia.mode.R;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.squareup.picasso.Picasso;

/**
 * Category view holder
 */
public class CategoryViewHolder extends RecyclerViewHolder<Category> {
    @BindView(R.id.image)
    AppCompatImageView mImageView;
    @BindView(R.id.text)
    AppCompatTextView mTitleView;
    @BindView(R.id.separator)
    ImageView mSeparator;

    public CategoryViewHolder(Context context, ViewGroup viewGroup) {
        super(context, R.layout.view_holder_category, viewGroup);
        ButterKnife.bind(this, itemView);
        setClickable(true);
    }

    @Override
    public void bindItem(int position, int rawPosition) {
        super.bindItem(position, rawPosition);
    }

    @Override
    public void bindObject(Category item) {
        super.bindObject(item);
        mTitleView.setText(item.getName());

        // Set image
        if (!TextUtils.isEmpty(item.getIcon())) {
            // The logo serves as both placeholder and error image, so a failed load shows the same
            // logo as a category with no icon.
            Picasso.with(mContext).load(item.getIcon())
                    .placeholder(R.drawable.ic_mode_logo_f2_transparent_nobg_128dp)
                    .error(R.drawable.ic_mode_logo_f2_transparent_nobg_128dp)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_nobg_128dp);
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE, passed through
     * unchanged.
     */
    public void showSeparator(int visibility) {
        mSeparator.setVisibility(visibility);
    }
}
