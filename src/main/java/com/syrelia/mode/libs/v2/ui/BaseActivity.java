/*
 * Gives every screen a shared lifecycle setup and a set of UI helpers. onCreate applies the app
 * language, creates the main-thread handler and the broadcast helper, and registers the terminator
 * receiver; onDestroy clears the handler and unregisters or destroys each of those. setContentView
 * binds views, finds and configures the toolbar, then calls the setUp hooks that subclasses
 * override. The rest schedules runnables on the handler, shows one progress dialog and one
 * snackbar at a time, and finishes the activity when a kill broadcast matches getActivityId.
 */
package com.syrelia.mode.libs.v2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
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

public abstract class BaseActivity extends AppCompatActivity
    implements ActivityTerminator.Callback, Broadcasts.OnBroadcastReceived, AnyActivityReceiver.AnyActivityCallback {
  /**
   * Created in onCreate, so it posts to the main thread. Its whole queue is cleared on back press
   * and on destroy, so runnables given to doIn or doNow are dropped at those points.
   */
  protected Handler mBaseHandler;
  private Broadcasts mBroadcasts;
  private ActivityTerminator mActivityTerminator;
  private AnyActivityReceiver mAnyActivityReceiver;
  /**
   * True only when onCreate gets a bundle written by onSaveInstanceState; on a first launch it
   * stays false.
   */
  protected boolean mRecreated;
  protected ProgressDialog pDialog;
  protected Toolbar mToolbar;
  protected Snackbar mSnackBar;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Actions.setAppLanguage(this);

    mBaseHandler = new Handler();
    mBroadcasts = Broadcasts.newInstance(getContext(), this);
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    mActivityTerminator = ActivityTerminator.register(this, this);

    // The key is checked first so a bundle saved without the flag leaves mRecreated at false.
    if (savedInstanceState != null && savedInstanceState.containsKey("com.syrelia.mode.intent.EXTRA_STATE_RECREATED")) {
      mRecreated = savedInstanceState.getBoolean("com.syrelia.mode.intent.EXTRA_STATE_RECREATED");
    }
  }

  @Override
  protected void onDestroy() {
    // Pending callbacks are removed before teardown so none of them runs against a destroyed
    // activity.
    mBaseHandler.removeCallbacksAndMessages(null);
    ActivityTerminator.unregister(this, mActivityTerminator);
    AnyActivityReceiver.unregister(this, mAnyActivityReceiver);
    mBroadcasts.destroy();
    // An open progress dialog is dismissed before the window goes away.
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

  @CallSuper
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Always written as true, so any later restore of this bundle marks the activity as recreated.
    outState.putBoolean("com.syrelia.mode.intent.EXTRA_STATE_RECREATED", true);
  }

  @CallSuper
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    ButterKnife.bind(this);
    // The assignment inside the condition means the lookup only happens while mToolbar is null.
    // When a view with id toolbar exists, it becomes the action bar with home, up and title all
    // shown.
    if (mToolbar == null && (mToolbar = findViewById(R.id.toolbar)) != null) {
      setSupportActionBar(mToolbar);
      setUpToolbar(true, true, true);
    }
    // Runs even after the three-flag setup above, so the title is refreshed again; the result is
    // ignored.
    setUpToolbar();
    setUp();
  }

  /**
   * setContentView(int) already calls setUpToolbar() and setUp(), so this overload runs
   * setUpToolbar() a second time and then also calls setUp(savedInstanceState).
   */
  public void setContentView(@Nullable Bundle savedInstanceState, @LayoutRes int layoutResID) {
    setContentView(layoutResID);
    setUpToolbar();
    setUp(savedInstanceState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The toolbar's home or up arrow is handled like the back key, which also clears the handler
    // queue.
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Returns true when there is no action bar and nothing was done, and false once the title has
   * been refreshed.
   */
  protected boolean setUpToolbar() {
    if (getSupportActionBar() == null) {
      return true;
    }
    updateTitleForLocalization();
    return false;
  }

  protected boolean setUpToolbar(boolean displayShowHomeEnabled,
                                 boolean displayHomeAsUpEnabled,
                                 boolean displayShowTitleEnabled) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar == null) {
      return true;
    }
    actionBar.setDisplayShowHomeEnabled(displayShowHomeEnabled);
    actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
    actionBar.setDisplayShowTitleEnabled(displayShowTitleEnabled);
    updateTitleForLocalization();
    return false;
  }

  /**
   * Sets the title from the manifest label resource so it is resolved again in the current
   * language. If the lookup throws, the exception is ignored and activityInfo stays null. With no
   * label, the existing title is set again, and a null title becomes "".
   */
  private void updateTitleForLocalization() {
    ActionBar actionBar = getSupportActionBar();
    PackageManager pm = getPackageManager();
    ActivityInfo activityInfo = null;
    try {
      activityInfo = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
    } catch (Exception e) {
    }
    if (actionBar != null) {
      if (activityInfo != null && activityInfo.labelRes != 0) {
        actionBar.setTitle(activityInfo.labelRes);
      } else {
        actionBar.setTitle(actionBar.getTitle() == null ? "" : actionBar.getTitle());
      }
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

  /**
   * The runnable runs on the main thread after the delay unless cancel or a queue clear removes it
   * first.
   */
  public void doIn(Runnable r, long milliSeconds) {
    mBaseHandler.postDelayed(r, milliSeconds);
  }

  public void doNow(Runnable r) {
    mBaseHandler.post(r);
  }

  public void cancel(Runnable r) {
    mBaseHandler.removeCallbacks(r);
  }

  /**
   * Starts a plain thread outside the handler, so onDestroy and back press do not stop it.
   */
  public void run(Runnable runnable) {
    new Thread(runnable).start();
  }

  public void showProgress(String message) {
    // Each call creates a new dialog and replaces pDialog, so a dialog still showing from an
    // earlier call is dismissed first.
    hideProgress();
    pDialog = new ProgressDialog(this);
    pDialog.setMessage(message);
    pDialog.setCanceledOnTouchOutside(false);
    pDialog.show();
  }

  public void showProgress(@StringRes int resId) {
    showProgress(getString(resId));
  }

  public void showProgress() {
    showProgress(R.string.loading);
  }

  /**
   * Only dismisses; pDialog keeps pointing at the old dialog until the next showProgress replaces
   * it.
   */
  public void hideProgress() {
    if (pDialog != null && pDialog.isShowing()) {
      pDialog.dismiss();
    }
  }

  public void dismissSnackBar() {
    if (mSnackBar != null) {
      mSnackBar.dismiss();
      mSnackBar = null;
    }
  }

  protected Snackbar showSnackBar(View container,
                                  String message,
                                  int duration,
                                  @StringRes int actionButtonLabelResId,
                                  @Nullable final View.OnClickListener onClickListener) {
    // Only one snackbar is kept; any earlier one is dismissed and replaced by the new one.
    dismissSnackBar();
    mSnackBar = Snackbar.make(container, message, duration);
    // A label id of 0 means no action button, which is what the overloads without a label pass.
    if (actionButtonLabelResId > 0) {
      mSnackBar.setAction(actionButtonLabelResId, onClickListener);
    }
    mSnackBar.show();
    return mSnackBar;
  }

  protected void showSnackBar(View container,
                              final @StringRes int messageResId,
                              int duration,
                              @StringRes final int actionButtonLabelResId,
                              @Nullable final View.OnClickListener onClickListener) {
    showSnackBar(container, getString(messageResId), duration, actionButtonLabelResId, onClickListener);
  }

  protected void showSnackBar(View container,
                              String message,
                              final int duration) {
    showSnackBar(container, message, duration, 0, null);
  }

  protected void showSnackBar(View container,
                              final @StringRes int messageResId,
                              int duration,
                              final @StringRes int actionButtonLabelResId) {
    // An empty listener is passed so that a label alone still gives an action button that has no
    // handler of its own.
    showSnackBar(container, messageResId, duration, actionButtonLabelResId, new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  protected void showSnackBar(View container,
                              String message,
                              final int duration,
                              @StringRes final int actionButtonLabelResId) {
    showSnackBar(container, message, duration, actionButtonLabelResId, new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  protected void showSnackBar(View container, final @StringRes int messageResId, int duration) {
    showSnackBar(container, messageResId, duration, 0, null);
  }

  /**
   * Only builds the dialog; the caller must call show on the returned builder.
   */
  public AlertDialog.Builder alert(Context context, String title, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setMessage(message);
    return builder;
  }

  /**
   * Returns the activity itself; onCreate hands it to Broadcasts.
   */
  protected Context getContext() {
    return this;
  }

  /**
   * Empty hook, called at the end of every setContentView(int).
   */
  protected void setUp() {

  }

  /**
   * Empty hook, called only by the two-argument setContentView after setUp().
   */
  protected void setUp(Bundle savedInstanceState) {

  }

  @Override
  public void onKillReceived(int id) {
    // Tracing the rule: id 0 finishes every activity. Otherwise, with the default id -1 keepThis
    // is true and nothing happens. With activityId 5, id 5 finishes the activity and id 7 keeps
    // it.
    int activityId = getActivityId();
    //@notice If id = 0, all activities will be terminated including this activity.
    //This shouldn't pose a problem when used correctly, which is, 1 instance of the activity at a time.
    boolean shouldKillAll = id == 0;
    boolean keepThis = activityId == -1 || activityId != id;
    if (shouldKillAll || !keepThis) {
      finish();
    }
  }

  public Broadcasts getBroadcasts() {
    return mBroadcasts;
  }

  @Override
  public void onBroadcastReceived(Intent intent, String action) {

  }

  @Override
  public void onActionReceived(String action, Bundle intentExtras) {

  }

  /**
   * Each call replaces mAnyActivityReceiver, and onDestroy unregisters only the one stored last.
   */
  public void registerActivityReceiver(String... actions) {
    mAnyActivityReceiver = AnyActivityReceiver.register(this, this, actions);
  }

  /**
   * The default of -1 means only the id 0 broadcast finishes this activity.
   */
  protected int getActivityId() {
    return -1;
  }
}
