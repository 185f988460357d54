/*
 * Unlock screen built on lollipin's AppLockActivity: it compares the entered PIN with the one
 * saved in the application_login preferences and opens MainActivity on a match. The expected
 * length, saved PIN, security question and answer all come from those preferences, and with no
 * saved PIN the screen hands over to CreatePinActivity. onPinCodeInputed makes the decision and
 * calls onPinSuccess or onPinFailure. The forgot link opens a question-and-answer dialog that
 * shows the saved PIN when the answer matches.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalia.R;
import com.valsalia.utils.AppFont;
import com.valsalia.utils.CustomNotification;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.sdsmdg.tastytoast.TastyToast;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PinActivity extends AppLockActivity {



    SharedPreferences app_login_pass;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        app_login_pass = getSharedPreferences("application_login", MODE_PRIVATE);
        // finish() only schedules closing, so the rest of onCreate still runs before
        // CreatePinActivity takes over.
        if(app_login_pass.getString("pass", "").equals(""))
        {
            finish();
            Intent intent = new Intent(this, CreatePinActivity.class);
            startActivity(intent);
        }

        CustomNotification.cancelAll(PinActivity.this);

        TextView step_textview = (TextView) findViewById(R.id.pin_code_step_textview);
        TextView step_description = (TextView) findViewById(R.id.pin_code_forgot_textview);

        step_textview.setText(R.string.activity_login_enter_pass_msg);
        step_textview.setTextSize(15);
        step_description.setText(R.string.activity_login_enter_pass_forgot_msg);
        step_description.setTextSize(13);
    }


            @Override
            public void showForgotDialog() {

            // With no saved question there is nothing to check an answer against, so only an info
            // toast is shown.
            if (app_login_pass.getString("question", "").equals(""))
            {
                TastyToast.makeText(this, "سوال امنیتی تنظیم نشده است", TastyToast.LENGTH_LONG, TastyToast.INFO);

            }
            else
                passRecoveryDialog();

    }




    @Override
    public void onPinFailure(int attempts) {

        TastyToast.makeText(
                this,
                getResources().getString(R.string.activity_login_enter_pass_pin_failure_msg),
                TastyToast.LENGTH_LONG,
                TastyToast.ERROR
        );


                // runOnUiThread just calls run() on the UI thread; the Thread object is never
                // started. Clearing the inherited mPinCode and refreshing the dots with length 0
                // resets the entry before the keyboard shakes.
                runOnUiThread(new Thread() {
                    @Override
                    public void run() {
                       mPinCode = "";
                       mPinCodeRoundView.refresh(mPinCode.length());
                       Animation shake = AnimationUtils.loadAnimation(PinActivity.this, R.anim.shake);
                       mKeyboardView.startAnimation(shake);

                    }
                });







    }

    @Override
    public void onPinSuccess(int attempts) {

        // onBackPressed finishes this screen before MainActivity is started with enteredPass set
        // to true.
        onBackPressed();

        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.putExtra("enteredPass",true);
        startActivity(mainActivity);

    }

    @Override
    public int getPinLength()
    {
        // Reads pass_length itself rather than relying on onCreate, and stores the preferences in
        // the field; it returns 0 when no length was saved.
        app_login_pass = getSharedPreferences("application_login", MODE_PRIVATE);

        return app_login_pass.getInt("pass_length",0);
    }





    @Override
    protected void onPinCodeInputed()
    {



        // Compares the whole entered string with the saved pass. A match resets the inherited
        // attempt counter to 1 and clears the entry. The failure path passes 0, which onPinFailure
        // ignores.
        mOldPinCode = mPinCode;

        if (mPinCode.equals(app_login_pass.getString("pass", "")))
        {
            onPinSuccess(1);
            mAttempts = 1;
            setPinCode("");
        }
        else
            onPinFailure(0);







    }

    public void passRecoveryDialog() {

        View view = getLayoutInflater().inflate(
                R.layout.dialog_pass_recovery, null);

        final EditText editText_reply = (EditText) view
                .findViewById(R.id.editText_reply);


        final TextView txt_question = (TextView) view.findViewById(R.id.txt_question);




        // The saved question fills the dialog; the answer is later compared as exact text, so case
        // and spaces must match.
        txt_question.setText(app_login_pass.getString("question", ""));


        final AppFont app_font = new AppFont(this);
        app_font.applyFont(this, view);

        // The dialog is not cancelable, so only its buttons close it: the positive button,
        // labelled cancel, just dismisses it, and the neutral one, labelled confirm, checks the
        // answer.
        new MaterialDialog.Builder(this)
                .typeface("IRANSansMobile_Medium.ttf","IRANSansMobile_Medium.ttf")
                .titleGravity(GravityEnum.CENTER)
                .iconRes(R.drawable.ic_change_pass_security_question)
                .contentGravity(GravityEnum.CENTER)
                .title("بازیابی رمز عبور")
                .buttonsGravity(GravityEnum.END)
                .cancelable(false)
                .titleColorRes(R.color.primary_dark)
                .customView(view, true)
                .positiveColorRes(R.color.primary_dark)
                .positiveText("انصراف")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).neutralText("تایید").onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                // A correct reply shows the saved PIN in a toast. A wrong reply shows an error and
                // opens a fresh copy of this dialog, so the user can retry until they cancel.
                if(editText_reply.getText().toString().equals(app_login_pass.getString("reply","")))
                {
                    TastyToast.makeText(PinActivity.this, "رمز عبور شما : " + app_login_pass.getString("pass", ""), TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
                }
                else
                {
                    TastyToast.makeText(PinActivity.this, "پاسخ سوال امنیتی اشتباه است", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    passRecoveryDialog();
                }
            }
        }).show();
    }
}
