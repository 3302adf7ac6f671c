/*
 * Shows a paged, pull-to-refresh list of items for one sub-category, optionally limited to one
 * shop, and passes ads to the list adapter. setUp enqueues an ad request and the first page
 * request without waiting on either. Ads are kept in mAds and pushed into the adapter if it
 * already exists, so they appear whichever request finishes first. Three MainCallback instances
 * share one success path that rebuilds the adapter. Each adds its own handling: the first load
 * with an error retry, pull-to-refresh, and next-page appending that skips the rebuild.
 * mPageNumber tracks the last page requested.
 */
package com.syrelia.mode.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.syrelia.mode.ItemActivity;
import com.syrelia.mode.R;
import com.syrelia.mode.adapters.ItemsRecyclerAdapter;
import com.syrelia.mode.data.models.entities.Ad;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.data.net.api.responses.ApiPagination;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.syrelia.mode.libs.v1.viewholders.LoadingViewHolder;
import com.syrelia.mode.libs.v2.design.ProgressView;

import java.util.List;

public class ItemsListFragment extends BaseFragment implements RecyclerArrayAdapter.OnNextPageLoadListener {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progress_view) ProgressView mProgressView;

    private int mSubCategoryId;
    private Shop mShop;
    private int mShopId;
    /**
     * Last page number requested. It starts at 1 in setUp, is pre-incremented by each next-page
     * request, and is reset to 1 after a successful refresh.
     */
    private int mPageNumber;
    /**
     * Latest ads. This may still be null when the first adapter is built, because the ad request
     * can finish after the items request.
     */
    private List<Ad> mAds;
    private ItemsRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * The shop is optional. When it is null the key is left out, getExtras then reads null for it,
     * and setUp turns that into shop id 0.
     */
    public static ItemsListFragment newInstance(int subCategoryId, Shop shop) {
        ItemsListFragment fragment = new ItemsListFragment();
        Bundle args = new Bundle();
        args.putInt("com.syrelia.mode.intent.EXTRA_INT1", subCategoryId);
        if (shop != null)
            args.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtras(Bundle arguments) {
        super.getExtras(arguments);
        mSubCategoryId = arguments.getInt("com.syrelia.mode.intent.EXTRA_INT1");
        mShop = arguments.getParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_items;
    }

    @Override
    public void setUp() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mPageNumber = 1;
        // Shop id 0 is what the API receives when no shop was passed in.
        mShopId = mShop != null ? mShop.getId() : 0;

        loadAds();

        Api.getApiService()
                .getItems(mSubCategoryId, mPageNumber, mShopId)
                .enqueue(primaryCallback);

        // A refresh always asks for page 1 and uses secondaryCallback, so mPageNumber keeps its
        // old value until that request succeeds.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAds();
                Api.getApiService()
                        .getItems(mSubCategoryId, 1, mShopId)
                        .enqueue(secondaryCallback);
            }
        });
    }

    private void loadAds() {
        Api.getApiService().getAds().enqueue(new ApiCallback<List<Ad>>(getContext()) {
            @Override
            public void onApiSuccess(List<Ad> ads) {
                super.onApiSuccess(ads);
                mAds = ads;
                // The adapter exists only after the first item page arrives. If ads come first,
                // MainCallback picks them up from mAds instead.
                if (mRecyclerAdapter != null)
                    mRecyclerAdapter.setAds(ads);
            }
        });
    }

    /**
     * Called by the adapter when the list reaches its end. The flag set here is cleared by
     * moreCallback on both success and failure. Example: after page 1 is shown, the request is for
     * page 2 and mPageNumber stays 2 afterwards.
     */
    @Override
    public void onLoadingNextPage(LoadingViewHolder holder) {
        holder.show();
        mRecyclerAdapter.setLoadingNextPage(true);
        Api.getApiService()
                .getItems(mSubCategoryId, ++mPageNumber, mShopId)
                .enqueue(moreCallback);
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
    }

    /**
     * Shared success handling builds a new adapter from the page's data, dropping any earlier
     * pages. It also hides the progress view and refresh spinner and wires paging, ads and item
     * clicks. Failure only defers to ApiCallback.
     */
    private class MainCallback extends ApiCallback<ApiPagination<Item>> {

        MainCallback() {
            super(ItemsListFragment.this);
        }

        @Override
        public void onApiSuccess(ApiPagination<Item> pagination) {
            super.onApiSuccess(pagination);
            mProgressView.hide();
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerAdapter = new ItemsRecyclerAdapter(ItemsListFragment.this.getContext(), pagination.getData());
            mRecyclerAdapter.setLoadingEnabled(pagination.getCurrentPage() < pagination.getTotal() - 1);
            mRecyclerAdapter.setOnNextPageLoadListener(ItemsListFragment.this);
            mRecyclerAdapter.setAds(mAds);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mRecyclerAdapter.setOnItemClickListener(new ItemsRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, Item item) {
                    Activities.startWithParcelable(ItemsListFragment.this.getContext(), ItemActivity.class, null, item);
                }
            });
        }

        @Override
        public void onApiFailure(boolean onNetwork, String message) {
            super.onApiFailure(onNetwork, message);
        }
    }

    private MainCallback primaryCallback = new MainCallback() {
        @Override
        public void onApiSuccess(ApiPagination<Item> pagination) {
            super.onApiSuccess(pagination);

            // An empty first page leaves the progress view up as an empty state, with its spinner
            // and button hidden.
            if (pagination.getData().size() == 0) {
                mProgressView.show();
                mProgressView.hideLoading();
                mProgressView.hideButton();
            }
        }

        @Override
        public void onApiFailure(boolean onNetwork, String message) {
            super.onApiFailure(onNetwork, message);

            // On failure the progress view becomes an error panel. Its button resends the same
            // request with the current mPageNumber and this same callback, so retries can repeat
            // until one succeeds.
            mProgressView.hideLoading();
            mProgressView.showButton();
            mProgressView.showError(message);
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();
                    Api.getApiService()
                            .getItems(mSubCategoryId, mPageNumber, mShopId)
                            .enqueue(primaryCallback);
                }
            });
        }
    };

    private MainCallback secondaryCallback = new MainCallback() {
        @Override
        public void onApiSuccess(ApiPagination<Item> pagination) {
            super.onApiSuccess(pagination);
            // After a successful refresh the list holds page 1 again, so paging restarts from
            // there.
            mPageNumber = 1;
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressView.hide();
        }

        @Override
        public void onApiFailure(boolean onNetwork, String message) {
            super.onApiFailure(onNetwork, message);
            // Only the spinner is stopped on failure; the old adapter and its pages stay on
            // screen.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Appends the next page to the existing adapter. It does not call the MainCallback success
     * path, which would replace the adapter and drop the pages already loaded.
     */
    private MainCallback moreCallback = new MainCallback() {
        @Override
        public void onApiSuccess(ApiPagination<Item> pagination) {
            // An empty page is treated as the end of the list and turns paging off.
            if (pagination.getData().size() == 0) {
                mRecyclerAdapter.setLoadingEnabled(false);
            } else {
                // Both positions are read before inserting. If the last row was on screen, the
                // list scrolls to that row afterwards.
                int lastItemIndex = mRecyclerAdapter.getLastItemIndex();
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // getLastItemIndex is read again for every insert, because each insert moves it.
                for (Item item : pagination.getData())
                    mRecyclerAdapter.insert(item, mRecyclerAdapter.getLastItemIndex());

                if (lastItemIndex == lastVisibleItemPosition)
                    mRecyclerView.scrollToPosition(lastItemIndex);
            }

            // Clearing the flag and refreshing the last position lets the adapter redraw that row
            // without the loading state.
            mRecyclerAdapter.setLoadingNextPage(false);
            mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
        }

        @Override
        public void onApiFailure(boolean onNetwork, String message) {
            super.onApiFailure(onNetwork, message);
            // A failed page turns paging off for this adapter, so no more pages are requested
            // until a refresh or reload builds a new one.
            mRecyclerAdapter.setLoadingEnabled(false);
            mRecyclerAdapter.setLoadingNextPage(false);
            mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
        }
    };
}
