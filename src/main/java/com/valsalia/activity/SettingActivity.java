/*
 * Settings screen. Three switches save on/off flags ("sms_notification", "cart_preview",
 * "exit_dialog") in the "application_setting" preferences, and two rows open the login-type and
 * theme screens. The toolbar colour comes from the saved theme when the screen is created. All
 * switch writes go through one Editor made in onCreate and are committed right after each put. The
 * listeners are attached before the switches are set from stored values, so loading the screen can
 * itself trigger writes.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valsalia.R;
import com.valsalia.utils.AppFont;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingActivity extends AppCompatActivity {

    private Switch switch_sms_notification;
    private Switch switch_cart_preview;
    private Switch switch4;
    private Switch switch5;
    private Switch switch_exit_dialog;
    private LinearLayout layout_change_pass;
    private TextView txt_page_title;
    private int FILE_CODE = 10;
    private SharedPreferences application_setting;
    /**
     * One Editor shared by every switch listener. It exists only after onCreate creates it, so no
     * listener may fire before that.
     */
    private SharedPreferences.Editor editor;
    ImageView img_back;
    private int REQUEST_CODE_ENABLE_ADMIN = 1;

    /**
     * Reads theme_color with default "#37474F". It is called only from onCreate, so a colour
     * picked in SelectThemeActivity shows here only once this activity is created again.
     */
    public void changeTheme() {
        RelativeLayout layout_toolbar = (RelativeLayout) findViewById(R.id.layout_toolbar);
        layout_toolbar.setBackgroundColor(Color.parseColor(getSharedPreferences("application_setting", MODE_PRIVATE).getString("theme_color", "#37474F")));


    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        changeTheme();


        img_back = (ImageView) findViewById(R.id.imageView1);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        txt_page_title = (TextView) findViewById(R.id.textView1);
        txt_page_title.setTypeface(new AppFont(SettingActivity.this).getFontMedium());
        switch_sms_notification = (Switch) findViewById(R.id.switch2);

        switch_cart_preview = (Switch) findViewById(R.id.switch3);
        switch4 = (Switch) findViewById(R.id.switch4);

        switch_exit_dialog = (Switch) findViewById(R.id.switch6);


        layout_change_pass = (LinearLayout) findViewById(R.id.layout_change_pass);


        application_setting = getSharedPreferences("application_setting", MODE_PRIVATE);
        // Reusing a single Editor is fine here because each listener commits straight after its
        // own put, so no change is left waiting.
        editor = application_setting.edit();


        // The change-password row opens PinTypeActivity, where PIN or pattern login is chosen and
        // set.
        layout_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingActivity.this, PinTypeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.layout_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, SelectThemeActivity.class));
            }
        });

        switch_sms_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Writes the new state at once, so the flag is saved even if the user leaves
                // without any explicit save step.
                if (b) {
                    editor.putBoolean("sms_notification", true);
                    editor.commit();
                } else {
                    editor.putBoolean("sms_notification", false);
                    editor.commit();
                }
            }
        });

        switch_cart_preview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Same pattern as the other switches: the checked state is copied straight into
                // "cart_preview".
                if (b) {
                    editor.putBoolean("cart_preview", true);
                    editor.commit();

                } else {
                    editor.putBoolean("cart_preview", false);
                    editor.commit();

                }
            }
        });

        switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        switch_exit_dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The checked state is copied into "exit_dialog" and committed.
                if (b) {
                    editor.putBoolean("exit_dialog", true);
                    editor.commit();

                } else {
                    editor.putBoolean("exit_dialog", false);
                    editor.commit();
                }

            }
        });


        // Each flag defaults to true when its key has never been written. Because the listeners
        // are already attached, a setChecked that changes a switch's state calls its listener,
        // which commits the same value back. A missing key can thus end up stored as an explicit
        // true.
        if (application_setting.getBoolean("cart_preview", true)) {
            switch_cart_preview.setChecked(true);
        } else {
            switch_cart_preview.setChecked(false);
        }

        if (application_setting.getBoolean("sms_notification", true)) {
            switch_sms_notification.setChecked(true);
        } else {
            switch_sms_notification.setChecked(false);
        }

        if (application_setting.getBoolean("exit_dialog", true)) {
            switch_exit_dialog.setChecked(true);
        } else {
            switch_exit_dialog.setChecked(false);
        }

    }
}
