/*
 * Shows SettingsFragment as the whole window content.
 */
package com.zennolix.chatlock.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zennolix.chatlock.fragment.SettingsFragment;

/**
 * The launcher activity: it shows the settings screen and nothing else.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state already holds the fragment, so it is only added on first creation;
        // replacing it again would drop the restored one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
