/*
 * Screen that stacks two fragments under an action bar with an up arrow that closes it:
 * SettingsFragment in the account_settings container and SystemSettingsFragment in
 * system_settings.
 */
package com.belvolor.common.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.belvolor.lawyer.R;

/**
 * Settings: the account settings above the system settings.
 */
public class SystemSettingsActivity extends BootstrapActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        setTitle("设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores the ones already added, so adding them again would put a second copy in each
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.account_settings, new SettingsFragment())
                    .add(R.id.system_settings, new SystemSettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Finishing closes this screen, and
        // returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
