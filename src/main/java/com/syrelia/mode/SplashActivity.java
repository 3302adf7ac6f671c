/*
 * Startup screen that initialises crash reporting and the favorites cache, then decides where to
 * go. It first asks Firebase Dynamic Links for a pending link. A share link carrying a numeric
 * item id opens that item in ItemActivity; anything else, including a failed lookup, loads the
 * home data and opens HomeActivity. Each network path shows the loading indicator while it runs,
 * and on failure replaces it with the progress view showing an error and a button that repeats the
 * same request. An unreadable item id instead gets a button that closes the screen.
 */
package com.syrelia.mode;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;
import com.syrelia.mode.data.net.api.proxies.ApiProxy;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v2.design.ProgressView;
import com.syrelia.mode.libs.v2.ui.BaseActivity;
import com.syrelia.mode.utils.LogUtils;
import com.wang.avi.AVLoadingIndicatorView;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.avi)
    AVLoadingIndicatorView mAVLoadingIndicatorView;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Answers(), new Crashlytics());

        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void setUp() {
        super.setUp();

        // The favorites cache is initialised before any later screen that reads it is opened.
        Favorites.init();

        loadDeepLink();
    }

    private void loadDeepLink() {
        // Starts in the loading state, with the progress view hidden and the animated indicator
        // shown.
        mProgressView.hide();

        mAVLoadingIndicatorView.show();
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);

        // Listeners are registered with the activity, so the Task API drops them when the activity
        // stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        Uri uri = null;

                        // A null result, or a result without a link, means there is no pending
                        // link, so the normal home load runs.
                        if (data != null) {
                            uri = data.getLink();
                        }

                        if (uri == null) {
                            attemptLoad();

                            return;
                        }

                        final String uriValue = uri.toString();

                        // Only links that begin with the share prefix are treated as item shares;
                        // all others fall back to home.
                        if (!uriValue.startsWith(ApiProxy.SHARE_ITEM_BASE_URL)) {
                            attemptLoad();

                            return;
                        }

                        // Strips the prefix to leave the id text. A link ending in item=42 gives
                        // "42" and id 42, while item=42&ref=x leaves "42&ref=x", which fails to
                        // parse.
                        final String itemIdValue = uriValue.replace(ApiProxy.SHARE_ITEM_BASE_URL, "");

                        try {
                            attemptLoadItem(Long.parseLong(itemIdValue));
                        } catch (Exception e) {
                            mAVLoadingIndicatorView.hide();

                            mProgressView.show();
                            mProgressView.hideLoading();

                            mProgressView.setButtonText(R.string.ok);

                            mProgressView.showError(getString(R.string.msg_shared_item_not_available));

                            mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(ProgressView view) {
                                    finish();
                                }
                            });
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed lookup is logged and treated the same as having no link.
                        LogUtils.log("Dynamic Link", "getDynamicLink:onFailure: " + e.getMessage());

                        attemptLoad();
                    }
                });
    }

    /**
     * Loads the home payload. On success it stores the payload and opens HomeActivity; on failure
     * it offers a retry.
     */
    private void attemptLoad() {
        mProgressView.hide();

        mAVLoadingIndicatorView.show();
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);

        Api.getApiService()
                .getHome()
                .enqueue(new ApiCallback<Home>(getContext()) {
                    @Override
                    public void onApiSuccess(final Home home) {
                        super.onApiSuccess(home);

                        mAVLoadingIndicatorView.hide();

                        // Home.setCurrentHome runs on a background executor. Only after it returns
                        // does the UI thread start HomeActivity and finish this activity, so the
                        // home is set before the next screen starts.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                Home.setCurrentHome(home);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Activities.startThenFinish(SplashActivity.this.getContext(), HomeActivity.class);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onApiFailure(boolean connectionFailed, String message) {
                        super.onApiFailure(connectionFailed, message);

                        mAVLoadingIndicatorView.hide();

                        mProgressView.show();
                        mProgressView.hideLoading();

                        mProgressView.showError(message);

                        // The button re-runs attemptLoad. Its text is not set here, so it keeps
                        // the progress view's current label.
                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView view) {
                                attemptLoad();
                            }
                        });
                    }
                });
    }

    /**
     * Loads the shared item by id and opens ItemActivity with it as a parcelable extra, finishing
     * this activity so going back does not return to the splash.
     */
    private void attemptLoadItem(final long itemId) {
        mProgressView.hide();

        mAVLoadingIndicatorView.show();
        mAVLoadingIndicatorView.setVisibility(View.VISIBLE);

        Api.getApiService()
                .getItem(itemId)
                .enqueue(new ApiCallback<Item>(getContext()) {
                    @Override
                    public void onApiSuccess(Item item) {
                        super.onApiSuccess(item);

                        mAVLoadingIndicatorView.hide();

                        Activities.startWithParcelable(SplashActivity.this.getContext(), ItemActivity.class, null, item);

                        finish();
                    }

                    @Override
                    public void onApiFailure(boolean connectionFailed, String message) {
                        super.onApiFailure(connectionFailed, message);

                        mAVLoadingIndicatorView.hide();

                        mProgressView.show();
                        mProgressView.hideLoading();

                        // Unlike the home failure, the button is relabelled retry and repeats the
                        // request for the same id.
                        mProgressView.setButtonText(R.string.retry);

                        mProgressView.showError(message);

                        mProgressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ProgressView view) {
                                attemptLoadItem(itemId);
                            }
                        });
                    }
                });
    }
}
