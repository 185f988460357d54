/*
 * Sets the first numeric password for the app. The button handler needs a non-empty password typed
 * the same twice. It writes that password, its length, and the recovery question and reply to the
 * "application_login" preferences, then moves on to MainActivity.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.sdsmdg.tastytoast.TastyToast;
import com.valsalia.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CreatePinActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);

        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText editText_pass = (EditText) findViewById(R.id.editText_pass);
        final EditText editText_pass_repeat = (EditText) findViewById(R.id.editText_pass_repeat);
        final EditText editText_question = (EditText) findViewById(R.id.editText_question);
        final EditText editText_reply = (EditText) findViewById(R.id.editText_reply);

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = editText_pass.getText().toString();
                // Only emptiness and equality with the repeat are checked; any characters and any
                // length are accepted.
                if (pass.equals("") || !pass.equals(editText_pass_repeat.getText().toString())) {
                    TastyToast.makeText(CreatePinActivity.this, "رمز عبور و تکرار آن را یکسان وارد کنید", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    return;
                }
                // All four keys are overwritten. Unlike in ChangePassActivity, an empty question
                // or reply is stored as "" rather than skipped.
                getSharedPreferences("application_login", MODE_PRIVATE).edit()
                        .putString("pass", pass)
                        .putInt("pass_length", pass.length())
                        .putString("question", editText_question.getText().toString())
                        .putString("reply", editText_reply.getText().toString())
                        .commit();

                // enteredPass true is the extra the login screens pass after a correct code.
                // Calling finish afterwards keeps this screen off the back stack.
                Intent mainActivity = new Intent(CreatePinActivity.this, MainActivity.class);
                mainActivity.putExtra("enteredPass", true);
                startActivity(mainActivity);
                finish();
            }
        });
    }
}
