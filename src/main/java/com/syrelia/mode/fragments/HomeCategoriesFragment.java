/*
 * Shows the cached home content as an auto-advancing carousel of featured items above a row of
 * category tiles. mRunnable advances the carousel and reposts itself through mHandler every 5
 * seconds. mPosition is shared between mRunnable and the page-change listener, so automatic
 * advances and manual swipes carry on from the same page. Nothing is built when
 * Home.getCurrentHome() returns null.
 */
package com.syrelia.mode.fragments;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.syrelia.mode.R;
import com.syrelia.mode.adapters.HomeItemPagerAdapter;
import com.syrelia.mode.composites.DepthPageTransformer;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;

public class HomeCategoriesFragment extends BaseFragment {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.page_indicator_view)
    PageIndicatorView mPageIndicatorView;
    @BindView(R.id.categories)
    LinearLayout mCategoriesView;

    /**
     * Index of the carousel page currently shown; it starts at 0.
     */
    private int mPosition;

    private Handler mHandler;
    private Home mHomeContent;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Wraps to the first page after the last one: with 4 featured items, the positions
                // run 0, 1, 2, 3, 0.
                mPosition = mPosition == (mHomeContent.getFeaturedItemsCount() - 1) ? 0 : mPosition + 1;
                mViewPager.setCurrentItem(mPosition, true);
                // The runnable reposts itself, so the loop runs until its callbacks are removed.
                // An exception before this line skips the repost and stops the loop.
                mHandler.postDelayed(mRunnable, 5000L);
            } catch (Exception e) {
                // ignore
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_categories;
    }

    @Override
    public void setUp() {
        super.setUp();

        mHomeContent = Home.getCurrentHome();
        // Without home content no handler is created, which is why onDestroyView checks mHandler
        // for null.
        if (mHomeContent != null) {
            mHandler = new Handler();

            mViewPager.setAdapter(new HomeItemPagerAdapter(getChildFragmentManager(), mHomeContent.getFeaturedItems()));
            mViewPager.setPageTransformer(false, new DepthPageTransformer());

            mPageIndicatorView.setCount(mHomeContent.getFeaturedItemsCount());
            // Selects the indicator dot for the starting page, normally 0.
            mPageIndicatorView.setSelection(mPosition);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // ignore
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the indicator, and the position the next advance starts from, in step
                    // with manual swipes as well as automatic advances.
                    mPosition = position;
                    mPageIndicatorView.setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // ignore
                }
            });

            // The first automatic advance comes 5 seconds after setup.
            mHandler.postDelayed(mRunnable, 5000L);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Category category : mHomeContent.getCategories()) {
                // Each tile is inflated with the container as parent but not attached, then added
                // explicitly once its image and text are set.
                View item = inflater.inflate(R.layout.view_holder_category, mCategoriesView, false);
                AppCompatImageView imageView = item.findViewById(R.id.image);
                AppCompatTextView textView = item.findViewById(R.id.text);
                textView.setText(category.getName());
                // A null or empty icon uses the logo drawable directly, without a Picasso request.
                if (!TextUtils.isEmpty(category.getIcon())) {
                    Picasso.with(getContext())
                            .load(category.getIcon())
                            .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                            .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                            .fit()
                            .centerCrop()
                            .into(imageView);
                }
                else {
                    imageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);
                }

                mCategoriesView.addView(item);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Stops the carousel with its view; setUp starts it again when the view is recreated.
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
        super.onDestroyView();
    }

}
