/*
 * Turns the dynamic link that launched the activity into a shared item ID, fetches that item from
 * the API, then opens ItemActivity and finishes. setUp starts loadDeepLink. Its success callback
 * parses the link and calls attemptLoad. Each stage switches between the AVLoadingIndicatorView
 * spinner and the ProgressView panel, which holds a message and one button. A missing or
 * unparsable link gives an OK button that closes the screen. A failed link lookup or API call
 * gives a Retry button that reruns that same stage.
 */
package com.syrelia.mode;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.data.net.api.proxies.ApiProxy;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v2.design.ProgressView;
import com.syrelia.mode.libs.v2.ui.BaseActivity;
import com.syrelia.mode.utils.LogUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class LoaderActivity extends BaseActivity {

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    @BindView(R.id.avi)
    AVLoadingIndicatorView mAVLoadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void setUp() {
        super.setUp();
        Favorites.init();
        loadDeepLink();
    }

    /**
     * Asks Firebase Dynamic Links for link data carried by the launching intent. The listeners are
     * registered with this activity, so the Tasks API drops them when the activity stops.
     */
    private void loadDeepLink() {
        // Hides the panel and shows the spinner, so a Retry from the failure panel starts again
        // from the loading state.
        mProgressView.hide();
        mAVLoadingIndicatorView.show();
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        Uri deepLink = null;
                        // Firebase passes null when the intent carries no dynamic link, and
                        // deepLink then stays null.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        // When there is no link, this stops the spinner and shows a final message
                        // whose OK button finishes the activity. The return keeps the code below
                        // from using a null Uri.
                        if (deepLink == null) {
                            mAVLoadingIndicatorView.hide();
                            mProgressView.show();
                            mProgressView.hideLoading();
                            mProgressView.setButtonText(R.string.ok);
                            mProgressView.showError(getString(R.string.msg_shared_item_not_available));
                            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(ProgressView progressView) {
                                    finish();
                                }
                            });
                            return;
                        }

                        String deepLinkString = deepLink.toString();
                        String itemId = null;
                        // Only links that begin with the share prefix give an ID: the prefix is
                        // stripped and the rest is kept, so prefix followed by "42" gives "42".
                        // Any other link leaves itemId null.
                        if (deepLinkString.startsWith(ApiProxy.SHARE_ITEM_BASE_URL)) {
                            itemId = deepLinkString.replace(ApiProxy.SHARE_ITEM_BASE_URL, "");
                        }

                        // Long.parseLong throws NumberFormatException for null or non-numeric text
                        // such as "42&x=1". Those links land in the catch, which shows the same
                        // OK-and-close panel as a missing link. The catch also covers anything
                        // attemptLoad throws before its request is queued.
                        try {
                            attemptLoad(Long.parseLong(itemId));
                        } catch (Exception e) {
                            mAVLoadingIndicatorView.hide();
                            mProgressView.show();
                            mProgressView.hideLoading();
                            mProgressView.setButtonText(R.string.ok);
                            mProgressView.showError(getString(R.string.msg_shared_item_not_available));
                            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(ProgressView progressView) {
                                    finish();
                                }
                            });
                        }

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The lookup itself failed, so the exception message is logged and also
                        // shown to the user. Retry reruns loadDeepLink against the same intent.
                        LogUtils.log("Dynamic Link", "getDynamicLink:onFailure: " + e.getMessage());
                        mAVLoadingIndicatorView.hide();
                        mProgressView.show();
                        mProgressView.hideLoading();
                        mProgressView.setButtonText(R.string.retry);
                        mProgressView.showError(e.getMessage());
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView progressView) {
                                loadDeepLink();
                            }
                        });
                    }
                });
    }

    /**
     * itemId is final so the Retry listener below can capture it and request the same item again.
     */
    private void attemptLoad(final long itemId) {
        mProgressView.hide();
        mAVLoadingIndicatorView.show();
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);
        Api.getApiService().getItem(itemId).enqueue(new ApiCallback<Item>(getContext()) {
            @Override
            public void onApiSuccess(Item item) {
                // super runs first in both callbacks, so ApiCallback's own handling comes before
                // the screen changes.
                super.onApiSuccess(item);
                mAVLoadingIndicatorView.hide();
                // The item goes to ItemActivity as a parcelable extra. finish removes the loader,
                // so Back does not return to it.
                Activities.startWithParcelable(LoaderActivity.this.getContext(), ItemActivity.class, null, item);
                finish();
            }

            @Override
            public void onApiFailure(boolean isNetworkError, String message) {
                super.onApiFailure(isNetworkError, message);
                mAVLoadingIndicatorView.hide();
                mProgressView.show();
                mProgressView.hideLoading();
                mProgressView.setButtonText(R.string.retry);
                mProgressView.showError(message);
                mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ProgressView progressView) {
                        // Retry reruns attemptLoad, which hides the panel and brings the spinner
                        // back before asking again.
                        attemptLoad(itemId);
                    }
                });
            }
        });
    }
}
