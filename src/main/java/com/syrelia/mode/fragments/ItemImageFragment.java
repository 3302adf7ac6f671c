/*
 * Shows one image, given as a string to newInstance, filling its view with a center crop.
 * getExtras reads the string back from the arguments, and setUp loads it through Picasso with a
 * placeholder for loading and errors, then passes the view and string to PreviewActivity.bind.
 * With an empty or missing string only the placeholder is shown and nothing is bound.
 */
package com.syrelia.mode.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import butterknife.BindView;

import com.syrelia.mode.PreviewActivity;
import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.squareup.picasso.Picasso;

public class ItemImageFragment extends BaseFragment {
    @BindView(R.id.image)
    AppCompatImageView mImageView;

    String mImage;

    public static ItemImageFragment newInstance(String image) {
        ItemImageFragment fragment = new ItemImageFragment();

        Bundle args = new Bundle();
        // Stored under the same key getExtras reads.
        args.putString("com.syrelia.mode.intent.EXTRA_TEXT", image);
        fragment.setArguments(args);

        return fragment;
    }

    //region //Lifecycle
    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        this.mImage = extras.getString("com.syrelia.mode.intent.EXTRA_TEXT");
    }

    @Override
    public void setUp() {
        super.setUp();

        if(!TextUtils.isEmpty(mImage)) {
            Picasso
                    .with(getContext())
                    .load(mImage)
                    .placeholder(R.drawable.img_placeholder_mode_transparent_large)
                    .error(R.drawable.img_placeholder_mode_transparent_large)
                    .fit().centerCrop()
                    .into(mImageView);
            PreviewActivity.bind(mImageView, mImage);
        }
        else  {
            mImageView.setImageResource(R.drawable.img_placeholder_mode_transparent_large);
        }
    }
    //endregion

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_item_image;
    }
}
