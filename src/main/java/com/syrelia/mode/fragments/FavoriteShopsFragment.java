/*
 * Shows the user's favorite shops in a list fetched from the API. Every request sends the locally
 * cached favorites from Favorites as JSON. setUp makes the first request, and pull-to-refresh and
 * next-page loading repeat it with their own callbacks. All three callbacks extend
 * FavoritesCallback, whose success handler replaces mRecyclerAdapter with a new adapter holding
 * the returned shops. The next-page callback skips that handler and appends to the existing
 * adapter instead. Tapping a shop opens ShopActivity with that shop as a parcelable extra.
 */
package com.syrelia.mode.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.syrelia.mode.R;
import com.syrelia.mode.ShopActivity;
import com.syrelia.mode.adapters.ShopsRecyclerAdapter;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.syrelia.mode.libs.v1.viewholders.LoadingViewHolder;
import com.syrelia.mode.libs.v2.design.ProgressView;
import com.syrelia.mode.utils.JsonUtils;

import java.util.List;

/**
 * Each new adapter built in FavoritesCallback registers this fragment as its next-page listener,
 * so the adapter is what calls onLoadingNextPage.
 */
public class FavoriteShopsFragment extends BaseFragment implements RecyclerArrayAdapter.OnNextPageLoadListener {

    public static FavoriteShopsFragment newInstance() {
        return new FavoriteShopsFragment();
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ShopsRecyclerAdapter mRecyclerAdapter;
    /**
     * Kept as a field because moreCallback reads the last visible position from it.
     */
    private LinearLayoutManager mLayoutManager;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_favorite_shops;
    }

    @Override
    public void setUp() {
        // The layout manager is set before any request, so whichever callback attaches the adapter
        // finds the RecyclerView ready to lay it out.
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The JSON is built from Favorites when the call is made, so each request reflects the
        // cache at that moment.
        Api.getApiService().getFavoriteShops(JsonUtils.toJson(Favorites.getFavoriteShops())).enqueue(primaryCallback);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh rebuilds the adapter through FavoritesCallback, replacing the list
                // instead of appending to it.
                Api.getApiService().getFavoriteShops(JsonUtils.toJson(Favorites.getFavoriteShops())).enqueue(secondaryCallback);
            }
        });
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);
    }

    @Override
    public void onLoadingNextPage(LoadingViewHolder holder) {
        // Shows the holder's loading row and flags the adapter before the request; moreCallback
        // clears the flag on both success and failure.
        holder.show();
        mRecyclerAdapter.setLoadingNextPage(true);
        Api.getApiService().getFavoriteShops(JsonUtils.toJson(Favorites.getFavoriteShops())).enqueue(moreCallback);
    }

    // Callbacks
    // =========================================================================

    // region // page 1
    // ----------------

    private FavoritesCallback primaryCallback = new FavoritesCallback() {

        // The base handler runs first so the adapter exists. An empty result then shows the
        // progress view with neither spinner nor button, as an empty state over the empty list.
        @Override
        public void onApiSuccess(List<Shop> newData) {
            super.onApiSuccess(newData);

            if (newData.size() == 0) {
                mProgressView.show();
                mProgressView.hideLoading();
                mProgressView.hideButton();
            }
        }

        @Override
        public void onApiFailure(boolean isNetworkError, String error) {
            super.onApiFailure(isNetworkError, error);
            // A failure leaves any existing list as it was and swaps the spinner for the error
            // text and a retry button.
            mProgressView.hideLoading();
            mProgressView.showButton();
            mProgressView.showError(error);

            // A retry re-sends the same request with primaryCallback. A second failure installs
            // this listener again, and a success goes through the empty-result check again.
            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView view) {
                    mProgressView.show();
                    Api.getApiService().getFavoriteShops(JsonUtils.toJson(Favorites.getFavoriteShops())).enqueue(primaryCallback);
                }
            });
        }
    };

    // endregion

    // region // refresh
    // -----------------

    private FavoritesCallback secondaryCallback = new FavoritesCallback() {
        @Override
        public void onApiSuccess(List<Shop> newData) {
            super.onApiSuccess(newData);
            mSwipeRefreshLayout.setRefreshing(false);
            // Hiding the progress view here also clears an empty state or error left on screen by
            // the first load.
            mProgressView.hide();
        }

        @Override
        public void onApiFailure(boolean isNetworkError, String error) {
            super.onApiFailure(isNetworkError, error);
            // On failure the previous adapter and its shops stay in place; only the refresh
            // spinner stops.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };
    
    // endregion

    // region // more
    // --------------

    private FavoritesCallback moreCallback = new FavoritesCallback() {

        // Does not call the base handler, so the current adapter is kept and the new shops are
        // appended rather than replacing the list.
        @Override
        public void onApiSuccess(List<Shop> newData) {
            // An empty page switches off further next-page loading.
            if (newData.size() == 0) {
                // end of the list
                mRecyclerAdapter.setLoadingEnabled(false);
            }
            else {
                // Read before inserting. If the old last item was the last visible row, the list
                // scrolls back to it afterwards; for example, with last index 9 and last visible
                // position 9, inserting three shops then calls scrollToPosition(9).
                int lastItemIndex = mRecyclerAdapter.getLastItemIndex();
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                for (Shop shop : newData) {
                    // getLastItemIndex is read again on every pass, so each shop goes at the index
                    // it reports after the previous insert.
                    mRecyclerAdapter.insert(shop, mRecyclerAdapter.getLastItemIndex());
                }
                if (lastItemIndex == lastVisibleItemPosition) {
                    mRecyclerView.scrollToPosition(lastItemIndex);
                }
            }
            // Runs after both branches so the row at the last index is redrawn with loading
            // cleared.
            mRecyclerAdapter.setLoadingNextPage(false);
            mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
        }

        @Override
        public void onApiFailure(boolean isNetworkError, String error) {
            super.onApiFailure(isNetworkError, error);
            // A failed page turns paging off instead of retrying it.
            mRecyclerAdapter.setLoadingEnabled(false);
            mRecyclerAdapter.setLoadingNextPage(false);
            mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
        }
    };

    // endregion

    private class FavoritesCallback extends ApiCallback<List<Shop>> {

        FavoritesCallback() {
            super(FavoriteShopsFragment.this);
        }

        @Override
        public void onApiSuccess(List<Shop> data) {
            super.onApiSuccess(data);
            mProgressView.hide();
            mSwipeRefreshLayout.setRefreshing(false);

            // Each success drops the previous adapter, and with it any appended pages, and starts
            // a new one from this response with paging disabled.
            mRecyclerAdapter = new ShopsRecyclerAdapter(getContext(), data);
            mRecyclerAdapter.setLoadingEnabled(false);
            mRecyclerAdapter.setOnNextPageLoadListener(FavoriteShopsFragment.this);
            mRecyclerView.setAdapter(mRecyclerAdapter);

            mRecyclerAdapter.setOnItemClickListener(new ShopsRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Shop shop) {
                    Bundle extras = new Bundle();
                    // This is the same extra key HomeItemFragment.onLogoClick uses when it opens
                    // ShopActivity.
                    extras.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", shop);
                    Activities.start(getContext(), ShopActivity.class, extras);
                }
            });
        }

        @Override
        public void onApiFailure(boolean isNetworkError, String error) {
            super.onApiFailure(isNetworkError, error);
        }
    }

}
