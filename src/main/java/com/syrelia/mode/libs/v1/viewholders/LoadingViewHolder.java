/*
 * Holds the list row shown while more items load, inflated from the loading layout under its own
 * view type -999; clicks on it do nothing, and show() makes the row visible.
 */
package com.syrelia.mode.libs.v1.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;

public class LoadingViewHolder extends RecyclerViewHolder {

    public static final int TYPE_LOAD_MORE = -999;

    public LoadingViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_list_loading, parent, TYPE_LOAD_MORE, false);
    }

    @Override
    public void onItemClick(View view, int viewType, int position, int rawPosition) {

    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

}
