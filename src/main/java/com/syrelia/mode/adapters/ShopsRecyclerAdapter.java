/*
 * Shows a paged list of shops followed by a loading row. The constructor reserves one end slot,
 * and getItemViewType gives the last adapter position the loading type and every other position
 * TYPE_ITEM. onBindViewHolder shows the loading indicator only while a page is loading. When the
 * loading row is bound while loading is enabled and idle, it asks the next-page listener for more.
 * Taps on a shop row pass the Shop to the OnItemClickListener.
 */
package com.syrelia.mode.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.mode.data.models.entities.Ad;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.syrelia.mode.libs.v1.viewholders.LoadingViewHolder;
import com.syrelia.mode.viewholders.ShopViewHolder;

import java.util.List;

public class ShopsRecyclerAdapter extends RecyclerArrayAdapter<Shop, RecyclerViewHolder> {

    public static final int TYPE_ITEM = 1;

    private OnItemClickListener mOnItemClickListener;
    private List<Ad> ads;

    public ShopsRecyclerAdapter(Context context, List<Shop> shops) {
        super(context, shops);
        // Reserves one row after the shops for the loading indicator that getItemViewType reports
        // as TYPE_LOAD_MORE.
        setEndOffset(1);
    }

    @Override
    public int getItemViewType(int position) {

        // the last position is the loading row
        if (position == getLastItemIndex()) {
            // Only the last adapter position takes this type; every other position is a shop row.
            return LoadingViewHolder.TYPE_LOAD_MORE;
        }

        return TYPE_ITEM;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerViewHolder viewHolder = null;

        switch (viewType) {

            case TYPE_ITEM:
                viewHolder = new ShopViewHolder(mContext, parent) {
                    @Override
                    public void onItemClick(View view, int viewType, int position, int rawPosition) {
                        super.onItemClick(view, viewType, position, rawPosition);

                        // The listener receives the Shop itself, and taps are ignored while no
                        // listener is set.
                        Shop shop = getItemInDataSet(position);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, shop);
                        }
                    }
                };
                break;

            case LoadingViewHolder.TYPE_LOAD_MORE:
                viewHolder = new LoadingViewHolder(mContext, parent);
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        int rawPosition = getPositionInDataSet(position);

        switch (viewType) {

            case TYPE_ITEM:
                ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
                // Here the shop is looked up by the adapter position, while bindItem gets both
                // position and rawPosition.
                Shop shop = getItemInDataSet(position);
                shopViewHolder.bindItem(position, rawPosition);
                shopViewHolder.bindObject(shop);
                break;

            case LoadingViewHolder.TYPE_LOAD_MORE:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.bindItem(position, rawPosition);

                // display loading indicator
                loadingViewHolder.itemView.setVisibility(mLoadingEnabled && mLoadingNextPage ? View.VISIBLE : View.INVISIBLE);

                // inform callback that we are loading another page
                if (mLoadingEnabled && !mLoadingNextPage && mOnNextPageLoadListener != null) {
                    // The request comes from binding, that is, when the loading row is shown.
                    // While mLoadingNextPage is true, the indicator is visible and later binds
                    // make no further request. When loading is disabled, the row stays INVISIBLE
                    // and never asks.
                    mOnNextPageLoadListener.onLoadingNextPage(loadingViewHolder);
                }
                break;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, Shop shop);
    }

}
