/*
 * Unlock screen that compares a drawn pattern with the one stored in the "application_login"
 * preferences and, on a match, opens MainActivity. It listens to its own PatternView and acts only
 * on a completed pattern. ChangePatternActivity extends it and reuses the view, message text and
 * preferences through the protected fields.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sdsmdg.tastytoast.TastyToast;
import com.valsalia.R;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PatternActivity extends AppCompatActivity implements PatternView.OnPatternListener {

    /**
     * These are protected so ChangePatternActivity can read and write the stored pattern and drive
     * the view and the message. All three are set in onCreate.
     */
    protected SharedPreferences sp_login;
    protected PatternView pattern_view;
    protected TextView txt_message;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);

        sp_login = getSharedPreferences("application_login", MODE_PRIVATE);

        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_message = (TextView) findViewById(R.id.txt_message);
        pattern_view = (PatternView) findViewById(R.id.pattern_view);
        pattern_view.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // The drawn pattern becomes the library's SHA-1 string and is compared with pattern_value,
        // the key that ChangePatternActivity saves.
        if (PatternUtils.patternToSha1String(pattern).equals(sp_login.getString("pattern_value", ""))) {
            Intent mainActivity = new Intent(this, MainActivity.class);
            mainActivity.putExtra("enteredPass", true);
            startActivity(mainActivity);
            finish();
        } else {
            // A wrong pattern is wiped, and the user may draw again at once.
            pattern_view.clearPattern();
            TastyToast.makeText(this, "الگو اشتباه است", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }
}
