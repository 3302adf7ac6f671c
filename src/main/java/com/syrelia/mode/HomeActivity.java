/*
 * Main screen combining a two-tab ViewPager, a floating search view with remote suggestions, and a
 * navigation drawer. Typing schedules a SearchRunnable on mSearchHandler after a one-second pause;
 * the runnable sends the query to the API and SearchCallback swaps the returned SearchResult list
 * into the search view, where onBindSuggestion draws each row. Tapping a suggestion opens
 * ShopActivity or ItemActivity, while the drawer and the search menu open the filter, favorites,
 * settings, about and contact screens. setUp also subscribes to the "general" messaging topic when
 * the push preference is on.
 */
package com.syrelia.mode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syrelia.mode.adapters.HomePagerAdapter;
import com.syrelia.mode.contracts.HomeContract;
import com.syrelia.mode.data.models.SearchResult;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;
import com.syrelia.mode.libs.v1.design.TintProgressBar;
import com.syrelia.mode.libs.v1.design.transformations.RoundedTransformation;
import com.syrelia.mode.libs.v1.helpers.Actions;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v2.ui.BaseActivity;
import com.syrelia.mode.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        FloatingSearchView.OnQueryChangeListener, SearchSuggestionsAdapter.OnBindSuggestionCallback,
        FloatingSearchView.OnSearchListener, FloatingSearchView.OnMenuItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.floating_search_view)
    FloatingSearchView mSearchView;
    @BindView(R.id.progress_bar)
    TintProgressBar mProgressBar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Created on the first text change on the calling thread; it holds at most one pending
     * SearchRunnable, because every later change removes what is queued.
     */
    private Handler mSearchHandler;
    /**
     * Read by showContactPopup for the contact number and email.
     */
    private Home mHomeContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setUpToolbar(false, false, false);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mHomeContent = Home.getCurrentHome();
        navigationView.setNavigationItemSelectedListener(this);
        mSearchView.attachNavigationDrawerToMenuButton(mDrawerLayout);
        mSearchView.setOnBindSuggestionCallback(this);
        mSearchView.setOnQueryChangeListener(this);
        mSearchView.setOnSearchListener(this);
        mSearchView.setOnMenuItemClickListener(this);
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        // The initial tab icons are set here directly, because the ViewPager does not report its
        // first page through onPageSelected.
        setPageSelected(0);

        // change subscription status
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults to true, so push is on until the user turns it off; nothing here unsubscribes
        // when the preference is false.
        boolean pushEnabled = preferences.getBoolean(getString(R.string.pref_key_push), true);
        LogUtils.log("FCM", pushEnabled ? "Push Enabled" : "Push Disabled");
        if (pushEnabled) FirebaseMessaging.getInstance().subscribeToTopic("general");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageSelected(int position) {
        setPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        // Any queued search is cancelled on each change, so only text left unchanged for 1000 ms
        // is sent; typing "ab" and then "abc" within a second sends only "abc".
        if (mSearchHandler == null) mSearchHandler = new Handler();
        else mSearchHandler.removeCallbacksAndMessages(null);

        // An empty query hides the progress bar and clears suggestions at once, with no request.
        if (TextUtils.isEmpty(newQuery)) {
            mProgressBar.setVisibility(View.GONE);
            mSearchView.swapSuggestions(new ArrayList<>());
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mSearchHandler.postDelayed(new SearchRunnable(newQuery), 1000);
        }
    }

    @Override
    public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, int itemPosition) {
        textView.setTextColor(Color.WHITE);
        // The cast holds because only SearchResult lists or empty lists are ever passed to
        // swapSuggestions.
        SearchResult result = (SearchResult) item;
        // Rows with no image get the same circular drawable that Picasso uses as placeholder and
        // error, so every row has the same outline when no picture loads.
        if (!TextUtils.isEmpty(result.getImage())) {
            Picasso.with(getContext()).load(result.getImage())
                    .transform(new RoundedTransformation())
                    .placeholder(R.drawable.bg_transparent_circular_white_stroke)
                    .error(R.drawable.bg_transparent_circular_white_stroke)
                    .fit().centerCrop().into(leftIcon);
        } else {
            leftIcon.setImageResource(R.drawable.bg_transparent_circular_white_stroke);
        }
    }

    private void setPageSelected(int position) {
        // HomeContract.TABS_DEFAULT and TABS_SELECTED need at least COUNT entries, and position
        // must index a valid entry of TABS_SELECTED.
        for (int i = 0; i < HomeContract.COUNT; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) tab.setIcon(HomeContract.TABS_DEFAULT[i]);
        }

        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) tab.setIcon(HomeContract.TABS_SELECTED[position]);

        // Only the shops tab sends this broadcast, each time it becomes the selected page.
        if (position == HomeContract.SHOPS) {
            Broadcasts.sendBroadcast(getContext(), "com.syrelia.mode.ACTION_SHOP_FRAGMENT_SELECTED");
        }
    }

    @Override
    public void onActionMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_filter:
                Activities.start(getContext(), FilterActivity.class);
                break;
            case R.id.action_favorite:
                Activities.start(getContext(), FavoriteActivity.class);
                break;
        }
    }

    @Override
    public void onSuggestionClicked(SearchSuggestion item) {
        mSearchView.clearSearchFocus();
        mSearchView.clearQuery();

        SearchResult result = (SearchResult) item;
        // A result carrying both a shop and an item opens the shop; a result with neither does
        // nothing beyond clearing the search.
        if (result.getShop() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.syrelia.mode.intent.EXTRA_OBJECT1", result.getShop());
            Activities.start(getContext(), ShopActivity.class, bundle);
        } else if (result.getItem() != null) {
            Activities.startWithParcelable(getContext(), ItemActivity.class, null, result.getItem());
        }
    }

    @Override
    public void onSearchAction(String currentQuery) {
        // Only hides the progress bar; submitting from the keyboard starts no search of its own.
        mProgressBar.setVisibility(View.GONE);
    }

    private class SearchCallback extends ApiCallback<List<SearchResult>> {
        /**
         * The query this reply answers.
         */
        private String mQuery;

        SearchCallback(Context context, String query) {
            super(context);
            mQuery = query;
        }

        @Override
        public void onApiSuccess(List<SearchResult> searchResults) {
            super.onApiSuccess(searchResults);
            // The request left at least a second earlier, so a reply for a query the user has
            // since changed or cleared is dropped: it neither shows its results nor hides the
            // progress of a newer search.
            if (!mQuery.equals(mSearchView.getQuery())) return;
            mProgressBar.setVisibility(View.GONE);
            mSearchView.swapSuggestions(searchResults);
        }

        @Override
        public void onApiFailure(boolean isNetworkError, String msg) {
            super.onApiFailure(isNetworkError, msg);
            if (!mQuery.equals(mSearchView.getQuery())) return;
            mProgressBar.setVisibility(View.GONE);
            // On failure the suggestion list is emptied so results from an earlier query are not
            // left on screen.
            mSearchView.swapSuggestions(new ArrayList<>());
        }
    }

    private class SearchRunnable implements Runnable {
        /**
         * The query captured when the runnable was scheduled; later typing does not change it,
         * since later changes cancel this runnable instead.
         */
        private String newQuery;

        public SearchRunnable(String newQuery) {
            this.newQuery = newQuery;
        }

        @Override
        public void run() {
            Api.getApiServiceSingleRequest().getSearchResults(newQuery).enqueue(new SearchCallback(getContext(), newQuery));
        }
    }

    /**
     * Left Drawer Menu item click handler
     *
     * @param item menu item
     * @return true if selected
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Always returns true, so whichever item was tapped is shown as selected, even an id with
        // no case here.
        switch (item.getItemId()) {
            case R.id.nav_contact:
                showContactPopup();
                break;
            case R.id.nav_share:
                Actions.share(getContext(), getString(R.string.msg_share_app), "https://share.example/app");
                break;
            case R.id.nav_review:
                Actions.openStorePage(getContext());
                break;
            case R.id.nav_filter:
                Activities.start(getContext(), FilterActivity.class);
                break;

            case R.id.nav_favorite:
                Activities.start(getContext(), FavoriteActivity.class);
                break;

            case R.id.nav_settings:
                Activities.start(getContext(), SettingsActivity.class);
                break;
            case R.id.nav_about:
                Activities.startWithAnimation(getContext(), AboutActivity.class, R.anim.slide_up, R.anim.stay);
                break;
        }
        return true;
    }

    /**
     * Show Contact Dialog
     */
    private void showContactPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The number is added before the email, and emailIndex records where the email landed, or
        // -1 without one: number plus email gives indexes 0 and 1 with emailIndex 1, while an
        // email alone gives emailIndex 0.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(mHomeContent.getContactNumber()))
            list.add(mHomeContent.getContactNumber());

        int emailIndex = -1;
        if (!TextUtils.isEmpty(mHomeContent.getContactEmail())) {
            list.add(mHomeContent.getContactEmail());
            emailIndex = list.size() - 1;
        }

        // With neither a number nor an email, a toast replaces the dialog.
        if (list.size() == 0) {
            Toast.makeText(getContext(), R.string.msg_coming_soon, Toast.LENGTH_SHORT).show();
            return;
        }

        String[] contacts = list.toArray(new String[0]);
        builder.setTitle(R.string.contact_us);
        // Copied into a final local because the anonymous listener below reads it.
        final int finalEmailIndex = emailIndex;
        builder.setItems(contacts, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String contact = list.get(which);
                    // Every index other than the email's is treated as a phone number to call.
                    if (which == finalEmailIndex) {
                        Actions.sendEmail(getContext(), new String[]{contact}, "[MODE APP]");
                    } else {
                        Actions.call(getContext(), contact);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getContext(), R.string.msg_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }
}
