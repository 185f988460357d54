/*
 * Offers two buttons that both call PayRequest on a new HamrayPay with the fixed SKU and a device
 * id. The screen also sends the user back to the screen that opened it. The opener's name arrives
 * as the "starter_activity" extra and, together with the device id, is kept across recreation
 * through the saved instance state. A RESULT_OK from any started activity closes this screen. Back
 * navigation closes it and starts the opener again.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsalia.R;
import com.valsalia.utils.AppFont;
import com.valsalia.utils.HamrayPay;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShopActivity extends AppCompatActivity {

    private HamrayPay hamrayPay;
    static final String SKU = "YOUR_HAMRAYPAY_SKU";

    String IMEI_CODE;


    private Button btn_pay;
    private Button btn_recovery;
    TextView txt_pay_title;
    TextView txt_pay_sub_title;
    /**
     * This initial value is replaced in onCreate by the intent extra or by the saved state.
     */
    private String starter_activity = "MainActivity";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored; only the result code decides whether the screen closes.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes first and then starts a fresh instance of the opener. "AddNewCardActivity" gets
        // frm_mode "insert", and "MainActivity" gets enteredPass true.
        finish();
        Intent intent = null;
        switch (starter_activity) {
            case "AddNewCardActivity":
                intent = new Intent(ShopActivity.this, AddNewCardActivity.class);
                intent.putExtra("frm_mode", "insert");
                break;

            case "MainActivity":
                intent = new Intent(ShopActivity.this, MainActivity.class);
                intent.putExtra("enteredPass", true);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate exactly, including the spelling
        // "STARTTER_ACTIVITY".
        outState.putString("IMEI_CODE", IMEI_CODE);
        outState.putString("STARTTER_ACTIVITY", starter_activity);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);


        AppFont appFont = new AppFont(ShopActivity.this);
        txt_pay_title = (TextView) findViewById(R.id.txt_pay_title);
        txt_pay_sub_title = (TextView) findViewById(R.id.txt_pay_sub_title);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_recovery = (Button) findViewById(R.id.btn_recovery);


        txt_pay_title.setTypeface(appFont.getFontMedium());
        txt_pay_sub_title.setTypeface(appFont.getFontMedium());
        btn_pay.setTypeface(appFont.getFontMedium());
        btn_recovery.setTypeface(appFont.getFontMedium());


        starter_activity = getIntent().getStringExtra("starter_activity");


        // A restored instance keeps the values saved in onSaveInstanceState. A fresh start reads
        // IMEI_CODE from Settings.Secure.ANDROID_ID and takes the opener from the intent.
        if (savedInstanceState != null) {
            IMEI_CODE = savedInstanceState.getString("IMEI_CODE");
            starter_activity = savedInstanceState.getString("STARTTER_ACTIVITY");
        } else {
            IMEI_CODE = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            starter_activity = (getIntent().getStringExtra("starter_activity"));

        }


        btn_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new helper bound to this activity is built on each click, replacing the
                // previous one in the field; the pay button does the same.
                hamrayPay = new HamrayPay(ShopActivity.this);
                hamrayPay.PayRequest(SKU, IMEI_CODE);
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hamrayPay = new HamrayPay(ShopActivity.this);
                hamrayPay.PayRequest(SKU, IMEI_CODE);
            }
        });

    }
}
