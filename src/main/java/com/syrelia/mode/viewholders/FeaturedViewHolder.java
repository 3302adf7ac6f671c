/*
 * Shows the home screen's featured items in a swipeable pager with a page indicator, and advances
 * one page every five seconds, wrapping to the first page after the last. The constructor builds
 * the pager from the given Home content and schedules the first tick; the runnable moves the pager
 * and reposts itself on the same Handler, while the page listener keeps mPosition and the
 * indicator in step with each page change. onDetach clears the Handler's queue, which is the only
 * thing that stops the loop.
 */
package com.syrelia.mode.viewholders;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrelia.mode.R;
import com.syrelia.mode.adapters.HomeItemPagerAdapter;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.rd.PageIndicatorView;

/**
 * Featured items view holder
 */
public class FeaturedViewHolder extends RecyclerViewHolder<Item> {
    // Loaded home content
    private Home mHomeContent;

    /**
     * Index of the current page; starts at 0, so the indicator opens on the first page.
     */
    private int mPosition;
    /**
     * Created in the constructor without a looper argument, so ticks run on the looper of the
     * thread that built the holder.
     */
    private Handler mHandler;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps at the last index: with 3 featured items the ticks go 0 to 1, 1 to 2, then 2
            // back to 0.
            mPosition = mPosition == (mHomeContent.getFeaturedItemsCount() - 1) ? 0 : mPosition + 1;
            mViewPager.setCurrentItem(mPosition, true);
            // Reposting from inside run keeps the five-second cycle going until the queue is
            // cleared in onDetach.
            mHandler.postDelayed(mRunnable, 5000L);
        }
    };

    @BindView(R.id.page_indicator_view)
    PageIndicatorView mPageIndicatorView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    public FeaturedViewHolder(Context context, ViewGroup viewGroup, FragmentManager fragmentManager, Home content) {
        super(context, R.layout.view_holder_featured, viewGroup);
        ButterKnife.bind(this, itemView);
        mHomeContent = content;

        // Init handler
        mHandler = new Handler();

        // Init view
        mViewPager.setAdapter(new HomeItemPagerAdapter(fragmentManager, mHomeContent.getFeaturedItems()));
        // Keeps up to two pages on each side of the current one alive, so the next page is already
        // built when the timer or a swipe reaches it.
        mViewPager.setOffscreenPageLimit(2);

        // Setup page indicators
        mPageIndicatorView.setCount(mHomeContent.getFeaturedItemsCount());
        mPageIndicatorView.setSelection(mPosition);

        // Add page change listener
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator, and the position auto scrolling goes on from, in step with
                // swipes as well as with auto scrolling.
                mPosition = position;
                mPageIndicatorView.setSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Start auto scrolling
        mHandler.postDelayed(mRunnable, 5000L);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A null token removes every pending callback and message on this Handler, ending the
        // auto-scroll loop.
        mHandler.removeCallbacksAndMessages(null);
    }
}
