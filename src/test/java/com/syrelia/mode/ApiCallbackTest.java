/*
 * Checks how ApiCallback turns Retrofit answers into success or failure calls, using the Result
 * subclass that records what reaches it. Live calls go through Api's service to the server that
 * AppTest starts, and waitFor drains them. answer feeds hand-built Responses straight into
 * onResponse, so a test can pick the status code and body. The tests cover a found item and a
 * missing one, a 401 that must clear AuthStore, error bodies whose text is not shown, a refused
 * connection, and the error dialog with its two buttons.
 */
package com.syrelia.mode;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.syrelia.mode.data.cache.AuthStore;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.data.net.api.callbacks.ApiCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiCallbackTest extends AppTest {

    /**
     * Keeps the last success or failure so that assertions can read it after the callback has run.
     * Each field stays null until its hook fires, which is what the waitFor conditions poll on.
     */
    static class Result extends ApiCallback<Item> {
        Item item;
        Boolean networkError;
        String message;

        Result(Context context) {
            super(context);
        }

        @Override
        public void onApiSuccess(Item data) {
            item = data;
        }

        @Override
        public void onApiFailure(boolean networkError, String message) {
            // The base handling runs first, so whatever ApiCallback does on failure still happens
            // before the arguments are recorded.
            super.onApiFailure(networkError, message);
            this.networkError = networkError;
            this.message = message;
        }
    }

    /**
     * Skips the network: the call only names the request, and the given response goes through
     * onResponse on this thread, so the result is filled by the time it is returned.
     */
    private static Result answer(Call<Item> call, Response<Item> response) {
        Result result = new Result(RuntimeEnvironment.getApplication());
        result.onResponse(call, response);
        return result;
    }

    /**
     * Builds a non-successful Response with the chosen status and a body typed as JSON, so the
     * tests can feed bodies that may or may not parse.
     */
    private static Response<Item> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void successGivesTheDataAndA4xxGivesTheServersMessage() throws Exception {
        Result found = new Result(RuntimeEnvironment.getApplication());
        Result missing = new Result(RuntimeEnvironment.getApplication());
        Api.getApiService().getItem(3).enqueue(found);
        Api.getApiService().getItem(999).enqueue(missing);
        // Both calls run asynchronously, and the wait ends only when the hit has its item and the
        // miss has its message.
        waitFor(() -> found.item != null && missing.message != null);
        assertEquals("Floral Maxi Dress", found.item.getName());
        // The missing item is a server answer, not a network error, and its message is taken from
        // the response body.
        assertEquals(false, missing.networkError);
        assertEquals("Item 999 not found", missing.message);
        // the string-output service answers the same declared types
        assertEquals("Floral Maxi Dress", Api.getApiServiceStringOutput().getItem(3).execute().body().getName());
    }

    @Test
    public void unauthorizedClearsAuthAndOtherFailuresGetTheAppsMessages() {
        Call<Item> call = Api.getApiService().getItem(1);
        // Sets both values that isAuthorized needs, so the false below can only come from the 401
        // handling.
        AuthStore.setAccessToken("token");
        AuthStore.setNumberVerified(true);
        assertEquals("Session expired", answer(call, error(401, "{\"error\": \"Session expired\"}")).message);
        assertFalse(AuthStore.isAuthorized());

        String unexpected = "Something went wrong. Please try again.";
        // A 400 with a non-JSON body and a 500 with a JSON error both give the same generic text,
        // never the server's.
        assertEquals(unexpected, answer(call, error(400, "<html>Bad request</html>")).message);
        assertEquals(unexpected, answer(call, error(500, "{\"error\": \"Database down\"}")).message);

        Result offline = new Result(RuntimeEnvironment.getApplication());
        // A ConnectException passed to onFailure is the offline case: it is flagged as a network
        // error and gets its own message.
        offline.onFailure(call, new ConnectException("refused"));
        assertTrue(offline.networkError);
        assertEquals("No internet connection. Check your connection and try again.", offline.message);
    }

    @Test
    public void errorDialogShowsTheMessageAndItsActions() {
        AboutActivity activity = start(AboutActivity.class);
        boolean[] retried = {false};
        // The callback is bound to the activity so it can show a dialog. enqueue receives whatever
        // the setter chain returns, so each setter hands back the callback itself.
        Api.getApiService().getItem(999).enqueue(new ApiCallback<Item>(activity) {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog) {
                retried[0] = true;
            }
        }.setShowErrorDialog(true).setPositiveActionResId(R.string.retry).setNegativeActionResId(R.string.cancel));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Item 999 not found", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button must reach the overridden onPositiveButtonClick, and idle lets the
        // posted click handling run before the flag is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(retried[0]);
    }
}
