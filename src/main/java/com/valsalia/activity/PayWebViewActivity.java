/*
 * Shows a payment page in an AdvancedWebView and verifies the payment when the user leaves. The
 * URL comes from the url extra or, failing that, from the intent's data URI. The pay_code extra is
 * kept for the verification call made on back press. Lifecycle callbacks are passed on to the web
 * view, and a refresh button reloads the starting URL.
 */
package com.valsalia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsalia.R;
import com.valsalia.utils.HamrayPay;

import im.delight.android.webview.AdvancedWebView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PayWebViewActivity extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener
{
    @Override
    public void onDownloadRequested(String url, String s, String s1, long l, String s2, String s3)
    {

    }

    @Override
    public void onExternalPageRequest(String url)
    {

    }

    @Override
    public void onPageError(int i, String s, String s1)
    {

    }
    private String url = "";
    private String pay_code = "";
    private ProgressBar progressBar;
    private EditText editText_url;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    private ImageView img_refresh;
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        // The web view is resumed, paused and destroyed along with the activity so it follows the
        // activity's state.
        webView.onResume();
    }

    @Override
    public void onBackPressed()
    {
        // Back always verifies with pay_code, reports RESULT_OK and closes; it does not step back
        // through the web history.
        new HamrayPay(this).VerifyPayment(pay_code);
        setResult(RESULT_OK);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        webView.onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();

        super.onDestroy();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    private AdvancedWebView webView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paywebview);

    progressBar = findViewById(R.id.progressBar1);
        webView = findViewById(R.id.webView);
        img_refresh = findViewById(R.id.imageView16);
        editText_url = findViewById(R.id.editText_url);

        // A missing extras bundle throws and is ignored, which leaves the empty default.
        try { url = getIntent().getExtras().getString("url",""); } catch(Exception e) {}
        try { pay_code = getIntent().getExtras().getString("pay_code",""); } catch(Exception e) {}
        try {

            if(url.contentEquals("")) {
                if (getIntent().getData() != null) {

                  url = getIntent().getData().getScheme() + ":" + getIntent().getData().getEncodedSchemeSpecificPart();
                }
            }
        } catch(Exception e) {}

        webView.setListener(this, this);
        editText_url.setText(url);
        webView.loadUrl(url);
        img_refresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.imageView16:

                    // Reloads the starting URL, not the page shown now; onPageFinished hides the
                    // bar again.
                    progressBar.setVisibility(View.VISIBLE);
                editText_url.setText(url);
                webView.loadUrl(url);


                break;
        }
    }

    public void bindView(){

    }


    @Override
    public void onPageStarted(String s, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(String s) {
        progressBar.setVisibility(View.GONE);
    }
}
