/*
 * Shows the user's favorite items in a list. The locally stored favorites are serialized to JSON,
 * sent to the favorites API, and the items it returns are rendered. setUp sends the first request
 * and wires pull-to-refresh, and the three callbacks all build on FavoritesCallback. The
 * first-load callback adds an empty state and a retry button, the refresh callback only clears
 * indicators, and the page callback appends to the existing adapter instead of replacing it.
 */
package com.syrelia.mode.fragments;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.syrelia.mode.ItemActivity;
import com.syrelia.mode.R;
import com.syrelia.mode.adapters.ItemsRecyclerAdapter;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v1.ui.BaseFragment;
import com.syrelia.mode.libs.v1.viewholders.LoadingViewHolder;
import com.syrelia.mode.libs.v2.design.ProgressView;
import com.syrelia.mode.utils.JsonUtils;

import java.util.List;

@SuppressWarnings("ALL")
public class FavoriteItemsFragment extends BaseFragment implements RecyclerArrayAdapter.OnNextPageLoadListener {

	/**
	 * ButterKnife fills these three views when the layout is bound, and the callbacks below assume
	 * binding has already happened.
	 */
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	@BindView(R.id.progress_view)
	ProgressView mProgressView;

	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Created in setUp, and read by moreCallback to decide whether to scroll after appending.
	 */
	private LinearLayoutManager       mLayoutManager;
	/**
	 * Null until the first successful response. After that, every success from a FavoritesCallback
	 * replaces it, except moreCallback, which appends to the current one.
	 */
	private ItemsRecyclerAdapter  mRecyclerAdapter;

	/**
	 * Used for the first load and for retries from the error button, and it enqueues itself again
	 * on each retry.
	 */
	private FavoritesCallback primaryCallback = new FavoritesCallback() {
		@Override
		public void onApiSuccess(List<Item> resource) {
			super.onApiSuccess(resource);

			// The base call has already hidden the progress view and installed an empty adapter.
			// Showing the view again with neither spinner nor button turns it into the empty
			// state.
			if (resource.size() == 0) {
				mProgressView.show();
				mProgressView.hideLoading();
				mProgressView.hideButton();
			}
		}

		@Override
		public void onApiFailure(boolean isNetworkError, String message) {
			super.onApiFailure(isNetworkError, message);

			mProgressView.hideLoading();
			mProgressView.showButton();
			mProgressView.showError(message);
			// The retry rebuilds the favorites JSON when the button is clicked, so the request
			// reflects whatever is stored at that moment.
			mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
				@Override
				public void onButtonClick(ProgressView progressView) {
					mProgressView.show();
					Api.getApiService().getFavoriteItems(JsonUtils.toJson(Favorites.getFavoriteItems())).enqueue(primaryCallback);
				}
			});
		}
	};

	/**
	 * Used for pull-to-refresh. On failure it only stops the spinner and leaves the current list
	 * in place.
	 */
	private FavoritesCallback secondaryCallback = new FavoritesCallback() {
		@Override
		public void onApiSuccess(List<Item> resource) {
			super.onApiSuccess(resource);

			mSwipeRefreshLayout.setRefreshing(false);
			mProgressView.hide();
		}

		@Override
		public void onApiFailure(boolean isNetworkError, String message) {
			super.onApiFailure(isNetworkError, message);

			mSwipeRefreshLayout.setRefreshing(false);
		}
	};

	/**
	 * Does not call super, so the adapter is kept and new items are appended to it rather than
	 * replacing it.
	 */
	private FavoritesCallback moreCallback = new FavoritesCallback() {
		@Override
		public void onApiSuccess(List<Item> resource) {

			if (resource.size() == 0) {
				mRecyclerAdapter.setLoadingEnabled(false);
			} else {
				// Both positions are read before inserting, so the check below compares the state
				// from before the append.
				int lastIndex = mRecyclerAdapter.getLastItemIndex();
				int lastVisible = mLayoutManager.findLastVisibleItemPosition();

				for (Item item : resource) {
					// getLastItemIndex is read again on each pass, so the items are inserted in
					// response order as the list grows.
					mRecyclerAdapter.insert(item, mRecyclerAdapter.getLastItemIndex());
				}

				// Scrolls only if the last row was visible before the append, so a user reading
				// earlier rows is not moved.
				if (lastIndex == lastVisible) {
					mRecyclerView.scrollToPosition(lastIndex);
				}
			}
			// Clears the in-progress flag set in onLoadingNextPage and redraws the last row to
			// match it.
			mRecyclerAdapter.setLoadingNextPage(false);
			mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
		}

		@Override
		public void onApiFailure(boolean isNetworkError, String message) {
			super.onApiFailure(isNetworkError, message);

			// A failure turns next-page loading off and also clears the in-progress flag.
			mRecyclerAdapter.setLoadingEnabled(false);
			mRecyclerAdapter.setLoadingNextPage(false);

			mRecyclerAdapter.notifyItemChanged(mRecyclerAdapter.getLastItemIndex());
		}
	};

	public static FavoriteItemsFragment newInstance() {
		return new FavoriteItemsFragment();
	}

	@Override
	public void setUp() {
		mLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// The request body is the whole stored favorites list as JSON, and every request in this
		// fragment builds it the same way.
		Api.getApiService().getFavoriteItems(JsonUtils.toJson(Favorites.getFavoriteItems())).enqueue(primaryCallback);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Api.getApiService().getFavoriteItems(JsonUtils.toJson(Favorites.getFavoriteItems())).enqueue(secondaryCallback);
			}
		});
	}

	@Override
	public void onLoadingNextPage(LoadingViewHolder loadingHolder) {
		loadingHolder.show();
		// Marks a page request as in flight, and moreCallback clears this flag on both success and
		// failure.
		mRecyclerAdapter.setLoadingNextPage(true);

		// Sends the same full favorites list with no page offset.
		Api.getApiService().getFavoriteItems(JsonUtils.toJson(Favorites.getFavoriteItems())).enqueue(moreCallback);
	}

	@Override
	public void onBroadcastReceived(Intent intent, String action) {
		super.onBroadcastReceived(intent, action);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_favorite_items;
	}

	/**
	 * On success it hides the progress view, stops the refresh spinner and installs a new adapter
	 * built from the response, with next-page loading disabled and taps opening ItemActivity with
	 * the tapped item.
	 */
	private class FavoritesCallback extends ApiCallback<List<Item>> {

		FavoritesCallback() {
			super(FavoriteItemsFragment.this);
		}

		@Override
		public void onApiSuccess(List<Item> resource) {
			super.onApiSuccess(resource);

			mProgressView.hide();
			mSwipeRefreshLayout.setRefreshing(false);

			mRecyclerAdapter = new ItemsRecyclerAdapter(getContext(), resource);
			mRecyclerAdapter.setLoadingEnabled(false);
			mRecyclerAdapter.setOnNextPageLoadListener(FavoriteItemsFragment.this);
			mRecyclerView.setAdapter(mRecyclerAdapter);


			mRecyclerAdapter.setOnItemClickListener(new ItemsRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, Item item) {
					Activities.startWithParcelable(getContext(), ItemActivity.class, null, item);
				}
			});
		}

		@Override
		public void onApiFailure(boolean isNetworkError, String message) {
			super.onApiFailure(isNetworkError, message);
		}
	}
}
