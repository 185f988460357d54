/*
 * Supplies the Persian title and about text for the screen that HelpActivity builds, overriding
 * only its two text hooks.
 */
package com.valsalia.activity;

public class AboutActivity extends HelpActivity {

    @Override
    protected String title() {
        return "درباره";
    }

    @Override
    protected String text() {
        return "کارت بانک همراه\n\n"
                + "نگهداری امن اطلاعات کارت های بانکی، بایگانی پیامک های بانکی و دسترسی سریع به خدمات اینترنتی بانک ها در یک برنامه.\n\n"
                + "پشتیبانی: support@mail.example";
    }
}
