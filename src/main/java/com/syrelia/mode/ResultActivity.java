/*
 * Shows search results for a SearchFilter taken from the intent, as either a shop list or an item
 * list, with ads mixed in. setUp chooses the request from the filter's target and also starts
 * loadAds, so the two requests race. Whichever arrives first, the adapter still gets the ads.
 * loadAds stores them in mAds for an adapter not yet built and pushes them into one that already
 * exists. Tapping a result opens ShopActivity or ItemActivity, and the filter button opens
 * FilterActivity with the current filter.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrelia.mode.adapters.ItemsRecyclerAdapter;
import com.syrelia.mode.adapters.ShopsRecyclerAdapter;
import com.syrelia.mode.data.models.SearchFilter;
import com.syrelia.mode.data.models.entities.Ad;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v2.design.ProgressView;
import com.syrelia.mode.libs.v2.ui.BaseActivity;

import java.util.List;

public class ResultActivity extends BaseActivity {
    @BindView(R.id.filter_button)
    FloatingActionButton mFilterButton;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * Read in setUp. When it is null, no result request is made and only the ad request runs.
     */
    private SearchFilter mSearchFilter;
    private LinearLayoutManager mLayoutManager;
    private ItemsRecyclerAdapter mItemsRecyclerAdapter;
    private ShopsRecyclerAdapter mShopsRecyclerAdapter;
    /**
     * Null until loadAds succeeds. Each adapter receives whatever value this holds when it is
     * built.
     */
    private List<Ad> mAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mSearchFilter = getIntent().getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT");

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        if (mSearchFilter != null) {
            switch (mSearchFilter.getTarget()) {
                case SearchFilter.TARGET_SHOP:
                    loadShops();
                    break;
                case SearchFilter.TARGET_ITEM:
                    loadItems();
                    break;
            }
        }

        loadAds();
    }

    @OnClick(R.id.filter_button)
    void onFilterClick() {
        Intent intent = new Intent(getContext(), FilterActivity.class);
        // Sends the current filter under the same extra key that setUp reads.
        intent.putExtra("com.syrelia.mode.intent.EXTRA_OBJECT", mSearchFilter);
        startActivity(intent);
    }

    private void loadShops() {
        // Sends name, target, region, city, category and subcategory. Unlike loadItems, it does
        // not send a shop ID or a price range.
        Api.getApiService().filterShops(mSearchFilter.getName(), mSearchFilter.getTarget(),
                mSearchFilter.getRegionId(), mSearchFilter.getCityId(),
                mSearchFilter.getCategoryId(), mSearchFilter.getSubCategoryId())
                .enqueue(new ApiCallback<List<Shop>>(getContext()) {
                    @Override
                    public void onApiSuccess(List<Shop> shops) {
                        super.onApiSuccess(shops);
                        mProgressView.hide();
                        mShopsRecyclerAdapter = new ShopsRecyclerAdapter(ResultActivity.this.getContext(), shops);
                        mShopsRecyclerAdapter.setLoadingEnabled(false);
                        mShopsRecyclerAdapter.setAds(mAds);
                        mShopsRecyclerAdapter.setOnItemClickListener(new ShopsRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Shop shop) {
                                Bundle extras = new Bundle();
                                extras.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", shop);
                                // ShopActivity gets both the shop and the branch matched to the
                                // filter's region and city.
                                extras.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT2", shop.getBranchByRegionOrCity(mSearchFilter.getRegionId(), mSearchFilter.getCityId()));
                                Activities.start(ResultActivity.this.getContext(), ShopActivity.class, extras);
                            }
                        });
                        mRecyclerView.setAdapter(mShopsRecyclerAdapter);
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String message) {
                        super.onApiFailure(isNetworkError, message);
                        // On failure the progress view stays visible and its spinner gives way to
                        // the message and a button. Retry calls show() to put the view back into
                        // loading before the request repeats.
                        mProgressView.hideLoading();
                        mProgressView.showButton();
                        mProgressView.showError(message);
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView progressView) {
                                mProgressView.show();
                                loadShops();
                            }
                        });
                    }
                });
    }

    private void loadItems() {
        // Adds the shop ID and the minimum and maximum price to the fields that loadShops sends.
        Api.getApiService().filterItems(mSearchFilter.getName(), mSearchFilter.getTarget(),
                mSearchFilter.getRegionId(), mSearchFilter.getCityId(),
                mSearchFilter.getCategoryId(), mSearchFilter.getSubCategoryId(),
                mSearchFilter.getShopId(), mSearchFilter.getMinPrice(),
                mSearchFilter.getMaxPrice()).enqueue(new ApiCallback<List<Item>>(getContext()) {
            @Override
            public void onApiSuccess(List<Item> items) {
                super.onApiSuccess(items);
                mProgressView.hide();
                mItemsRecyclerAdapter = new ItemsRecyclerAdapter(ResultActivity.this.getContext(), items);
                mItemsRecyclerAdapter.setLoadingEnabled(false);
                mItemsRecyclerAdapter.setAds(mAds);
                mRecyclerView.setAdapter(mItemsRecyclerAdapter);

                mItemsRecyclerAdapter.setOnItemClickListener(new ItemsRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Item item) {
                        Activities.startWithParcelable(ResultActivity.this.getContext(), ItemActivity.class, null, item);
                    }
                });
            }

            @Override
            public void onApiFailure(boolean isNetworkError, String message) {
                super.onApiFailure(isNetworkError, message);
                mProgressView.hideLoading();
                mProgressView.showButton();
                mProgressView.showError(message);
                mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ProgressView progressView) {
                        // Same retry pattern as loadShops: reset the view to loading, then resend
                        // the whole item query.
                        mProgressView.show();
                        loadItems();
                    }
                });
            }
        });
    }

    private void loadAds() {
        // Runs whatever the filter is. There is no failure override, so a failed request leaves
        // mAds null and the lists carry no ads.
        Api.getApiService().getAds().enqueue(new ApiCallback<List<Ad>>(getContext()) {
            @Override
            public void onApiSuccess(List<Ad> ads) {
                super.onApiSuccess(ads);
                mAds = ads;

                // setUp builds at most one adapter. The else-if reaches the shop adapter only when
                // no item adapter exists; if neither exists, the ads wait in mAds.
                if (mItemsRecyclerAdapter != null) {
                    mItemsRecyclerAdapter.setAds(ads);
                } else if (mShopsRecyclerAdapter != null) {
                    mShopsRecyclerAdapter.setAds(ads);
                }
            }
        });
    }
}
