package com.syrelia.mode.libs.v1.design;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.syrelia.mode.libs.v1.viewholders.LoadingViewHolder;

import java.util.List;

/**
 * Adapter over a list with a number of extra rows before the data (start offset) and after it
 * (end offset, e.g. the loading row). Adapter position p shows mDataSet.get(p - start offset).
 * Subclasses showing a loading row ask for the next page through mOnNextPageLoadListener.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mDataSet;

    private int mStartOffset;
    private int mEndOffset;

    /**
     * Whether more pages may be asked for; mLoadingNextPage is true while one is being loaded.
     */
    protected boolean mLoadingEnabled;
    protected boolean mLoadingNextPage;
    protected OnNextPageLoadListener mOnNextPageLoadListener;

    public interface OnNextPageLoadListener {
        void onLoadingNextPage(LoadingViewHolder holder);
    }

    /**
     * The list is kept, not copied: insert, addAll and clear change it.
     */
    public RecyclerArrayAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public int getItemCount() {
        return mStartOffset + mDataSet.size() + mEndOffset;
    }

    public void setStartOffset(int startOffset) {
        mStartOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        mEndOffset = endOffset;
    }

    public int getPositionInDataSet(int adapterPosition) {
        return adapterPosition - mStartOffset;
    }

    /**
     * Null for an index outside the data (an offset row).
     */
    public T getItemInDataSet(int index) {
        if (index < 0 || index >= mDataSet.size()) {
            return null;
        }
        return mDataSet.get(index);
    }

    /**
     * The last adapter position: with an end offset, the last extra row.
     */
    public int getLastItemIndex() {
        return getItemCount() - 1;
    }

    /**
     * Inserts at index in the data; the row appears at index plus the start offset.
     */
    public void insert(T item, int index) {
        mDataSet.add(index, item);
        notifyItemInserted(index + mStartOffset);
    }

    public void addAll(List<T> items) {
        int start = mDataSet.size();
        mDataSet.addAll(items);
        notifyItemRangeInserted(start + mStartOffset, items.size());
    }

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        mLoadingEnabled = loadingEnabled;
    }

    public void setLoadingNextPage(boolean loadingNextPage) {
        mLoadingNextPage = loadingNextPage;
    }

    public void setOnNextPageLoadListener(OnNextPageLoadListener listener) {
        mOnNextPageLoadListener = listener;
    }
}
