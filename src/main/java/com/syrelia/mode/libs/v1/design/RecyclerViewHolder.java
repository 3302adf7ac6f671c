/*
 * A base ViewHolder that inflates its own item layout and caches the view type, both positions and
 * a bound object. It reports clicks on the item view with those cached values through onItemClick.
 * Subclasses call bindItem and bindObject while binding and override onItemClick to react.
 */
package com.syrelia.mode.libs.v1.design;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected Context mContext;
    protected int mLayoutId;

    protected int mViewType;
    protected boolean isClickable;

    protected int mPositionInDataSet;
    protected int mPositionAbsolute;

    protected T mObject; // cache the data relative to this recycler view

    /**
     * Leaves mContext and mLayoutId unset and attaches no click listener.
     */
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder(Context context, int layout, ViewGroup parent) {
        // Inflating with attach set to false lets RecyclerView add the item view itself.
        super(LayoutInflater.from(context).inflate(layout, parent, false));
        this.mContext = context;
        this.mLayoutId = layout;
    }

    public RecyclerViewHolder(Context context, int layout, ViewGroup parent, int viewType) {
        this(context, layout, parent, viewType, false);
    }

    public RecyclerViewHolder(Context context, int layout, ViewGroup parent, final int viewType, boolean isClickable) {
        this(context, layout , parent);

        this.mViewType = viewType;
        this.isClickable = isClickable;

        // A holder created as non-clickable also has its item view disabled; setClickable changes
        // only the listener later, not the enabled state.
        itemView.setEnabled(this.isClickable);
        if(this.isClickable) itemView.setOnClickListener(this);
    }

    public void setClickable(boolean clickable) {
        this.isClickable = clickable;
        if(this.isClickable) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(null);
        }
    }

    public void bindItem(int positionAbsolute, int positionInDataSet) {
        this.mPositionInDataSet = positionInDataSet;
        this.mPositionAbsolute = positionAbsolute;
    }

    public void bindObject(T data) { this.mObject = data; }

    public int getViewType() { return mViewType; }

    @Override
    public void onClick(View v) {
        // Reports the positions from the last bindItem call, so they are out of date if the holder
        // was not bound again.
        onItemClick(v, mViewType, mPositionAbsolute, mPositionInDataSet);
    }

    public void onItemClick(View v, int type, int absolute, int position) {

    }

    public void onDetach() {

    }

}
