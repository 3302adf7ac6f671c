/*
 * Exercises the helper libraries one by one: PinView, the date and time pickers, FontView,
 * FlowRadioGroup layout, RoundedTransformation keys, both ProgressView versions, the progress
 * dialog and snackbar of the base screens, UiHelper's login prompts, ApiUtils multipart parts, and
 * AuthStore and DataStore. Host and Probe are small subclasses that reach the protected calls of
 * BaseActivity and BaseFragment. themed gives views built in code the app theme. Views are mostly
 * built, measured or clicked directly, and the main looper is idled wherever work is posted.
 */
package com.syrelia.mode;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelia.mode.data.cache.AuthStore;
import com.syrelia.mode.data.cache.DataStore;
import com.syrelia.mode.libs.v1.design.FlowRadioGroup;
import com.syrelia.mode.libs.v1.design.FontView;
import com.syrelia.mode.libs.v1.design.PinView;
import com.syrelia.mode.libs.v1.design.ProgressView;
import com.syrelia.mode.libs.v1.design.transformations.RoundedTransformation;
import com.syrelia.mode.libs.v1.helpers.ApiUtils;
import com.syrelia.mode.libs.v1.helpers.UiHelper;
import com.syrelia.mode.libs.v1.picker.DatePicker;
import com.syrelia.mode.libs.v1.picker.TimePicker;
import com.syrelia.mode.libs.v1.ui.BaseActivity;
import com.syrelia.mode.libs.v1.ui.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.MultipartBody;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTest {

    /**
     * An empty BaseActivity, so a test can start one and call its progress methods.
     */
    public static class Host extends BaseActivity {
    }

    /**
     * Exposes BaseFragment's delayed run and snackbar update; ran records whether the delayed task
     * ran.
     */
    public static class Probe extends BaseFragment {
        boolean ran;

        void later() {
            // A one-second delay. The last test removes the fragment before it ends, so the task
            // must not run.
            doIn(() -> ran = true, 1000);
        }

        boolean update(String msg) {
            // Uses the fragment's own view and the long duration; the test checks the returned
            // boolean.
            return updateSnackBar(getView(), msg, Snackbar.LENGTH_LONG, 0, null);
        }
    }

    private static Context themed() {
        // Wraps the application in the app theme, so views built in code resolve their themed
        // attributes.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void pinViewShowsOneDigitPerBoxAndReportsTheFullCode() {
        PinView pin = new PinView(themed());
        List<String> completed = new ArrayList<>();
        pin.setPinViewCallback(new PinView.PinViewCallback() {
            public void onCodeChanged(PinView view, String code) {
            }

            public void onCodeCompleted(PinView view, String code) {
                completed.add(code);
            }
        });
        // The full four-digit code reports completion once. Shortening it to two digits reports
        // nothing more, and the third box goes blank.
        pin.setPin("1234");
        pin.setPin("12");
        assertEquals("2", text(pin, R.id.pin_view_digit_2));
        // An empty box shows a single space, not an empty string.
        assertEquals(" ", text(pin, R.id.pin_view_digit_3));
        assertEquals("12", pin.getPin());
        assertEquals(Collections.singletonList("1234"), completed);
    }

    @Test
    public void dateAndTimePickersWriteThePickedValueBack() {
        AboutActivity activity = start(AboutActivity.class);
        TextView dateField = new TextView(activity);
        DatePicker date = DatePicker.init(activity, dateField);
        date.setDateFormat("yyyy-MM-dd");
        assertNull(date.getNullableDate());
        // Clicking the field opens the platform dialog. The positive button writes the picked date
        // back in the set format.
        dateField.performClick();
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 0 appears as 01 in the text.
        dateDialog.updateDate(2024, 0, 15);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-01-15", dateField.getText().toString());

        TextView timeField = new TextView(activity);
        TimePicker time = TimePicker.init(activity, timeField);
        assertNull(time.getNullableTime());
        timeField.performClick();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour and minute are each written with two digits, so 9 and 5 become 09:05.
        timeDialog.updateTime(9, 5);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("09:05", timeField.getText().toString());
    }

    @Test
    public void fontViewTakesTheXmlFontNameBeforeTheIdAndLoadsFontsById() {
        // Both attributes are set, and the asset name wins over the id. The family name carries
        // the fonts/ folder prefix.
        FontView view = new FontView(themed(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontAsset, "Roboto-Thin.ttf")
                .addAttribute(R.attr.fontId, "roboto_light").build());
        assertEquals("fonts/Roboto-Thin.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        view.setFont(FontView.Fonts.RobotoCondensedRegular);
        assertEquals("fonts/RobotoCondensed-Regular.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        // The Default entry maps to the platform default typeface, not to an asset.
        view.setFont(FontView.Fonts.Default);
        assertSame(Typeface.DEFAULT, view.getTypeface());
        FontView plain = new FontView(themed());
        plain.setFont("Roboto-Light.ttf");
        assertEquals("fonts/Roboto-Light.ttf", shadowOf(plain.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void flowRadioGroupWrapsAChildThatPassesTheRightEdge() {
        // Three children 120 wide in 300: two fit on the first row, at 0 and 120. The third would
        // end at 360, so it wraps to left 0 and top 40, which makes the height 80.
        FlowRadioGroup group = new FlowRadioGroup(themed());
        for (int i = 0; i < 3; i++) {
            group.addView(new View(group.getContext()), new FlowRadioGroup.LayoutParams(120, 40));
        }
        group.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 300, group.getMeasuredHeight());
        assertEquals(80, group.getMeasuredHeight());
        assertEquals(120, group.getChildAt(1).getLeft());
        assertEquals(0, group.getChildAt(2).getLeft());
        assertEquals(40, group.getChildAt(2).getTop());
    }

    @Test
    public void flowRadioGroupFillsTheOfferedWidthKeepsARowLevelAndTakesPlainParams() {
        FlowRadioGroup group = new FlowRadioGroup(themed());
        for (int i = 0; i < 2; i++) {
            // Two children get a top margin of 10, and a third with plain ViewGroup.LayoutParams
            // is 50 wide.
            FlowRadioGroup.LayoutParams params = new FlowRadioGroup.LayoutParams(120, 40);
            params.topMargin = 10;
            group.addView(new View(group.getContext()), params);
        }
        group.addView(new View(group.getContext()), new ViewGroup.LayoutParams(50, 40));
        // Under AT_MOST the group takes the full 300. The children span 0 to 120, 120 to 240 and
        // 240 to 290, so all fit on one row 40 + 10 = 50 high, and the margin puts child 1 at top
        // 10.
        group.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, group.getMeasuredWidth(), group.getMeasuredHeight());
        assertEquals(300, group.getMeasuredWidth());
        assertEquals(50, group.getMeasuredHeight());
        assertEquals(10, group.getChildAt(1).getTop());
        assertEquals(240, group.getChildAt(2).getLeft());
    }

    @Test
    public void roundedTransformationKeyNamesItsRing() {
        // Two transformations that differ only in colour get different keys.
        assertNotEquals(new RoundedTransformation(Color.RED, 2).key(), new RoundedTransformation(Color.BLUE, 2).key());
    }

    @Test
    public void progressViewsBuiltInCodeKeepDefaultColorsAndStopLoopingWhenRemoved() {
        AboutActivity activity = start(AboutActivity.class);
        com.syrelia.mode.libs.v2.design.ProgressView progress = new com.syrelia.mode.libs.v2.design.ProgressView(activity);
        // A v2 ProgressView built in code has a button with the same text colour as a plain
        // AppCompatButton in that activity.
        assertEquals(new AppCompatButton(activity).getCurrentTextColor(), progress.getButton().getCurrentTextColor());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(progress);
        content.addView(new ProgressView(activity));
        idle();
        // After both views are removed, no task is left on the main looper: a next-task time of
        // zero shows they stopped posting work.
        content.removeAllViews();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void baseScreensShowOneProgressDialogAndUpdateOrDropTheirWork() {
        Host host = start(Host.class);
        host.showProgress();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second showProgress must not add a dialog, since one hideProgress dismisses the first.
        host.showProgress();
        host.hideProgress();
        assertFalse(first.isShowing());

        Probe probe = new Probe();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();
        // The first update returns false and the next, made while that snackbar shows, returns
        // true. Once the long duration has passed, it is false again.
        assertFalse(probe.update("Saving"));
        assertTrue(probe.update("Saved"));
        idle();
        assertEquals("Saved", text(host.findViewById(android.R.id.content), android.support.design.R.id.snackbar_text));
        // Five seconds outlasts Snackbar.LENGTH_LONG, so the snackbar is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(probe.update("Saved again"));
        probe.later();
        // Removing the fragment before its one-second delay ends drops the task, so two seconds
        // later ran is still false.
        host.getSupportFragmentManager().beginTransaction().remove(probe).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(probe.ran);
    }

    @Test
    public void uiHelperAsksForLoginUntilAuthorized() {
        AboutActivity activity = start(AboutActivity.class);
        View content = activity.findViewById(android.R.id.content);
        // Without auth, both helpers show the login prompt and return true.
        assertTrue(UiHelper.showUnauthorizedSnackBar(activity, content));
        idle();
        assertEquals("Please log in to continue", text(content, android.support.design.R.id.snackbar_text));
        ProgressView progress = new ProgressView(activity);
        assertTrue(UiHelper.showUnauthorizedProgressView(activity, progress));
        assertEquals("Log in", progress.getButton().getText().toString());

        // isAuthorized needs both the token and the verified number. Once both are set, neither
        // helper shows anything.
        AuthStore.setAccessToken("token");
        AuthStore.setNumberVerified(true);
        assertFalse(UiHelper.showUnauthorizedSnackBar(activity, content));
        assertFalse(UiHelper.showUnauthorizedProgressView(activity, progress));
    }

    @Test
    public void apiUtilsBuildsFormPartsAndStreamsFiles() throws Exception {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        // 5000 bytes from a fixed seed, so the file content is the same on every run.
        byte[] bytes = new byte[5000];
        new Random(1).nextBytes(bytes);
        Files.write(file.toPath(), bytes);

        // An empty string gives no part at all.
        assertNull(ApiUtils.createPartFromString(""));
        Buffer name = new Buffer();
        ApiUtils.createPartFromString("Rana").writeTo(name);
        assertEquals("Rana", name.readUtf8());
        // An unknown extension falls back to application/octet-stream.
        assertEquals("application/octet-stream", ApiUtils.prepareFilePart("notes", "notes.qqq").body().contentType().toString());

        // The part names the file by its base name and takes its type from the .png extension, and
        // its body length and bytes match the file.
        MultipartBody.Part part = ApiUtils.prepareFilePart("photo", file.getPath());
        assertTrue(part.headers().get("Content-Disposition").contains("filename=\"" + file.getName() + "\""));
        assertEquals("image/png", part.body().contentType().toString());
        assertEquals(5000, part.body().contentLength());
        Buffer sent = new Buffer();
        part.body().writeTo(sent);
        assertArrayEquals(bytes, sent.readByteArray());
    }

    @Test
    public void authStoreNeedsATokenAndAVerifiedNumber() {
        // A fresh store allows push.
        assertTrue(AuthStore.getPushAllowed());
        AuthStore.setAccessToken("token");
        assertFalse(AuthStore.isAuthorized());
        AuthStore.setNumberVerified(true);
        assertTrue(AuthStore.isAuthorized());
        // Values set under any key are dropped by clear too, so get then falls back to its default
        // of 0.
        AuthStore.set("visits", 3);
        assertEquals(Integer.valueOf(3), AuthStore.get(null, "visits", 0));
        AuthStore.clear();
        assertFalse(AuthStore.isAuthorized());
        assertEquals(Integer.valueOf(0), AuthStore.get(null, "visits", 0));
    }

    @Test
    public void dataStoreKeepsItsValuesForTheNextProcessApartFromAuthStore() throws Exception {
        // DataStore keeps its values through AuthStore.clear and through setUpApp, which resets
        // the stores' cached instances as a new process would.
        DataStore.setAppLanguage("ar");
        DataStore.set("seen", true);
        AuthStore.clear();
        // With the instances dropped, the reads below come from what the store kept, not from
        // memory.
        setUpApp();
        assertEquals("ar", DataStore.getAppLanguage());
        assertEquals(true, DataStore.get(null, "seen", false));
        DataStore.clear();
        assertEquals("", DataStore.getAppLanguage());
    }
}
