/*
 * Search-filter screen that restores a SearchFilter from the launching intent into its radio
 * buttons, text fields and five searchable pickers, then builds a new SearchFilter from them and
 * hands it to ResultActivity. Pickers come in parent/child pairs, category to subcategory and city
 * to region: choosing a parent replaces the child's list with the parent's children, and clearing
 * a parent clears and reloads the child. The activity is every picker's PickerCallback, so its
 * callback methods branch on the view id to reach the right picker. The shop and price sections
 * are shown only while the items target is checked.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.syrelia.mode.data.models.SearchFilter;
import com.syrelia.mode.data.models.entities.Category;
import com.syrelia.mode.data.models.entities.City;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.models.entities.Region;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.models.entities.SubCategory;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.libs.v1.helpers.Utilities;
import com.syrelia.mode.libs.v1.picker.Picker;
import com.syrelia.mode.libs.v2.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity implements Picker.PickerCallback {
    @BindView(R.id.shops_radio)
    RadioButton mShopsButton;
    @BindView(R.id.items_radio)
    RadioButton mItemsButton;
    @BindView(R.id.name)
    AppCompatEditText mNameView;
    @BindView(R.id.shop_filter)
    View mShopFilter;
    @BindView(R.id.price_filter)
    View mPriceFilter;
    @BindView(R.id.min_price)
    AppCompatEditText mMinPriceView;
    @BindView(R.id.max_price)
    AppCompatEditText mMaxPriceView;

    /**
     * Snapshot from Home.getCurrentHome, taken in setUp before setUpPickers reads its categories
     * and shops.
     */
    Home mHomeContent;
    /**
     * Holds the incoming filter during setUp (null when the intent has none), and is replaced by
     * the newly built filter in onFilterClick.
     */
    SearchFilter mSearchFilter;

    Picker<Category> mCategoryPicker;
    Picker<SubCategory> mSubCategoryPicker;
    Picker<City> mCityPicker;
    Picker<Region> mRegionPicker;
    Picker<Shop> mShopPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
    }

    @Override
    protected void setUp() {
        super.setUp();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_30dp);
        mHomeContent = Home.getCurrentHome();
        // Both sections start shown, since the search targets items unless shops is checked;
        // checking the shops button below fires onCheckedChanged, which hides them.
        mShopFilter.setVisibility(View.VISIBLE);
        mPriceFilter.setVisibility(View.VISIBLE);
        // Same extra key onFilterClick writes, so a filter passed back to this screen restores the
        // last search.
        mSearchFilter = getIntent().getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT");

        // Must run after mHomeContent and mSearchFilter are set, because it reads both.
        setUpPickers();

        if (mSearchFilter != null) {
            // A stored price of 0 means no bound and is shown as an empty field; onFilterClick
            // reads an empty field back as 0, so for example a filter with minPrice 0 and maxPrice
            // 500 round-trips as "" and "500".
            mMinPriceView.setText(mSearchFilter.getMinPrice() == 0 ? ""
                    : String.valueOf(mSearchFilter.getMinPrice()));

            mMaxPriceView.setText(mSearchFilter.getMaxPrice() == 0 ? ""
                    : String.valueOf(mSearchFilter.getMaxPrice()));

            mShopsButton.setChecked(mSearchFilter.getTarget() == SearchFilter.TARGET_SHOP);
            // When neither target value matches, both buttons stay unchecked, and onFilterClick
            // then treats the search as items.
            mItemsButton.setChecked(mSearchFilter.getTarget() == SearchFilter.TARGET_ITEM);
            mNameView.setText(mSearchFilter.getName());
        }
    }

    private void setUpPickers() {
        mCategoryPicker = new Picker<Category>(this, R.id.category, this) {
            @Override
            public void onSelected(Category category) {
                // The anonymous onSelected reads mSubCategoryPicker, which is assigned only
                // further down, so no category selection may fire before then.
                super.onSelected(category);
                mSubCategoryPicker.clearSelected();
                // The old subcategory is cleared first, so a subcategory from the previous
                // category never stays selected.
                mSubCategoryPicker.setData(category.getSubCategories());
            }
        };
        mCategoryPicker.setSearchEnabled(true);
        mCategoryPicker.setData(mHomeContent.getCategories());

        mSubCategoryPicker = new Picker<>(this, R.id.subcategory, this);
        mSubCategoryPicker.setSearchEnabled(true);

        mCityPicker = new Picker<City>(this, R.id.city, this) {
            @Override
            public void onSelected(City city) {
                super.onSelected(city);
                mRegionPicker.clearSelected();
                mRegionPicker.setData(city.getRegions());
            }
        };
        mCityPicker.setSearchEnabled(true);
        // City data is not preset; loading goes through onDataSetLoading, which fetches cities
        // from the API.
        mCityPicker.loadData();

        mRegionPicker = new Picker<>(this, R.id.region, this);
        mRegionPicker.setSearchEnabled(true);

        mShopPicker = new Picker<>(this, R.id.shop, this);
        mShopPicker.setSearchEnabled(true);
        mShopPicker.setData(mHomeContent.getShops());

        // Parents are restored before their children, so a parent's onSelected, which clears the
        // child, runs before the child's saved selection is applied rather than after.
        if (mSearchFilter != null) {
            mCategoryPicker.setSelected(mSearchFilter.getCategory());
            mSubCategoryPicker.setSelected(mSearchFilter.getSubCategory());
            mCityPicker.setSelected(mSearchFilter.getCity());
            mRegionPicker.setSelected(mSearchFilter.getRegion());
            mShopPicker.setSelected(mSearchFilter.getShop());
        }
    }

    @OnCheckedChanged({R.id.shops_radio, R.id.items_radio})
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching buttons fires once for the button losing its check and once for the one
        // gaining it; acting only on the checked one updates the sections once, hiding them for
        // shops and showing them for items.
        if (isChecked) {
            mShopFilter.setVisibility(buttonView.getId() == R.id.shops_radio ? View.GONE : View.VISIBLE);
            mPriceFilter.setVisibility(buttonView.getId() == R.id.shops_radio ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDataSetLoading(Picker picker, View view, boolean isUserInput, String input) {
        switch (view.getId()) {
            case R.id.city:
                // The picker keeps its old data on failure; only the base callback's handling
                // runs.
                Api.getApiService().getCities().enqueue(new ApiCallback<List<City>>(getContext()) {
                    @Override
                    public void onApiSuccess(List<City> cities) {
                        super.onApiSuccess(cities);
                        mCityPicker.setData(cities);
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String msg) {
                        super.onApiFailure(isNetworkError, msg);
                    }
                });
                break;
            // Regions and subcategories get their real lists from the parent's onSelected, so a
            // load on its own yields an empty list.
            case R.id.region:
                mRegionPicker.setData(new ArrayList<>());
                break;
            case R.id.subcategory:
                mSubCategoryPicker.setData(new ArrayList<>());
                break;
        }
    }

    @Override
    public void onSearchInputChanged(Picker picker, View view, String input) {
        switch (view.getId()) {
            case R.id.category:
                mCategoryPicker.filterData(input);
                break;
            case R.id.subcategory:
                mSubCategoryPicker.filterData(input);
                break;
            case R.id.city:
                mCityPicker.filterData(input);
                break;
            case R.id.region:
                mRegionPicker.filterData(input);
                break;
            case R.id.shop:
                mShopPicker.filterData(input);
                break;
        }
    }

    @Override
    public void onUserInputSubmitted(Picker picker, View view, String input) {

    }

    @Override
    public void onSelectionClear(Picker picker, View view) {
        // Clearing a parent clears the child's selection and reloads it; for region and
        // subcategory the reload lands in onDataSetLoading above and empties the list until a new
        // parent is chosen.
        switch (view.getId()) {
            case R.id.category:
                mSubCategoryPicker.clearSelected();
                mSubCategoryPicker.loadData();
                break;
            case R.id.city:
                mRegionPicker.clearSelected();
                mRegionPicker.loadData();
                break;
        }
    }

    @OnClick(R.id.filter_button)
    void onFilterClick() {
        // Anything other than shops checked, including neither button, becomes TARGET_ITEM.
        int target = mShopsButton.isChecked() ? SearchFilter.TARGET_SHOP : SearchFilter.TARGET_ITEM;
        String name = Utilities.toString(mNameView.getText());
        Category category = mCategoryPicker.getSelected();
        SubCategory subCategory = mSubCategoryPicker.getSelected();
        City city = mCityPicker.getSelected();
        Region region = mRegionPicker.getSelected();
        Shop shop = mShopPicker.getSelected();
        // An empty price field, or one that holds no number such as ".", becomes 0, the same
        // "no bound" value setUp shows as empty.
        double minPrice = TextUtils.isEmpty(mMinPriceView.getText()) ? 0
                : parsePrice(Utilities.toString(mMinPriceView.getText()));
        double maxPrice = TextUtils.isEmpty(mMaxPriceView.getText()) ? 0
                : parsePrice(Utilities.toString(mMaxPriceView.getText()));

        // A fresh SearchFilter is built every time, so fields the user cleared are not carried
        // over from the incoming filter.
        mSearchFilter = new SearchFilter();
        mSearchFilter.setTarget(target);
        mSearchFilter.setName(name);
        mSearchFilter.setCategory(category);
        mSearchFilter.setSubCategory(subCategory);
        mSearchFilter.setCity(city);
        mSearchFilter.setRegion(region);
        mSearchFilter.setShop(shop);
        mSearchFilter.setMinPrice(minPrice);
        mSearchFilter.setMaxPrice(maxPrice);

        Intent intent = new Intent(getContext(), ResultActivity.class);
        intent.putExtra("com.syrelia.mode.intent.EXTRA_OBJECT", mSearchFilter);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP, if a ResultActivity is already in the task, removes the activities above it
        // and delivers it this intent; finish then removes this screen so Back does not return to
        // the filter.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private static double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
