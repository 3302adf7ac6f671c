/*
 * Lists a shop's categories in an AdapterView, building each row through a CategoryViewHolder.
 * Tapping a row starts ItemsActivity with both the tapped category and the shop in a Bundle. The
 * shop's category list is handed straight to the ArrayAdapter, and the last row hides its
 * separator.
 */
package com.syrelia.mode.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syrelia.mode.ItemsActivity;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.viewholders.CategoryViewHolder;

public class ShopCategoriesListAdapter extends ArrayAdapter<Category> {

    private Shop mShop;

    public ShopCategoriesListAdapter(@NonNull Context context, Shop shop) {
        // The layout resource is 0 because getView builds its rows through the view holder, so
        // ArrayAdapter's own inflation is not used.
        super(context, 0, shop.getCategories());
        this.mShop = shop;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup container) {

        // A new holder and view are built on every call and the incoming convertView is not
        // reused.
        CategoryViewHolder viewHolder = new CategoryViewHolder(getContext(), container) {
            @Override
            public void onItemClick(View view, int viewType, int position, int rawPosition) {
                super.onItemClick(view, viewType, position, rawPosition);

                Category category = getItem(rawPosition);
                Bundle data = new Bundle();
                data.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", category);
                data.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT2", mShop);
                Activities.start(ShopCategoriesListAdapter.this.getContext(), ItemsActivity.class, data);
            }
        };
        // The adapter position and the raw position are the same here, as this list has no extra
        // rows.
        viewHolder.bindItem(position, position);
        viewHolder.bindObject(getItem(position));
        // Example: with 4 categories, only position 3 gets View.GONE, so no separator shows under
        // the last row.
        viewHolder.showSeparator(position == getCount() - 1? View.GONE : View.VISIBLE);

        // The holder is stored as the view's tag; getView itself never reads it back.
        convertView = viewHolder.itemView;
        convertView.setTag(viewHolder);

        return convertView;
    }
}
