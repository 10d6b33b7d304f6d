/*
 * Hosts a single PreferenceFragmentCompat, built from the web_preferences XML, in the activity's
 * content area.
 */
package com.rensavik.skyper.web.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.rensavik.skyper.R;

// The browser settings; MainActivity hears each change through its preference listener.
public class Settings_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);
        // Added only on first creation. After a recreation, the fragment manager restores the
        // fragment itself, so adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey lets the framework open a nested preference screen; when it is null, the
            // whole hierarchy is inflated.
            setPreferencesFromResource(R.xml.web_preferences, rootKey);
        }
    }
}
