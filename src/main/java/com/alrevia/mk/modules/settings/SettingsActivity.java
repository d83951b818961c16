/*
 * Keeps one stored boolean flag and a switch in step. onCreate sets the switch from
 * PreferenceUtil's flag and only then attaches the listener, which writes each later change
 * straight back. The up arrow finishes the screen, and onResume makes the toolbar fully opaque.
 */
package com.alrevia.mk.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.alrevia.mk.R;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.util.PreferenceUtil;

/**
 * Settings screen with the push notification switch. The flag is read by the push receivers
 * before they show anything.
 */
public class SettingsActivity extends BaseActivity {

    Toolbar toolbar;
    SwitchCompat notificationsSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);
        notificationsSwitch = findViewById(R.id.notificationsSwitch);

        setupToolbar();

        // The checked state is set before the listener is attached, so this initial value is not
        // written back to preferences.
        notificationsSwitch.setChecked(PreferenceUtil.get().getIsGCMEnabledFlag().get());
        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved at every toggle with no confirm step, so it always holds what
                // the switch last showed.
                PreferenceUtil.get().getIsGCMEnabledFlag().set(isChecked);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_title);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }
}
