/*
 * Lets the user choose between PIN and pattern login and open the screen that sets each one. The
 * StickySwitch and the two buttons mirror one choice: LEFT means pattern, with only the pattern
 * button enabled, and RIGHT means PIN, with only the PIN button enabled. The choice is saved as
 * "login_type" in the "application_setting" preferences. The saved pattern itself is read as
 * "pattern_value" from the separate "application_login" preferences. onCreate first sets the
 * switch from stored state, then attaches the listeners, and each later switch change is committed
 * at once.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valsalia.R;
import com.valsalia.utils.AppFont;

import io.ghyeok.stickyswitch.widget.StickySwitch;

import org.jetbrains.annotations.NotNull;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PinTypeActivity extends AppCompatActivity {

    private StickySwitch sticky_switch;

    private SharedPreferences application_setting;
    private ImageView img_back;
    private Button btn_pin;
    private Button btn_pattern;
    private SharedPreferences sp_login;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_type);

        // Holds "pattern_value". An empty string there means no pattern has been saved yet, and
        // both the start-up check and the pattern button test for it.
        sp_login = getSharedPreferences("application_login", MODE_PRIVATE);

        img_back = (ImageView) findViewById(R.id.imageView1);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_pin = (Button) findViewById(R.id.button1);
        btn_pattern = (Button) findViewById(R.id.button2);


        sticky_switch = (StickySwitch) findViewById(R.id.sticky_switch);
        sticky_switch.setTypeFace(new AppFont(PinTypeActivity.this).getFontLight());

        // pattern login is only active when a pattern has already been stored
        application_setting = getSharedPreferences("application_setting", MODE_PRIVATE);
        // A missing login_type reads as "", so a first run lands in the outer else branch on the
        // PIN side. A "pattern" setting with an empty pattern_value also shows PIN, but the stored
        // login_type is left as "pattern" because nothing is written here.
        if (application_setting.getString("login_type", "").equals("pattern")) {
            if (!sp_login.getString("pattern_value", "").equals("")) {
                sticky_switch.setDirection(StickySwitch.Direction.LEFT);
                btn_pin.setEnabled(false);
                btn_pattern.setEnabled(true);
            } else {
                sticky_switch.setDirection(StickySwitch.Direction.RIGHT);
                btn_pin.setEnabled(true);
                btn_pattern.setEnabled(false);
            }
        } else {
            sticky_switch.setDirection(StickySwitch.Direction.RIGHT);
            btn_pin.setEnabled(true);
            btn_pattern.setEnabled(false);
        }
        // Attached only after the initial direction is set, so the start-up setDirection calls run
        // with no listener registered and write nothing. After that, every change overwrites
        // login_type with commit, which writes to disk before returning.
        sticky_switch.setOnSelectedChangeListener(new StickySwitch.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(@NotNull StickySwitch.Direction direction, @NotNull String s) {
                SharedPreferences.Editor editor = application_setting.edit();
                if (direction == StickySwitch.Direction.LEFT) {

                    editor.putString("login_type", "pattern").commit();

                    btn_pin.setEnabled(false);
                    btn_pattern.setEnabled(true);

                } else {
                    editor.putString("login_type", "pin").commit();

                    btn_pin.setEnabled(true);
                    btn_pattern.setEnabled(false);
                }
            }
        });


        // The PIN path always opens ChangePassActivity, with no extras.
        btn_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PinTypeActivity.this, ChangePassActivity.class);
                startActivity(intent);
            }
        });


        btn_pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "login" extra tells ChangePatternActivity whether a pattern already exists:
                // false when pattern_value is empty, true otherwise.
                if (sp_login.getString("pattern_value", "").equals("")) {
                    Intent intent = new Intent(PinTypeActivity.this, ChangePatternActivity.class);
                    intent.putExtra("login", false);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PinTypeActivity.this, ChangePatternActivity.class);
                    intent.putExtra("login", true);
                    startActivity(intent);
                }
            }
        });


    }
}
