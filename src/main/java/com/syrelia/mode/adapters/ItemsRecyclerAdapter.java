/*
 * Shows items mixed with ads in a RecyclerView, followed by a loading row. Each data-set entry is
 * a Row holding a type and an index into either the item list or the ad list, so item rows and ad
 * rows share one order while the objects stay in their own lists. setAds and insert both run
 * setUpAds, which puts each ad at its requested adapter position. Binding reads the Row and then
 * fetches the Item or Ad by its index. Binding the loading row can ask the next-page listener for
 * more.
 */
package com.syrelia.mode.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.mode.data.models.entities.Ad;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.syrelia.mode.libs.v1.viewholders.LoadingViewHolder;
import com.syrelia.mode.viewholders.AdViewHolder;
import com.syrelia.mode.viewholders.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemsRecyclerAdapter extends RecyclerArrayAdapter<ItemsRecyclerAdapter.Row, RecyclerViewHolder> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_AD = 2;

    /**
     * For TYPE_ITEM rows, index points into mItems; for TYPE_AD rows, it points into mAds.
     */
    class Row {

        private int type;
        private int index;
        private long id;

        Row(int type, int index, long id) {
            this.type = type;
            this.index = index;
            this.id = id;
        }

    }

    private OnItemClickListener mOnItemClickListener;
    private List<Item> mItems;
    private List<Ad> mAds;

    public ItemsRecyclerAdapter(Context context, List<Item> items) {
        super(context, new ArrayList<Row>());

        this.mItems = items;
        for (Item item : mItems) {
            // Rows start in item-list order with no ads; ads are placed only once setAds is
            // called.
            mDataSet.add(new Row(TYPE_ITEM, mItems.indexOf(item), item.getId()));
        }

        // Reserves one row after the data set for the loading row, which getItemViewType reports
        // at the last position.
        setEndOffset(1);
    }

    public void insert(Item item, int position) {
        // The item is always appended to mItems, whatever its display position, so its Row index
        // is its place in mItems rather than on screen. Only the Row is placed at position, and
        // setUpAds then moves any ad this insertion pushed down.
        mItems.add(item);
        super.insert(new Row(TYPE_ITEM, mItems.indexOf(item), item.getId()), position);
        setUpAds();
    }

    @Override
    public int getItemViewType(int position) {
        // the last position is the loading row
        if (position == getLastItemIndex()) {
            // TYPE_LOAD_MORE marks the loading row; onCreateViewHolder and onBindViewHolder match on it.
            return LoadingViewHolder.TYPE_LOAD_MORE;
        }

        // Converts the adapter position to a data-set index before the Row is read.
        position = getPositionInDataSet(position);

        Row row = getItemInDataSet(position);
        return row.type;
    }


    /**
     * Stores the list and places its ads right away; later calls to insert read mAds again through
     * setUpAds.
     */
    public void setAds(List<Ad> ads) {
        this.mAds = ads;
        setUpAds();
    }

    /**
     * Ads are walked in list order, so each lands on its own position and does not move the ones
     * placed before it.
     */
    private void setUpAds() {

        if (mAds != null) {

            for (int i = 0; i < mAds.size(); i++) {
                Ad ad = mAds.get(i);
                // prev is the row now at the ad's target position; if it is already an ad, nothing
                // is moved for this ad.
                Row prev = getItemInDataSet(getPositionInDataSet(ad.getPosition()));

                if (prev != null && prev.type != TYPE_AD) {
                    // An ad past the item count is skipped; the other ads in the list are still
                    // placed.
                    if (ad.getPosition() > mItems.size()) {
                        continue;
                    }

                    // An item inserted at or before this ad pushed it one row down; it is taken
                    // out there and placed back on its position.
                    Row next = getItemInDataSet(getPositionInDataSet(ad.getPosition()) + 1);
                    // Example: rows A,B,ad0,C have ad0 at position 2. Inserting item D at 1 gives
                    // A,D,B,ad0,C. Here prev is B and next is ad0 with index 0, so ad0 is removed
                    // from 3 and reinserted at 2, giving A,D,ad0,B,C.
                    if (next != null && next.type == TYPE_AD && next.index == i) {
                        mDataSet.remove(next);
                        notifyItemRemoved(ad.getPosition() + 1);
                    }

                    // The argument is a Row, so this resolves to the inherited insert rather than
                    // insert(Item, int), and it does not re-enter setUpAds.
                    insert(new Row(TYPE_AD, i, ad.getId()), ad.getPosition());
                }
            }
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerViewHolder viewHolder = null;

        switch (viewType) {

            case TYPE_ITEM:
                viewHolder = new ItemViewHolder(mContext, parent) {
                    @Override
                    public void onItemClick(View view, int viewType, int position, int rawPosition) {
                        super.onItemClick(view, viewType, position, rawPosition);

                        // rawPosition finds the Row, and its index picks the Item from mItems; ad
                        // rows use another holder, so the listener only ever receives items.
                        Row row = getItemInDataSet(rawPosition);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, mItems.get(row.index));
                        }
                    }
                };
                break;

            case TYPE_AD:
                viewHolder = new AdViewHolder(mContext, parent);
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
        Row row = getItemInDataSet(rawPosition);

        switch (viewType) {

            case TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.bindItem(position, rawPosition);
                // row.index selects from mItems here and from mAds for ad rows, so both lists must
                // still hold the objects the Rows point at.
                itemViewHolder.bindObject(mItems.get(row.index));
                break;

            case TYPE_AD:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.bindItem(position, rawPosition);
                adViewHolder.bindObject(mAds.get(row.index));
                break;

            case LoadingViewHolder.TYPE_LOAD_MORE:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.bindItem(position, rawPosition);

                // display loading indicator
                loadingViewHolder.itemView.setVisibility(mLoadingEnabled && mLoadingNextPage ? View.VISIBLE : View.INVISIBLE);

                // inform callback that we are loading another page
                if (mLoadingEnabled && !mLoadingNextPage && mOnNextPageLoadListener != null) {
                    // Binding the loading row is what triggers the next page. While
                    // mLoadingNextPage is true, the indicator shows and no further request is
                    // made. When idle, INVISIBLE hides the indicator but keeps the row's height.
                    mOnNextPageLoadListener.onLoadingNextPage(loadingViewHolder);
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Item item);
    }

}
