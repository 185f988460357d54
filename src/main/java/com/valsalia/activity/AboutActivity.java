package com.valsalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valsalia.R;
import com.valsalia.utils.AppFont;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.textView_content)).setText(
                "کارت بانک همراه\n\n"
                        + "نگهداری امن اطلاعات کارت های بانکی، بایگانی پیامک های بانکی و دسترسی سریع به خدمات اینترنتی بانک ها در یک برنامه.\n\n"
                        + "پشتیبانی: support@mail.example");
        AppFont font = new AppFont(this);
        font.applyFont(this, findViewById(android.R.id.content));
        TextView title = findViewById(R.id.textView1);
        title.setText("درباره");
        title.setTypeface(font.getFontMedium());
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
