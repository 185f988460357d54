/*
 * Lets the user edit one stored bank's prefix, phone number, USSD code, SMS sender numbers and
 * SMS-protection flag. onCreate binds the views, loads the bank list from dbQuery into a spinner
 * and preselects the bank whose id came in the intent. Each spinner selection refills the form and
 * rebuilds the SMS-number rows from the selected Bank. sms_numbers_count is shared by the add
 * button and every row's delete handler so that at least one row always stays. Saving joins the
 * rows with dashes, checks for empty fields and updates a Bank built from the form plus the
 * selected entry's other fields.
 */
package com.valsalia.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.valsalia.R;
import com.valsalia.models.Bank;
import com.valsalia.utils.AppFont;
import com.valsalia.utils.dbQuery;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ManageBankActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Id of the bank to preselect; it is only used in onCreate to find the spinner position.
     */
    private long bank_id;
    private EditText input_pish_shomare;
    private EditText input_phone_number;
    private EditText input_ussd;
    /**
     * Number of SMS rows now in layout_sms_numbers: each selection resets it to the split count,
     * the add button raises it, and delete lowers it but refuses to go below 1.
     */
    private int sms_numbers_count = 1;
    private ImageView imageView_bank_logo;
    private ImageView img_back;
    private LinearLayout layout_sms_numbers;
    private ScrollView scroll_layout_sms_numbers;
    private Button bank_number_add;
    private Spinner spinner;
    private FloatingActionButton btn_save;
    private TextView txt_page_title;
    private Switch switchButton_sms_protect;
    /**
     * Colours the toolbar from the theme_color preference, or #37474F when unset. Color.parseColor
     * throws IllegalArgumentException if the stored text is not a colour. This must run after
     * setContentView so the toolbar exists.
     */
    public void changeTheme() {

        RelativeLayout MyLayout;
        MyLayout = (RelativeLayout) findViewById(R.id.layout_toolbar);
        MyLayout.setBackgroundColor(Color.parseColor(getSharedPreferences("application_setting", MODE_PRIVATE).getString("theme_color", "#37474F")));
    }

    /**
     * Looks up the form views. It must run after setContentView and before any listener is
     * attached, since onCreate uses these fields straight after.
     */
    public void bindView() {

    img_back = findViewById(R.id.imageView1);
    btn_save = findViewById(R.id.bank_save_fab);
    scroll_layout_sms_numbers = findViewById(R.id.scroll_layout_sms_numbers);
    layout_sms_numbers = findViewById(R.id.layout_sms_numbers);
    switchButton_sms_protect = findViewById(R.id.switchButton_sms_protect);
    input_pish_shomare = findViewById(R.id.input_pish_shomare);
    input_phone_number=findViewById(R.id.input_phone_number);
    input_ussd = findViewById(R.id.input_ussd);
    bank_number_add = findViewById(R.id.bank_number_add);
    imageView_bank_logo = findViewById(R.id.imageView_bank_logo);
    spinner=findViewById(R.id.spinner);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

/**
 * Bank entries in spinner order: spinner position i is index i here, and both the selection
 * listener and the save path rely on that.
 */
private List<Bank> bankList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_bank);
        changeTheme();
        txt_page_title = findViewById(R.id.textView1);

        AppFont font = new AppFont(ManageBankActivity.this);

        Typeface font_medium = font.getFontMedium();
        txt_page_title.setTypeface(font_medium);

        bindView();
        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        bank_number_add.setOnClickListener(this);

        // getExtras() is null when the intent has no extras, so the exception falls back to id 1,
        // the same default as a missing key.
        try {
            bank_id = getIntent().getExtras().getLong("bank_id",1);
        }
        catch(Exception e)
        {
            bank_id = 1;
        }

     bankList = dbQuery.getBankList();
        String[] namesOfBanks=new String[bankList.size()];
        // pos stays -1 when no bank has the id; if several banks match, the last one wins.
        int pos = -1;
        for (int i=0;i<bankList.size();i++)
        {

            //بانک ها را به آرایه اضافه میکند
            namesOfBanks[i]=bankList.get(i).getName();

            //چک میکند که شناسه این بانک با شناسه دریافتی برابر است یا نه
            if(bank_id==bankList.get(i).getId())
            {
                //چنانچه وجود داشته باشد ایندکس آن پیدا میشود
               pos = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, namesOfBanks);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);

        // مقدار دهی اولیه به عکس بانک
        imageView_bank_logo.setImageResource(0);
        // With no match the spinner keeps its default first position.
        if(pos!=-1)
        {
            //انتخاب آیتم مشابه با ایندکس
            spinner.setSelection(pos);
        }

        // The form is filled only from this listener, which uses the spinner position as an index
        // into bankList.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {





                String img_name = bankList.get(i).getImage();

                // getIdentifier returns 0 when no drawable has that name, which clears the
                // background rather than failing.
                int resource_id = getResources().getIdentifier(img_name, "drawable", getPackageName());
                imageView_bank_logo.setBackgroundResource(resource_id);
                input_pish_shomare.setText(bankList.get(i).getPishShomare());
                input_phone_number.setText(bankList.get(i).getPhoneNumber());
                input_ussd.setText(bankList.get(i).getUssd());

                // The flag is stored as text; only the exact string "true" turns the switch on.
                if (bankList.get(i).getsmsProtect().equals("true"))
                {
                    switchButton_sms_protect.setChecked(true);
                }
                else {
                    switchButton_sms_protect.setChecked(false);
                }

                // Numbers are stored dash-joined: "3000-4000" splits into two rows and sets the
                // count to 2, while an empty string still gives one empty row.
                String sms_numbers[] = bankList.get(i).getSmsNumbers().split("-");
                sms_numbers_count=sms_numbers.length;
                // Old rows are removed so that switching banks does not pile up numbers.
                layout_sms_numbers.removeAllViews();
                for ( int c = 0 ; c < sms_numbers.length ; c++)
                {
                    final View sms_row_view = View.inflate(ManageBankActivity.this, R.layout.sms_number_item, null);
                    EditText input_bank_number = (EditText) sms_row_view.findViewById(R.id.input_bank_number);
                    Button bank_number_delete = (Button) sms_row_view.findViewById(R.id.bank_number_delete);

                    input_bank_number.setText(sms_numbers[c]);
                    layout_sms_numbers.addView(sms_row_view);
                    // Each row's handler removes its own view; the count check keeps the last
                    // remaining row.
                    bank_number_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sms_numbers_count == 1)
                            {
                                TastyToast.makeText(getBaseContext(), "حداقل یک شماره پیامک دهنده باید وجود داشته باشد.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }
                            else
                            {
                                layout_sms_numbers.removeView(sms_row_view);

                                sms_numbers_count--;
                            }
                        }
                    });
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView1:
                onBackPressed();
                break;


            case R.id.bank_number_add:

                // Adds an empty row with the same delete rule as the rows built from stored
                // numbers.
                final View sms_row_view = View.inflate(this, R.layout.sms_number_item, null);
                Button bank_number_delete = (Button) sms_row_view.findViewById(R.id.bank_number_delete);
                bank_number_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sms_numbers_count == 1)
                        {
                            TastyToast.makeText(getBaseContext(), "حداقل یک شماره پیامک دهنده باید وجود داشته باشد.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                        else
                        {
                            layout_sms_numbers.removeView(sms_row_view);

                            sms_numbers_count--;
                        }
                    }
                });
                layout_sms_numbers.addView(sms_row_view);
                sms_numbers_count++;
                // The scroll is posted so it runs after the new row has been laid out; scrolling
                // at once would use the old content height.
                scroll_layout_sms_numbers.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll_layout_sms_numbers.scrollTo(0, scroll_layout_sms_numbers.getBottom());
                    }
                });
                break;
            case R.id.bank_save_fab:
                // Rows are joined in display order with dashes, e.g. rows 3000 and 4000 give
                // "3000-4000", the format the selection listener splits.
                String smsNumbers = "";
                for (int i = 0; i < layout_sms_numbers.getChildCount(); i++)
                {
                    View number_row_view = layout_sms_numbers.getChildAt(i);
                    EditText input_bank_number = (EditText) number_row_view.findViewById(R.id.input_bank_number);

                    if (i == 0)
                        smsNumbers += input_bank_number.getText().toString();
                    else
                        smsNumbers += "-" + input_bank_number.getText().toString();


                    // An empty row stops the save with a warning. The phone and USSD checks sit in
                    // the same loop and also return before anything is written.
                    if (input_bank_number.getText().toString().equals(""))
                    {
                        TastyToast.makeText(this, "شماره پیامک دهنده نمی تواند خالی باشد.", TastyToast.LENGTH_LONG, TastyToast.WARNING);

                        return;
                    }
                    if (input_phone_number.getText().toString().equals(""))
                    {
                        TastyToast.makeText(this, "شماره تلفن بانک نمی تواند خالی باشد.", TastyToast.LENGTH_LONG, TastyToast.WARNING);

                        return;
                    }
                    if (input_ussd.getText().toString().equals(""))
                    {
                        TastyToast.makeText(this, " بانک نمی تواند خالی باشد.USSD", TastyToast.LENGTH_LONG, TastyToast.WARNING);

                        return;
                    }
                }

                // Only the prefix, phone, USSD, SMS numbers and switch come from the form; name,
                // links and images are copied from the selected entry. The switch is stored as
                // "true" or "false", matching the check in the selection listener.
                Bank bank = new Bank(bankList.get(spinner.getSelectedItemPosition()).getName(),input_pish_shomare.getText().toString().trim(),input_phone_number.getText().toString().trim(),input_ussd.getText().toString().trim(),smsNumbers,bankList.get(spinner.getSelectedItemPosition()).getReceivingLink(),bankList.get(spinner.getSelectedItemPosition()).getTransferLink(),bankList.get(spinner.getSelectedItemPosition()).getImage(),bankList.get(spinner.getSelectedItemPosition()).getCardImage(),switchButton_sms_protect.isChecked()+"",bankList.get(spinner.getSelectedItemPosition()).getShebaLink());
                // The id is copied from the selected entry, not from bank_id, so the update
                // follows whatever bank the spinner now shows.
                bank.setId(bankList.get(spinner.getSelectedItemPosition()).getId());
                bank.Update();
                TastyToast.makeText(this, "اطلاعات بانک با موفقیت ویرایش شد.", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                finish();
                break;
        }
    }
}
