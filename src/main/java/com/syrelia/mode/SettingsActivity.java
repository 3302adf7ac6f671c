/*
 * Settings screen hosting SettingsFragment.
 */
package com.syrelia.mode;

import android.os.Bundle;

import com.syrelia.mode.fragments.SettingsFragment;
import com.syrelia.mode.libs.v2.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Added only on a fresh start; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
