/*
 * Base fragment that inflates the layout from getLayoutResId, or builds an empty LinearLayout when
 * it returns 0, binds views with ButterKnife and then calls both setUp hooks. onCreate first
 * passes the arguments to getExtras, then reads the recreated flag written by onSaveInstanceState,
 * then creates a Broadcasts helper that onDestroy destroys. A Handler built in the constructor
 * backs doIn, doNow and cancel, and onDestroyView clears its queue, so posted work lasts only as
 * long as the view. getContext prefers the current activity and otherwise returns the one saved in
 * onAttach.
 */
package com.syrelia.mode.libs.v1.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.broadcast.Broadcasts;

public class BaseFragment extends Fragment implements Broadcasts.OnBroadcastReceived {

    protected Handler mBaseHandler;
    private ProgressDialog pDialog;
    private BaseFragment mFragment;
    private Broadcasts mBroadcasts;
    protected Snackbar mSnackBar;

    protected boolean mStateRecreated;

    private Unbinder unbinder;

    /**
     * Set in onAttach and cleared in onDetach; the cast in onAttach throws if the host is not a
     * FragmentActivity.
     */
    private FragmentActivity mActivity;

    protected View mRootView;

    public BaseFragment() {
        // Built in the constructor, so the handler uses the looper of the thread that creates the
        // fragment.
        mBaseHandler = new Handler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        // Dismisses any snackbar when the fragment leaves its activity.
        dismissSnackBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBroadcasts.destroy();
        dismissSnackBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras runs before the restore, so restore logic in a subclass sees the fields that
        // getExtras set.
        getExtras(getArguments());
        onRestoreInstanceState(savedInstanceState);
        mFragment = this;
        mBroadcasts = Broadcasts.newInstance(getContext(), this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty LinearLayout is used for a 0 layout id, so ButterKnife and setUp still get a
        // root view.
        if (getLayoutResId() == 0) {
            mRootView = new LinearLayout(getContext());
        } else {
            mRootView = inflater.inflate(getLayoutResId(), container, false);
        }
        unbinder = ButterKnife.bind(this, mRootView);
        // Both hooks run on each view creation, after binding, with the no-argument one first.
        setUp();
        setUp(savedInstanceState);
        return mRootView;
    }

    // This is where views should be unbinded; pending doIn/doNow runnables and the progress dialog
    // go with them.
    @Override
    public void onDestroyView() {
        mBaseHandler.removeCallbacksAndMessages(null);
        hideProgress();
        unbinder.unbind();
        super.onDestroyView();
    }

    public void getExtras(Bundle bundle) {

    }

    public int getLayoutResId() {
        return 0;
    }

    public void setUp() {

    }

    public void setUp(Bundle savedInstanceState) {

    }

    public void startService(Intent serviceIntent) {
        getContext().startService(serviceIntent);
    }

    protected void showProgress(int msg) {
        // Unlike the activity version, a dialog that is already showing is kept and the new
        // message is ignored.
        if (pDialog != null && pDialog.isShowing()) {
            return;
        }
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(msg));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    protected void showProgress() {
        showProgress(R.string.loading);
    }

    protected void hideProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    protected Snackbar showSnackBar(View view, String msg, int duration, int actionResId, View.OnClickListener onClickListener) {
        dismissSnackBar();
        mSnackBar = Snackbar.make(view, msg, duration);
        if (actionResId > 0)
            mSnackBar.setAction(actionResId, onClickListener);
        mSnackBar.show();
        return mSnackBar;
    }

    protected Snackbar showSnackBar(View view, int msg, int duration, int actionResId, View.OnClickListener onClickListener) {
        return showSnackBar(view, getString(msg), duration, actionResId, onClickListener);
    }

    protected Snackbar showSnackBar(View view, String msg, int duration) {
        return showSnackBar(view, msg, duration, 0, null);
    }

    protected Snackbar showSnackBar(View view, int msg, int duration, int actionResId) {
        return showSnackBar(view, msg, duration, actionResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    protected Snackbar showSnackBar(View view, String msg, int duration, int actionResId) {
        return showSnackBar(view, msg, duration, actionResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    protected Snackbar showSnackBar(View view, int msg, int duration) {
        return showSnackBar(view, msg, duration, 0, null);
    }

    protected boolean updateSnackBar(final View view, String msg, int duration, int actionResId, View.OnClickListener onClickListener) {
        // A snackbar that is shown or queued is changed in place instead of being replaced.
        if (mSnackBar != null && mSnackBar.isShownOrQueued()) {
            mSnackBar.setText(msg);
            mSnackBar.setDuration(duration);
            // As in showSnackBar, an actionResId of 0 gives no action. Returns true when an
            // existing snackbar was updated, false when a new one was shown.
            mSnackBar.setAction(actionResId > 0 ? getText(actionResId) : null, onClickListener);
            return true;
        }
        showSnackBar(view, msg, duration, actionResId, onClickListener);
        return false;
    }

    /**
     * Same as the String version, but msg is a string resource id.
     */
    protected boolean updateSnackBar(final View view, int msg, int duration, int actionResId, View.OnClickListener onClickListener) {
        if (mSnackBar != null && mSnackBar.isShownOrQueued()) {
            mSnackBar.setText(msg);
            mSnackBar.setDuration(duration);
            mSnackBar.setAction(actionResId > 0 ? getText(actionResId) : null, onClickListener);
            return true;
        }
        showSnackBar(view, msg, duration, actionResId, onClickListener);
        return false;
    }

    public void dismissSnackBar() {
        if (mSnackBar != null) {
            mSnackBar.dismiss();
            mSnackBar = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.syrelia.mode.intent.EXTRA_STATE_RECREATED", true);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key reads as false; with a null bundle the field keeps its current value.
            mStateRecreated = savedInstanceState.getBoolean("com.syrelia.mode.intent.EXTRA_STATE_RECREATED", false);
        }
    }

    @Override
    public FragmentActivity getContext() {
        // Returns null once the fragment is detached, since mActivity is cleared in onDetach.
        if (getActivity() != null) {
            return getActivity();
        }
        return mActivity;
    }

    public BaseFragment getFragment() {
        return mFragment;
    }

    public void runOnUiThread(Runnable runnable) {
        // When detached, the runnable is dropped without running.
        if (getContext() == null) {
            return;
        }
        getContext().runOnUiThread(runnable);
    }

    protected void doIn(Runnable runnable, long delay) {
        mBaseHandler.postDelayed(runnable, delay);
    }

    protected void doNow(Runnable runnable) {
        mBaseHandler.post(runnable);
    }

    protected void cancel(Runnable runnable) {
        mBaseHandler.removeCallbacks(runnable);
    }

    /**
     * Each call starts a new plain thread that is not tied to the view lifetime, so onDestroyView
     * cannot cancel it.
     */
    protected void run(Runnable runnable) {
        new Thread(runnable).start();
    }

    @Override
    public void onBroadcastReceived(Intent intent, String action) {

    }

    public Broadcasts getBroadcasts() {
        return mBroadcasts;
    }
}
