/*
 * Checks the cached login state and, when the user is not authorized, shows a login-required
 * message with a login action. The message appears either as a long snackbar on the given view or
 * inside a ProgressView. Each method returns true when it showed the message, so callers can stop
 * the action that needed a login.
 */
package com.syrelia.mode.libs.v1.helpers;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.syrelia.mode.R;
import com.syrelia.mode.data.cache.AuthStore;
import com.syrelia.mode.libs.v1.design.ProgressView;

public class UiHelper {
    public static boolean showUnauthorizedSnackBar(final Context context, View v) {
        if (!AuthStore.isAuthorized()) {
            Snackbar.make(v, context.getString(R.string.msg_login_required), Snackbar.LENGTH_LONG)
                    .setAction(R.string.login, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            return true;
        }
        return false;
    }

    public static boolean showUnauthorizedProgressView(final Context context, final ProgressView progressView) {
        if (!AuthStore.isAuthorized()) {
            // The loading indicator is hidden first so the error and login button replace it.
            progressView.hideLoading();
            progressView.showError(context.getString(R.string.msg_login_required));
            progressView.setButtonText(R.string.login);
            progressView.setOnButtonClick(new ProgressView.OnButtonClickListener() {
                @Override
                public void onButtonClick(ProgressView progressView) {
                }
            });
            return true;
        }
        return false;
    }
}
