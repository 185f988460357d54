/*
 * In-app browser that opens only after a password step. It loads a URL taken from the "url" extra
 * or, failing that, from the launching intent's data. It closes at once unless the intent carries
 * enteredPass true. Once open, it shows the current card in a panel that the card icon toggles
 * over the page; the card is looked up by the "id" stored in the "Current_card_info" preferences.
 * The refresh icon reloads the URL captured at start, and the progress bar hides when a page
 * finishes loading.
 */
package com.valsalia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.R;
import com.valsalia.models.Card;
import com.valsalia.utils.dbQuery;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;

    private ImageView img_refresh;
    private ImageView img_card;

    private SharedPreferences sharedCardInfo;
    private SharedPreferences sp_tabView;

    private TextView txt_card_number;
    private TextView txt_person_name;
    private TextView txt_date;
    private TextView txt_cvv2;

    private RelativeLayout layout_card_item;
    private LinearLayout layout_card;
    private String url = "";
    private EditText editText_url;

    private boolean passEntered=false;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Looks up every view used later. It must run after setContentView, because findViewById
     * searches the current layout.
     */
    public void bindView() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        img_refresh = (ImageView) findViewById(R.id.imageView16);
        img_card = (ImageView) findViewById(R.id.imageView1);

        editText_url = (EditText) findViewById(R.id.editText_url);

        layout_card = (LinearLayout) findViewById(R.id.layout_card);


        layout_card_item = (RelativeLayout) findViewById(R.id.layout_card_item);

        txt_card_number = (TextView) findViewById(R.id.textView1);
        txt_person_name = (TextView) findViewById(R.id.textView2);
        txt_date = (TextView) findViewById(R.id.textView3);
        txt_cvv2 = (TextView) findViewById(R.id.textView4);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        bindView();


        sharedCardInfo = getSharedPreferences("Current_card_info", MODE_PRIVATE);
        sp_tabView = getSharedPreferences("tabView", MODE_PRIVATE);


        // If the intent has no extras, getExtras returns null and the next line throws. The catch
        // then leaves url as "" and passEntered as false, so the screen closes below.
        try {
            Bundle b = getIntent().getExtras();
            url = b.getString("url", "");
            passEntered=getIntent().getBooleanExtra("enteredPass", false);

        } catch (Exception ignored) {
        }

        // when opened through a link, take the address from the intent data
        try {
            // A scheme s and an encoded scheme-specific part p become "s:p". This rebuilds the
            // address without any fragment, which the scheme-specific part excludes.
            if (url.contentEquals("")) {
                if (getIntent().getData() != null) {
                    url = getIntent().getData().getScheme() + ":" + getIntent().getData().getEncodedSchemeSpecificPart();
                }
            }
        } catch (Exception ignored) {
        }


       // Requires enteredPass true. A missing flag or missing extras finishes the activity before
       // the WebView loads anything or the card is read.
       if (!passEntered){
            Toast.makeText(this,"امنیتی : امکان دسترسی به مرورگر امن com.valsalia وجود ندارد.",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        editText_url.setText(url);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Only onPageFinished is overridden. The bar hidden there is shown again only by the
        // refresh button.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

        });

        webView.loadUrl(url);
        img_refresh.setOnClickListener(this);
        img_card.setOnClickListener(this);


        // The id comes from Current_card_info and is passed as "" when none is stored.
        Card card = dbQuery.getCardWithId(sharedCardInfo.getString("id", ""));


        String card_image = card.getBank().getCardImage();

        // getIdentifier returns 0 when the bank's image name matches no drawable, and
        // setBackgroundResource(0) then clears the background.
        int image = getResources().getIdentifier(card_image, "drawable", getPackageName());

        layout_card_item.setBackgroundResource(image);


        // Needs a card number of at least 16 characters; a shorter one makes substring throw. For
        // example, "1234567812345678" displays as "1234  5678  1234  5678".
        String cart1 = card.getCartNumber().substring(0, 4);

        String cart2 = card.getCartNumber().substring(4, 8);

        String cart3 = card.getCartNumber().substring(8, 12);

        String cart4 = card.getCartNumber().substring(12, 16);


        txt_card_number.setText(cart1 + "  " + cart2 + "  " + cart3 + "  " + cart4);
        txt_person_name.setText(card.getPersonName());


        txt_date.setText("انقضاء : " + card.getDate());
        // An empty date, and likewise an empty CVV2 below, blanks the label instead of showing the
        // prefix alone.
        if (card.getDate().equals("")) {
            txt_date.setText("");

        }

        txt_cvv2.setText("CVV2 : " + card.getCvv2());
        if (card.getCvv2().equals("")) {
            txt_cvv2.setText("");

        }


        txt_card_number.setTypeface(null, Typeface.BOLD);
        txt_person_name.setTypeface(null, Typeface.BOLD);
        txt_date.setTypeface(null, Typeface.BOLD);
        txt_cvv2.setTypeface(null, Typeface.BOLD);


        // Loaded from assets on each creation. createFromAsset throws if the file is missing under
        // fonts/.
        Typeface myTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/IRANSansMobile_Medium.ttf");
        txt_card_number.setTypeface(myTypeface);
        txt_person_name.setTypeface(myTypeface);
        txt_date.setTypeface(myTypeface);
        txt_cvv2.setTypeface(myTypeface);


        // All four labels take the card's own text colour so they stay readable on that bank's
        // background image.
        txt_card_number.setTextColor(card.getTextColor());
        txt_person_name.setTextColor(card.getTextColor());
        txt_date.setTextColor(card.getTextColor());
        txt_cvv2.setTextColor(card.getTextColor());


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Shows the progress bar and reloads the start URL, resetting the address field and
            // discarding anything typed into it.
            case R.id.imageView16:
                progressBar.setVisibility(View.VISIBLE);
                editText_url.setText(url);
                webView.loadUrl(url);
                break;

            case R.id.imageView1:
                // Any state other than GONE, including INVISIBLE, counts as shown, so a tap hides
                // the panel.
                if (layout_card.getVisibility() == View.GONE) {
                    layout_card.setVisibility(View.VISIBLE);
                } else {
                    layout_card.setVisibility(View.GONE);
                }

                break;

        }

    }
}
