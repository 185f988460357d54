/*
 * Shows a form for a new bank card and saves it after three checks: a card limit, a 16-digit
 * number, and a bank whose card prefix starts that number. The bank is found by scanning dbQuery's
 * bank list, and the card is stored through Card.save. Saving, the back arrow and the system back
 * key all leave through backToMain, which reopens MainActivity.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdsmdg.tastytoast.TastyToast;
import com.valsalia.R;
import com.valsalia.models.Bank;
import com.valsalia.models.Card;
import com.valsalia.utils.AppFont;
import com.valsalia.utils.dbQuery;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewCardActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_card);
        AppFont font = new AppFont(this);
        font.applyFont(this, findViewById(android.R.id.content));
        ((TextView) findViewById(R.id.textView1)).setTypeface(font.getFontMedium());
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToMain();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Trims surrounding whitespace, so a number typed with a trailing space still passes the
     * 16-digit check.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        // The limit applies unless the "app_version" preference holds "full" (its default is
        // "limited"). With 2 or more cards already stored, another save is refused and
        // ShopActivity opens instead, told which screen sent it.
        if (!getSharedPreferences("app_version", MODE_PRIVATE).getString("version", "limited").equals("full") && dbQuery.getCardList().size() >= 2) {
            finish();
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra("starter_activity", "AddNewCardActivity");
            startActivity(intent);
            return;
        }
        String number = text(R.id.input_card_number);
        // Java's \d matches only the ASCII digits 0 to 9, so the number must be exactly 16 of
        // them, with no spaces or dashes.
        if (!number.matches("\\d{16}")) {
            TastyToast.makeText(this, "شماره کارت را کامل (۱۶ رقم) وارد کنید.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            return;
        }
        Bank bank = null;
        for (Bank b : dbQuery.getBankList()) {
            // Empty prefixes are skipped because every string starts with "". The loop does not
            // stop at a match, so if "60" and "6037" both fit a number beginning 6037, the bank
            // later in the list wins.
            if (b.getPishShomare().length() > 0 && number.startsWith(b.getPishShomare())) bank = b;
        }
        if (bank == null) {
            TastyToast.makeText(this, "بانکی با این پیش شماره کارت ثبت نشده است.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            return;
        }
        // Only the card number is validated; the name, account number, date and CVV2 are saved as
        // typed, with white as the colour value.
        new Card(text(R.id.input_person_name), bank.getId(), text(R.id.input_hesab_number), number,
                text(R.id.input_date), text(R.id.input_cvv2), Color.WHITE).save();
        TastyToast.makeText(this, "کارت " + bank.getName() + " ذخیره شد.", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        backToMain();
    }

    private void backToMain() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        // enteredPass true is the same extra the login screens pass after a correct code.
        intent.putExtra("enteredPass", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }
}
