/*
 * Shows one shop through one of its branches. setUp reads the shop and an optional branch from the
 * launching intent, falls back to the shop's default branch, fills the header, logo, description
 * and hours, and appends a row for every other branch. The chosen branch feeds the menu's map
 * action and the contact button, while each extra row carries its own branch as a view tag for its
 * call, map and email buttons. Favorite state lives in Favorites: toggling it sends a local
 * broadcast that this activity also listens for, and both paths invalidate the menu so
 * onPrepareOptionsMenu redraws the heart icon.
 */
package com.syrelia.mode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrelia.mode.adapters.ShopCategoriesListAdapter;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Branch;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;
import com.syrelia.mode.libs.v1.helpers.Actions;
import com.syrelia.mode.libs.v1.ui.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity {
    /**
     * Set in setUp from the intent extra and null until then, which is why onPrepareOptionsMenu
     * and onBroadcastReceived check it.
     */
    Shop mShop;
    /**
     * The branch that the header, the map action and the contact button refer to: the intent's
     * second extra, or the shop's default branch when that extra is absent.
     */
    Branch mBranch;

    /**
     * Passed to Actions.sendEmail by both email paths, from the branch rows and from the contact
     * dialog.
     */
    public static final String SUBJECT_LINE = "[MODE APP]";

    @BindView(R.id.text1)
    AppCompatTextView mTitleView;
    @BindView(R.id.text2)
    AppCompatTextView mSubtitleView;
    @BindView(R.id.text3)
    AppCompatTextView mAddressView;
    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.about)
    AppCompatTextView mAboutView;
    @BindView(R.id.opening_hours)
    AppCompatTextView mHoursView;

    @BindView(R.id.branches)
    LinearLayout mBranchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the superclass call at the end, so handled items still
        // return whatever the base implementation returns.
        switch (item.getItemId()) {
            case R.id.action_website:
                // Any exception while opening the link, including a null shop, becomes a
                // not-available toast instead of a crash.
                try {
                    Actions.open(getContext(), mShop.getLink());
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(this, R.string.msg_not_available, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_location:
                try {
                    // Latitude and longitude are held as strings and parsed here; a missing or
                    // non-numeric value such as "abc" throws, and the catch below reports it as
                    // not available. The map label joins the shop and branch names, e.g. "Shop -
                    // Downtown".
                    Actions.openLocationInMap(getContext(), Float.parseFloat(mBranch.getLatitude()), Float.parseFloat(mBranch.getLongitude()),
                            String.format("%s - %s", mShop.getName(), mBranch.getName()));
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(this, R.string.msg_not_available, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_favorite:
                // Toggles membership: a favorite shop is removed and any other is added, and the
                // toast says which happened.
                if (Favorites.isShopFavorite(mShop.getId())) {
                    Favorites.removeShop(mShop.getId());

                    Toast.makeText(getContext(), R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
                } else {
                    Favorites.addShop(mShop.getId());

                    Toast.makeText(getContext(), R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
                }

                // Forces the menu to be prepared again, so onPrepareOptionsMenu swaps the heart
                // icon for the new state.
                supportInvalidateOptionsMenu();

                // Announces that the favorite set changed. This activity registered for the same
                // action in setUp, so it also receives it and invalidates its menu once more.
                Broadcasts.sendBroadcast(getContext(), "com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item may be absent and the shop not yet loaded, so both are checked. A filled heart
        // means favorite; an outlined one means not.
        final MenuItem item = menu.findItem(R.id.action_favorite);
        if (item != null && mShop != null) {
            item.setIcon(Favorites.isShopFavorite(mShop.getId()) ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void setUp() {
        super.setUp();

        // Registers for favorite changes so onBroadcastReceived can refresh the icon when the set
        // changes elsewhere.
        getBroadcasts().registerLocalReceiver("com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED");

        mShop = getIntent().getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1");
        mBranch = getIntent().getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT2");

        // Without an explicit branch, the shop's default branch is used for the header, the map
        // action and the contact button.
        if (mBranch == null) {
            mBranch = mShop.getDefaultBranch();
        }

        mTitleView.setText(mShop.getName());
        mSubtitleView.setText(mBranch.getName());
        mAddressView.setText(mBranch.getAddress());

        // A non-empty logo is loaded with the app logo as both placeholder and error image, scaled
        // to fill the view and cropped at the center. The URL is also passed to
        // PreviewActivity.bind with the image view. An empty logo shows the app logo directly and
        // binds nothing.
        if (!TextUtils.isEmpty(mShop.getLogo())) {
            Picasso.with(getContext())
                    .load(mShop.getLogo())
                    .placeholder(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .error(R.drawable.ic_mode_logo_f2_transparent_square_128dp)
                    .fit()
                    .centerCrop()
                    .into(mImageView);

            PreviewActivity.bind(mImageView, mShop.getLogo());
        } else {
            mImageView.setImageResource(R.drawable.ic_mode_logo_f2_transparent_square_128dp);
        }

        mAboutView.setText(mShop.getDescription());
        // Opening hours are rendered as HTML markup rather than plain text.
        mHoursView.setText(Html.fromHtml(mShop.getOpeningHours()));

        // Rows are appended in the order getBranches returns, after whatever mBranchContent
        // already holds.
        for (Branch branch : mShop.getBranches()) {
            // The branch shown in the header is skipped by id, so it gets no row of its own.
            if (branch.getId() == mBranch.getId()) {
                continue;
            }

            // Inflated with the container as parent so layout params apply, but not attached; it
            // is added at the end of the iteration.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_branch_item, mBranchContent, false);

            final AppCompatTextView titleView = view.findViewById(R.id.text1);
            final AppCompatTextView subtitleView = view.findViewById(R.id.text2);

            final ImageView callButton = view.findViewById(R.id.call_button);
            // Each button keeps its branch as a tag, and the listeners read it back from the
            // clicked view rather than from the loop variable.
            callButton.setTag(branch);

            final ImageView locationButton = view.findViewById(R.id.location_button);
            locationButton.setTag(branch);

            final ImageView emailButton = view.findViewById(R.id.email_button);
            emailButton.setTag(branch);

            titleView.setText(branch.getName());
            subtitleView.setText(branch.getAddress());

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Branch branch = (Branch) v.getTag();

                    // Email is not offered in this dialog, so it lists only the branch's phone
                    // numbers; the row's own email button handles email.
                    showContactPopup(branch, false);
                }
            });

            locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Branch branch = (Branch) v.getTag();

                        Actions.openLocationInMap(getContext(), Float.parseFloat(branch.getLatitude()), Float.parseFloat(branch.getLongitude()),
                                String.format("%s - %s", mShop.getName(), branch.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(getContext(), R.string.msg_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Branch branch = (Branch) v.getTag();

                    // A branch without an email gets a toast and no email attempt.
                    if (TextUtils.isEmpty(branch.getEmail())) {
                        Toast.makeText(getContext(), R.string.msg_not_available, Toast.LENGTH_SHORT).show();

                        return;
                    }

                    try {
                        Actions.sendEmail(getContext(), new String[] { branch.getEmail() }, SUBJECT_LINE);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(getContext(), R.string.msg_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mBranchContent.addView(view);
        }
    }

    @OnClick(R.id.contact_button)
    void onContactClick() {
        // The main contact button offers the current branch's phone numbers plus its email.
        showContactPopup(mBranch, true);
    }

    @OnClick(R.id.view_button)
    void onViewClick() {
        // A shop with no categories shows a coming-soon toast instead of an empty list.
        if (mShop.getCategoriesCount() == 0) {
            Toast.makeText(getContext(), R.string.msg_coming_soon, Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.select_category);
        // The adapter builds the list from the shop; no click listener is passed to the builder.
        builder.setAdapter(new ShopCategoriesListAdapter(getContext(), mShop), null);

        builder.show();
    }

    /**
     * Lists the non-empty phone numbers in order 1, 2, 3, then the email last when allowed, and
     * records the email's index so a tap can tell email from phone. For example, with phone 1 and
     * phone 3 set plus an email, the list is [p1, p3, email] and emailPosition is 2: tapping 0 or
     * 1 calls, and tapping 2 emails. With nothing to list, a toast replaces the dialog.
     */
    private void showContactPopup(Branch branch, final boolean emailAllowed) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final List<String> contacts = new ArrayList<>();

        if (!TextUtils.isEmpty(branch.getPhoneNumber1())) {
            contacts.add(branch.getPhoneNumber1());
        }

        if (!TextUtils.isEmpty(branch.getPhoneNumber2())) {
            contacts.add(branch.getPhoneNumber2());
        }

        if (!TextUtils.isEmpty(branch.getPhoneNumber3())) {
            contacts.add(branch.getPhoneNumber3());
        }

        // Stays -1 when no email is added, which no tap index can match, so every entry is treated
        // as a phone number.
        int emailPosition = -1;

        if (emailAllowed && !TextUtils.isEmpty(branch.getEmail())) {
            contacts.add(branch.getEmail());

            emailPosition = contacts.size() - 1;
        }

        if (contacts.size() == 0) {
            Toast.makeText(getContext(), R.string.msg_not_available, Toast.LENGTH_SHORT).show();

            return;
        }

        final String[] items = contacts.toArray(new String[0]);

        builder.setTitle(emailAllowed ? R.string.contact_shop : R.string.call_shop);
        // A final copy of emailPosition, so the anonymous listener can read it.
        final int emailIndex = emailPosition;
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // which indexes the same list the items array was copied from, so it maps back
                    // to the tapped contact.
                    final String contact = contacts.get(which);

                    if (which == emailIndex) {
                        Actions.sendEmail(getContext(), new String[] { contact }, SUBJECT_LINE);
                    } else {
                        Actions.call(getContext(), contact);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(getContext(), R.string.msg_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.show();
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        // Ignored until setUp has loaded the shop, since the icon depends on the shop's id.
        if ("com.syrelia.mode.ACTION_FAVORITE_SHOP_CHANGED".equals(action)) {
            if (mShop == null) {
                return;
            }

            supportInvalidateOptionsMenu();
        }
    }
}
