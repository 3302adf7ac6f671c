/*
 * Shows one image full screen in a zoomable TouchImageView, loaded by Picasso from a URL or from a
 * local file path. The static start and bind helpers pack the path and an isFile flag into extras.
 * setUp reads them back into mUrl and isFile before displayImage picks the loading form.
 */
package com.syrelia.mode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.syrelia.mode.libs.v1.design.TouchImageView;
import com.syrelia.mode.libs.v1.helpers.Activities;
import com.syrelia.mode.libs.v2.ui.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PreviewActivity extends BaseActivity {

    private String mUrl;
    @BindView(R.id.preview_image)
    protected TouchImageView mImageView;
    /**
     * True when mUrl is a local file path rather than a URL. It defaults to false when the extra
     * is absent.
     */
    private boolean isFile;

    /**
     * Does nothing for a null or empty url. The two extra keys must match the ones read in setUp.
     */
    public static void start(ImageView thumbImage, String url, boolean isFile) {
        if (!TextUtils.isEmpty(url)) {
            Bundle extras = new Bundle();
            extras.putString("com.syrelia.mode.intent.EXTRA_TEXT1", url);
            extras.putBoolean("com.syrelia.mode.intent.EXTRA_BOOLEAN1", isFile);

            Activities.start(thumbImage.getContext(), PreviewActivity.class, extras);
        }
    }

    /**
     * url and isFile are captured when bind runs, and the listener replaces any click listener
     * already on the view.
     */
    public static void bind(final ImageView imageView, final String url, final boolean isFile) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.start(imageView, url, isFile);
            }
        });
    }

    /**
     * The two-argument forms always treat url as a remote address.
     */
    public static void start(ImageView thumbImage, String url) {
        start(thumbImage, url, false);
    }

    public static void bind(final ImageView imageView, final String url) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.start(imageView, url);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or the platform throws. The
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        setUpToolbar(true, true, false);
    }

    @Override
    protected void setUp() {
        super.setUp();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_30dp);

        mUrl = getIntent().getStringExtra("com.syrelia.mode.intent.EXTRA_TEXT1");
        isFile = getIntent().getBooleanExtra("com.syrelia.mode.intent.EXTRA_BOOLEAN1", false);
        displayImage();
    }

    private void displayImage() {
        // The File form reads from local storage, while the string form lets Picasso resolve the
        // URL.
        if (isFile) {
            Picasso.with(getContext()).load(new File(mUrl))
                    .into(mImageView);
        } else {
            Picasso.with(getContext()).load(mUrl)
                    .into(mImageView);
        }

    }
}
