/*
 * Shows the settings screen from the settings_prefs XML and ties its push checkbox to the
 * "general" Firebase Cloud Messaging topic. Unchecking the box unsubscribes the device and
 * checking it subscribes the device.
 */
package com.syrelia.mode.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.syrelia.mode.R;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    private ProgressDialog pDialog;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_prefs);
        setUp();
    }

    private void setUp() {
        // Assumes the XML defines this key as a CheckBoxPreference; otherwise the cast or the
        // listener call fails.
        CheckBoxPreference pushPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_push));
        pushPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        if (p.getKey().equals(getString(R.string.pref_key_push))) {
            // By the time the click listener runs the checkbox has already toggled, so isChecked
            // gives the new value.
            boolean checked = ((CheckBoxPreference) p).isChecked();
            if (!checked) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("general");
                return true;
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("general");
            }
        }
        return false;
    }

    private void showProgress() {
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getString(R.string.loading));
        pDialog.show();
    }

    private void hideProgress() {
        if (pDialog != null) {
            if (pDialog.isShowing())
                pDialog.hide();
        }
    }
}
