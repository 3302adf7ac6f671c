/*
 * About screen, opened from the drawer.
 */
package com.syrelia.mode;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.syrelia.mode.libs.v2.ui.BaseActivity;

/**
 * Only sets the about layout; R.id.syrelia must exist in activity_about, because the required
 * binding of mSyreliaBtn fails when that id is missing.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.syrelia)
    View mSyreliaBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
