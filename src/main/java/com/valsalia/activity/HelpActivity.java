/*
 * Shows a titled page of Persian text, with the app fonts applied and a back arrow that closes it.
 * The title and body come from the overridable title() and text() methods, which AboutActivity
 * replaces to reuse the same layout.
 */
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

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks are called from inside onCreate, so an override must not depend on subclass
        // state that is set later.
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.textView_content)).setText(text());
        AppFont font = new AppFont(this);
        font.applyFont(this, findViewById(android.R.id.content));
        TextView title = findViewById(R.id.textView1);
        title.setText(title());
        // This is set after applyFont has gone over the whole content view, so applyFont cannot
        // replace the title's medium font.
        title.setTypeface(font.getFontMedium());
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Default title and body; a subclass such as AboutActivity overrides both together.
     */
    protected String title() {
        return "راهنمای برنامه";
    }

    protected String text() {
        return "با کارت بانک همراه اطلاعات کارت های بانکی خود و اطرافیانتان را یک جا و امن نگه دارید.\n\n"
                + "• افزودن کارت: از منوی برنامه «افزودن کارت بانکی» را بزنید و شماره کارت را وارد کنید؛ بانک از روی پیش شماره کارت شناخته می شود.\n\n"
                + "• فیلتر کارت ها: در صفحه کارت ها با دکمه فیلتر، کارت های یک شخص را ببینید.\n\n"
                + "• خدمات کارت: با لمس هر کارت می توانید قبض پرداخت کنید، به صفحه انتقال وجه، دریافت وجه و شبای بانک بروید یا با بانک تماس بگیرید.\n\n"
                + "• پیامک ها: پیامک های بانکی در زبانه پیامک ها ذخیره می شوند و در زبانه دسته بندی بر اساس بانک دیده می شوند.\n\n"
                + "• پشتیبان گیری: از منوی برنامه از اطلاعات خود نسخه پشتیبان بگیرید یا آن را بازگردانی کنید.\n\n"
                + "• امنیت: ورود به برنامه با رمز عددی یا الگو است و از تنظیمات قابل تغییر است.";
    }
}
