/*
 * Covers two screens: the About screen and the full-size image preview reached from an item
 * screen. The preview test fetches an item through the app's API client and opens ItemActivity
 * with it. Tapping the image must start an intent that carries the image path, and that intent
 * then opens PreviewActivity. The test polls until the image has loaded and checks that it is
 * fitted to the view's width. It then sends a synthetic two-finger gesture built by pinch and
 * touch and expects the matrix scale to grow.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.net.api.Api;
import com.syrelia.mode.libs.v1.design.TouchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    @Test
    public void aboutShowsItsView() {
        AboutActivity about = start(AboutActivity.class);
        // The title is compared with the string resource, not a literal, so a text change in
        // resources does not break the test.
        assertEquals(about.getString(R.string.title_about), about.getSupportActionBar().getTitle().toString());
        TextView view = about.findViewById(R.id.syrelia);
        assertTrue(view.isShown());
        assertEquals(about.getString(R.string.app_name), view.getText().toString());
    }

    @Test
    public void previewShowsItemImageAndPinchZooms() throws Exception {
        // as after the launch
        Favorites.init();
        // execute() runs the call synchronously on the test thread; body() gives the parsed item.
        Item item = Api.getApiService().getItem(1).execute().body();
        // The extra key is the two class names joined, the same key SearchTest uses to read an
        // item back.
        ItemActivity screen = start(ItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class)
                .putExtra(ItemActivity.class.getName() + Item.class.getName(), item));
        screen.findViewById(R.id.image).performClick();
        Intent next = nextStarted();
        // The image path travels as a plain string extra under this key.
        assertEquals(item.getImage(), next.getStringExtra("com.syrelia.mode.intent.EXTRA_TEXT1"));

        PreviewActivity preview = start(PreviewActivity.class, next);
        TouchImageView image = preview.findViewById(R.id.preview_image);
        // Picasso hands its result on after a delay, so the clock runs too
        waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms, so delayed posts run before
            // the drawable is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        float fitted = scale(image);
        // Fit-to-width means scale × drawable width ≈ view width, within 1 pixel; for example, a
        // 360 px view showing a 720 px image needs a scale of 0.5.
        assertEquals(image.getWidth(), fitted * image.getDrawable().getIntrinsicWidth(), 1);
        // The fingers start 70 px from the centre and spread to 110 px, so the gap between them
        // grows and the image should zoom in.
        pinch(image, 70, 110);
        assertTrue(scale(image) > fitted);
    }

    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        // getValues fills all nine matrix entries in row order; only the horizontal scale is read,
        // so zoom is assumed equal on both axes.
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the view's diagonal, moving from `from` to `to` pixels off its centre. */
    private static void pinch(TouchImageView view, float from, float to) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // All events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, x, y, from));
        // Putting pointer index 1 into the action bits marks the second finger as the one going
        // down.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from));
        // Moves run from `from` to `to` in steps of 10; 70 to 110 gives five moves, and no moves
        // happen when `from` is greater than `to`.
        for (float d = from; d <= to; d += 10) {
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, x, y, d));
        }
        // The second finger lifts first, then ACTION_UP ends the gesture with one pointer.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, to));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, x, y, to));
    }

    private static MotionEvent touch(long down, int action, float x, float y, float d) {
        // DOWN and UP carry one pointer; every other action carries both fingers.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits at (x−d, y−d) and finger 1 at (x+d, y+d), so d = 70 puts them about
            // 198 px apart.
            coords[i].x = i == 0 ? x - d : x + d;
            coords[i].y = i == 0 ? y - d : y + d;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments set meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
