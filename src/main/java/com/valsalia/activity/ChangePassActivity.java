/*
 * Lets the user replace the numeric password kept in the "application_login" preferences, and
 * optionally the recovery question and answer. One button handler checks the current password,
 * then checks that the new one was typed the same twice, then writes the changes and closes the
 * screen.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.sdsmdg.tastytoast.TastyToast;
import com.valsalia.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangePassActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);

        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SharedPreferences sp_login = getSharedPreferences("application_login", MODE_PRIVATE);
        final EditText editText_current = (EditText) findViewById(R.id.editText_current);
        final EditText editText_pass = (EditText) findViewById(R.id.editText_pass);
        final EditText editText_pass_repeat = (EditText) findViewById(R.id.editText_pass_repeat);
        final EditText editText_question = (EditText) findViewById(R.id.editText_question);
        final EditText editText_reply = (EditText) findViewById(R.id.editText_reply);

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = editText_pass.getText().toString();
                String question = editText_question.getText().toString();
                String reply = editText_reply.getText().toString();
                // The stored "pass" defaults to "", so if none was ever saved, an empty
                // current-password field passes this check.
                if (!editText_current.getText().toString().equals(sp_login.getString("pass", ""))) {
                    TastyToast.makeText(ChangePassActivity.this, "رمز عبور فعلی اشتباه است", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    return;
                }
                // A blank new password is refused; apart from matching its repeat, no length or
                // digit rule is checked here.
                if (pass.equals("") || !pass.equals(editText_pass_repeat.getText().toString())) {
                    TastyToast.makeText(ChangePassActivity.this, "رمز عبور جدید و تکرار آن را یکسان وارد کنید", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    return;
                }
                // pass_length is written together with every password so it stays in step with it;
                // a 4-character password stores 4.
                SharedPreferences.Editor editor = sp_login.edit()
                        .putString("pass", pass)
                        .putInt("pass_length", pass.length());
                // A blank question or reply keeps the earlier one instead of erasing it.
                if (!question.equals(""))
                    editor.putString("question", question);
                if (!reply.equals(""))
                    editor.putString("reply", reply);
                // commit writes synchronously, so the new values are stored before the toast
                // appears and the screen finishes.
                editor.commit();

                TastyToast.makeText(ChangePassActivity.this, "رمز عبور با موفقیت تغییر کرد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                finish();
            }
        });
    }
}
