// Stand-in for the lollipin PIN-pad library, which no registry serves; written from its caller PinActivity.
package com.github.orangegangsters.lollipin.lib.managers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.orangegangsters.lollipin.lib.R;
import com.github.orangegangsters.lollipin.lib.views.PinCodeRoundView;

public abstract class AppLockActivity extends AppCompatActivity {

    protected String mPinCode = "";
    protected String mOldPinCode = "";
    protected int mAttempts = 1;
    protected PinCodeRoundView mPinCodeRoundView;
    protected View mKeyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        mPinCodeRoundView = (PinCodeRoundView) findViewById(R.id.pin_code_round_view);
        mKeyboardView = findViewById(R.id.pin_code_keyboard_view);

        findViewById(R.id.pin_code_forgot_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });

        View.OnClickListener key = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pin_code_button_clear) {
                    if (mPinCode.length() > 0)
                        setPinCode(mPinCode.substring(0, mPinCode.length() - 1));
                } else if (mPinCode.length() < getPinLength()) {
                    setPinCode(mPinCode + ((Button) v).getText());
                    if (mPinCode.length() == getPinLength())
                        onPinCodeInputed();
                }
            }
        };
        ViewGroup pad = (ViewGroup) mKeyboardView;
        for (int i = 0; i < pad.getChildCount(); i++)
            pad.getChildAt(i).setOnClickListener(key);
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
        mPinCodeRoundView.refresh(mPinCode.length());
    }

    public int getPinLength() {
        return 4;
    }

    /**
     * Abstract here, so the subclass must check the entered PIN itself. In lollipin the base class
     * implements this method and checks the PIN according to the lock type.
     */
    protected abstract void onPinCodeInputed();

    public abstract void onPinSuccess(int attempts);

    public abstract void onPinFailure(int attempts);

    public abstract void showForgotDialog();
}
