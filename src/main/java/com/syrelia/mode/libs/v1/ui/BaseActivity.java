/*
 * Base activity that subclasses extend for shared setup: onCreate applies the app language,
 * creates a Handler, a Broadcasts helper and a termination receiver, and reads the recreated flag
 * that onSaveInstanceState writes into every saved bundle. The setContentView override binds views
 * with ButterKnife, finds and installs a toolbar with id toolbar, then calls the setUp hooks. The
 * shared Handler backs doIn, doNow and cancel, and its queue is cleared on back press and on
 * destroy. onDestroy also unregisters both receivers, destroys Broadcasts and hides any progress
 * dialog, while onKillReceived finishes the activity on a matching kill id.
 */
package com.syrelia.mode.libs.v1.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;
import com.syrelia.mode.libs.v1.broadcast.receivers.ActivityTerminator;
import com.syrelia.mode.libs.v1.broadcast.receivers.AnyActivityReceiver;
import com.syrelia.mode.libs.v1.helpers.Actions;

/**
 * Implements the three receiver callbacks so the receivers it registers call straight back into
 * it; subclasses override getActivityId and the empty callbacks to react.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityTerminator.Callback, Broadcasts.OnBroadcastReceived, AnyActivityReceiver.AnyActivityCallback {

    protected Toolbar mToolbar;
    protected ProgressDialog pDialog;
    /**
     * True only when onCreate gets a saved bundle holding the flag, that is, when the activity is
     * rebuilt after onSaveInstanceState; false on a fresh start.
     */
    protected boolean mRecreated;
    protected Handler mBaseHandler;
    protected Snackbar mSnackBar;
    private ActivityTerminator mActivityTerminator;
    /**
     * Stays null until registerActivityReceiver is called.
     */
    private AnyActivityReceiver mAnyActivityReceiver;
    private Broadcasts mBroadcasts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Actions.setAppLanguage(this);

        // Created in onCreate, so it posts to the main thread's looper; every doIn and doNow
        // runnable goes through it.
        mBaseHandler = new Handler();
        mBroadcasts = Broadcasts.newInstance(getContext(), this);
        mActivityTerminator = ActivityTerminator.register(this, this);


        if (savedInstanceState != null) {
            // The key check leaves mRecreated false when the bundle lacks the flag.
            if (savedInstanceState.containsKey("com.syrelia.mode.intent.EXTRA_STATE_RECREATED")) {
                mRecreated = savedInstanceState.getBoolean("com.syrelia.mode.intent.EXTRA_STATE_RECREATED");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending doIn or doNow runnable first, so none runs after the activity is
        // gone.
        mBaseHandler.removeCallbacksAndMessages(null);
        //Unregister receivers.
        ActivityTerminator.unregister(BaseActivity.this, mActivityTerminator);
        AnyActivityReceiver.unregister(BaseActivity.this, mAnyActivityReceiver);
        mBroadcasts.destroy();
        // Hides the dialog so its window does not outlive the activity.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always writes true; onCreate reads it back when the activity is recreated.
        outState.putBoolean("com.syrelia.mode.intent.EXTRA_STATE_RECREATED", true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflating fills the annotated fields before the toolbar lookup and
        // setUp run.
        ButterKnife.bind(this);

        // Once a toolbar has been found, later calls keep it and skip this setup; if none was
        // found, the next call looks again.
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar);
            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
                setUpToolbar(true, true, true);
                updateTitleForLocalization();
            }
        }
        // Runs whether or not a toolbar was found, then setUp, so subclasses can use bound views
        // there.
        setUpToolbar();
        setUp();
    }

    public void setContentView(Bundle savedInstanceState, int layoutResID) {
        // setContentView(int) already calls setUpToolbar() and setUp(), so this path runs
        // setUpToolbar() twice and then the Bundle variant of setUp.
        setContentView(layoutResID);
        setUpToolbar();
        setUp(savedInstanceState);
    }

    protected void setUp() {

    }

    protected void setUp(Bundle savedInstanceState) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when there is no action bar and false otherwise; the base version changes
     * nothing, leaving toolbar tweaks to overrides.
     */
    protected boolean setUpToolbar() {
        final ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return true;
        }
        return false;
    }

    protected boolean setUpToolbar(final boolean showHomeOption, boolean showHomeAsUp, boolean showTitle) {
        final ActionBar ab = getSupportActionBar();
        if (ab == null) {
            // Same return rule as the no-argument version: true means there was no action bar to
            // configure.
            return true;
        }
        ab.setDisplayShowHomeEnabled(showHomeOption);
        ab.setDisplayHomeAsUpEnabled(showHomeAsUp);
        ab.setDisplayShowTitleEnabled(showTitle);
        return false;
    }

    private void updateTitleForLocalization() {
        // If activity has label defined in the manifest, use it.
        ActivityInfo aInfo = null;
        // Any exception from the lookup or from setTitle falls through to the current title, with
        // null turned into an empty string.
        try {
            aInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            mToolbar.setTitle(aInfo.labelRes);
        } catch (Exception e) {
            mToolbar.setTitle(getTitle() == null ? "" : getTitle());
        }
    }

    protected void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected Context getContext() {
        return this;
    }

    /**
     * The runnable runs on the handler's thread after delay milliseconds; cancel removes it by the
     * same instance.
     */
    public void doIn(Runnable runnable, long delay) {
        mBaseHandler.postDelayed(runnable, delay);
    }

    public void doNow(Runnable runnable) {
        mBaseHandler.post(runnable);
    }

    public void cancel(Runnable runnable) {
        mBaseHandler.removeCallbacks(runnable);
    }

    /**
     * Starts a new plain thread on each call, unlike doNow, so the runnable must not touch views
     * directly.
     */
    public void run(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Builds a dialog that tapping outside does not dismiss.
     */
    public void showProgress(String message) {
        // Each call creates a new dialog and overwrites pDialog, so a dialog still showing from an
        // earlier call is dismissed first.
        hideProgress();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(message);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    public void showProgress(int msg) {
        showProgress(getString(msg));
    }

    public void showProgress() {
        showProgress(R.string.loading);
    }

    public void hideProgress() {
        // Does nothing when no dialog exists or it is already hidden; pDialog keeps its reference.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void dismissSnackBar() {
        // Clearing the reference makes later calls do nothing until a new snackbar is shown.
        if (mSnackBar != null) {
            mSnackBar.dismiss();
            mSnackBar = null;
        }
    }

    protected Snackbar showSnackBar(View view, String msg, int duration, int actionResId, View.OnClickListener onClickListener) {
        dismissSnackBar();
        mSnackBar = Snackbar.make(view, msg, duration);
        // An actionResId of 0 or less adds no action button; the overloads without an action pass
        // 0 and null.
        if (actionResId > 0)
            mSnackBar.setAction(actionResId, onClickListener);
        mSnackBar.show();
        return mSnackBar;
    }

    protected void showSnackBar(View view, int msg, int duration, int actionResId, View.OnClickListener onClickListener) {
        showSnackBar(view, getString(msg), duration, actionResId, onClickListener);
    }

    protected void showSnackBar(View view, String msg, int duration) {
        showSnackBar(view, msg, duration, 0, null);
    }

    protected void showSnackBar(View view, int msg, int duration, int actionResId) {
        // The empty listener still shows the action button, and tapping it just dismisses the
        // snackbar.
        showSnackBar(view, msg, duration, actionResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    protected void showSnackBar(View view, String msg, int duration, int actionResId) {
        showSnackBar(view, msg, duration, actionResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    protected void showSnackBar(View view, int msg, int duration) {
        showSnackBar(view, msg, duration, 0, null);
    }

    @Override
    public void onActionReceived(String action, Bundle data) {

    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {

    }

    public Broadcasts getBroadcasts() {
        return mBroadcasts;
    }

    public AlertDialog.Builder alert(Context context, final String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        return builder;
    }

    @Override
    public void onKillReceived(int contextId) {
        // A contextId of 0 closes every BaseActivity; otherwise only one whose getActivityId
        // matches. Example: with id 3, contextId 3 finishes it and 5 does not; with the default
        // -1, only 0 finishes it, even when contextId is -1.
        boolean isClose = (contextId == 0);
        int id = getActivityId();
        boolean validId = (id != -1);
        if (isClose || (validId && (id == contextId))) {
            finish();
        }
    }

    public void registerActivityReceiver(String... actions) {
        // Stores the receiver so onDestroy can unregister it.
        mAnyActivityReceiver = AnyActivityReceiver.register(this, this, actions);
    }

    /**
     * The default -1 means no id.
     */
    protected int getActivityId() {
        return -1;
    }
}
