/*
 * Changes the stored lock pattern by replacing PatternActivity's unlock check with a flow driven
 * by the step field, which ends in a confirming second drawing.
 */
package com.valsalia.activity;

import android.os.Bundle;

import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

// Reuses PatternActivity's screen; steps: 0 draw the current pattern, 1 draw the new one, 2 repeat it.
public class ChangePatternActivity extends PatternActivity {

    private int step;
    private String new_pattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Step 0, proving the current pattern, is required only when the intent carries
        // login=true; otherwise the flow starts by drawing a new pattern.
        setStep(getIntent().getBooleanExtra("login", false) ? 0 : 1);
    }

    private void setStep(int step) {
        this.step = step;
        txt_message.setText(step == 0 ? "الگوی فعلی را رسم کنید"
                : step == 1 ? "الگوی جدید را رسم کنید" : "الگوی جدید را دوباره رسم کنید");
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // Patterns are compared as the library's SHA-1 strings, the same form PatternActivity
        // checks against pattern_value.
        String value = PatternUtils.patternToSha1String(pattern);
        // Clearing first gives every step an empty grid, whichever branch runs below.
        pattern_view.clearPattern();
        if (step == 0) {
            if (value.equals(sp_login.getString("pattern_value", "")))
                setStep(1);
            else
                TastyToast.makeText(this, "الگوی فعلی اشتباه است", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        } else if (step == 1) {
            new_pattern = value;
            setStep(2);
        } else if (value.equals(new_pattern)) {
            sp_login.edit().putString("pattern_value", value).commit();
            TastyToast.makeText(this, "الگو ذخیره شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            finish();
        } else {
            TastyToast.makeText(this, "الگوها یکسان نیستند", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            setStep(1);
        }
    }
}
