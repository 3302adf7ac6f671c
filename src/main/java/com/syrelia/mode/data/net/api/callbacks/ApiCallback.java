/*
 * Adapts Retrofit's callback into app-level hooks. Results whose fragment or context has been
 * garbage collected are dropped, and the rest are sorted by HTTP status or exception type into
 * onApiSuccess or onApiFailure. Error bodies of 3xx and 4xx responses are parsed as ApiError to
 * pick the message, and a 401 also clears AuthStore. Subclasses override the public hooks, and the
 * chainable setters configure the optional AlertDialog that the default onApiFailure shows.
 */
package com.syrelia.mode.data.net.api.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syrelia.mode.AppContext;
import com.syrelia.mode.R;
import com.syrelia.mode.data.cache.AuthStore;
import com.syrelia.mode.data.net.api.responses.ApiError;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    /**
     * Each constructor sets at most one of the two references, and only for a non-null argument;
     * holding them weakly lets the screen be collected while a call is in flight.
     */
    private WeakReference<Fragment> mFragmentReference;
    private WeakReference<Context> mContextReference;
    private boolean mShowErrorDialog;
    /**
     * Defaults to R.string.ok; the negative id stays 0 unless set, which hides the negative
     * button.
     */
    private int mPositiveActionResId;
    private int mNegativeActionResId;

    protected ApiCallback(Fragment fragment) {
        if (fragment!=null) {
            mFragmentReference = new WeakReference<>(fragment);
        }
        mShowErrorDialog = false;
        mPositiveActionResId = R.string.ok;
    }

    protected ApiCallback(Context context) {
        if (context!=null) {
            mContextReference = new WeakReference<>(context);
        }
        mShowErrorDialog = false;
        mPositiveActionResId = R.string.ok;
    }

    public ApiCallback<T> setShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
        return this;
    }

    public ApiCallback<T> setPositiveActionResId(int positiveActionResId) {
        mPositiveActionResId = positiveActionResId;
        return this;
    }

    public ApiCallback<T> setNegativeActionResId(int negativeActionResId) {
        mNegativeActionResId = negativeActionResId;
        return this;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // A reference that was set but now returns null means its owner is gone, so the result
            // is dropped without calling any hook.
            if (mFragmentReference!=null && mFragmentReference.get()==null) return;
            if (mContextReference!=null && mContextReference.get()==null) return;
            int code = response.code();
            // For example 201 reaches onApiSuccess and 404 goes to the error-body parser below,
            // while 500 or a code under 200 gets the generic unexpected-error message.
            if (code>=200 && code<300) {
                onSuccess(response);
            } else if (code>=300 && code<500) {
                onFailure(response);
            } else {
                onApiFailure(false, AppContext.getInstance().getString(R.string.msg_unexpected_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            if (mFragmentReference!=null && mFragmentReference.get()==null) return;
            if (mContextReference!=null && mContextReference.get()==null) return;
            // IOException covers connection and timeout failures, the only case reported with
            // networkError true.
            if (t instanceof IOException) {
                onApiFailure(true, AppContext.getInstance().getString(R.string.msg_internet_error));
            } else {
                onApiFailure(false, AppContext.getInstance().getString(R.string.msg_unexpected_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSuccess(Response<T> response) {
        try {
            onApiSuccess(response.body());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads Retrofit's onFailure by parameter type; it handles responses with a 3xx or 4xx
     * status.
     */
    private void onFailure(Response<T> response) {
        String message = AppContext.getInstance().getString(R.string.msg_unexpected_error);

        int code = response.code();
        ResponseBody errorBody = response.errorBody();
        ApiError apiError = null;
        try {
            if (errorBody!=null) {
                // string() reads the whole body; an empty or malformed body leaves apiError null,
                // so the generic message is kept.
                String errorBodyString = errorBody.string();
                Gson gson = new Gson();
                apiError = gson.fromJson(errorBodyString, ApiError.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message = (apiError!=null && !TextUtils.isEmpty(apiError.getError())) ? apiError.getError() : message;

        // AuthStore is cleared before onApiFailure runs, so a subclass already sees the cleared
        // state.
        if (code==401) {
            AuthStore.clear();
        }

        onApiFailure(false, message);
    }

    /**
     * The default handling shows a dialog only after setShowErrorDialog(true). It uses the
     * fragment's context when a fragment was given and the stored context otherwise.
     */
    public void onApiFailure(boolean networkError, String message) {
        if (mShowErrorDialog) {
            Context context = mFragmentReference!=null ? mFragmentReference.get().getContext() : mContextReference.get();
            if (context==null) return;

            // show error
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton(mPositiveActionResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositiveButtonClick(dialog);
                }
            });
            if (mNegativeActionResId>0) {
                builder.setNegativeButton(mNegativeActionResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeButtonClick(dialog);
                    }
                });
            }
            builder.show();
        }
    }

    public void onApiSuccess(T data) {
    }

    public void onPositiveButtonClick(DialogInterface dialog) {
    }

    public void onNegativeButtonClick(DialogInterface dialog) {
    }

}
