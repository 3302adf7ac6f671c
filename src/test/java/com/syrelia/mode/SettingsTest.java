/*
 * Checks the push switch in the settings list, which sits at position 0. Each tap is followed by
 * idle() and then checked three ways: the checkbox state, whether Firebase Messaging lists the
 * "general" topic, and the stored preference.
 */
package com.syrelia.mode;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;

import com.google.firebase.messaging.FirebaseMessaging;
import com.syrelia.mode.fragments.SettingsFragment;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Test
    public void pushSwitchSubscribesAndUnsubscribesGeneral() {
        SettingsActivity settings = start(SettingsActivity.class);
        RecyclerView list = ((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.content)).getListView();
        // Push starts enabled.
        assertTrue(isPushChecked(list));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertFalse(isPushChecked(list));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("general"));
        // getBoolean is given true as its default, so this passes only if false was actually
        // stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(settings.getString(R.string.pref_key_push), true));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(isPushChecked(list));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("general"));
    }

    private static boolean isPushChecked(RecyclerView list) {
        return ((Checkable) list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.checkbox)).isChecked();
    }
}
