/*
 * Lists home-screen categories in a RecyclerView, with an optional featured pager as the first
 * row. When the Home content reports featured items, the constructor reserves a start offset of
 * one, getItemViewType returns TYPE_PAGER for row 0, and onCreateViewHolder builds a
 * FeaturedViewHolder from the shared FragmentManager and Home object. A tap on a category row
 * opens ItemsActivity with that category in a Bundle. Only category rows are bound in
 * onBindViewHolder.
 */
package com.syrelia.mode.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.mode.ItemsActivity;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.viewholders.CategoryViewHolder;
import com.syrelia.mode.viewholders.FeaturedViewHolder;

import java.util.ArrayList;

public class HomeRecyclerAdapter extends RecyclerArrayAdapter<Category, RecyclerViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PAGER = 2;

    private FragmentManager mFragmentManager;
    private Home mHomeContent;

    public HomeRecyclerAdapter(Context context, Home homeContent, FragmentManager fm) {
        // A Home with no categories gets an empty list instead of null, so the base adapter always
        // receives a list.
        super(context, homeContent.getCategories() == null? new ArrayList<Category>() : homeContent.getCategories());
        this.mFragmentManager = fm;
        this.mHomeContent = homeContent;
        // The offset and the position-0 check in getItemViewType both test the featured count, so
        // they agree on whether row 0 is the pager.
        setStartOffset(mHomeContent.getFeaturedItemsCount() > 0 ? 1 : 0);
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHomeContent.getFeaturedItemsCount() > 0) {
            return TYPE_PAGER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerViewHolder viewHolder = null;

        switch (viewType) {

            case TYPE_ITEM:
                viewHolder = new CategoryViewHolder(mContext, parent) {
                    @Override
                    public void onItemClick(View view, int viewType, int position, int rawPosition) {
                        super.onItemClick(view, viewType, position, rawPosition);

                        // rawPosition indexes the category list itself rather than the adapter
                        // rows, so the pager row does not shift the lookup. The category goes to
                        // ItemsActivity as a Parcelable under the EXTRA_OBJECT1 key.
                        Category category = getItemInDataSet(rawPosition);
                        Bundle data = new Bundle();
                        data.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", category);
                        Activities.start(mContext, ItemsActivity.class, data);
                    }
                };
                break;

            case TYPE_PAGER:
                viewHolder = new FeaturedViewHolder(mContext, parent, mFragmentManager, mHomeContent);
                break;

        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        int rawPosition = getPositionInDataSet(position);

        // Only TYPE_ITEM rows are bound here; the pager row gets its content when its
        // FeaturedViewHolder is created.
        switch (viewType) {

            case TYPE_ITEM:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.bindItem(position, rawPosition);
                categoryViewHolder.bindObject(getItemInDataSet(rawPosition));
                break;
        }
    }

}
