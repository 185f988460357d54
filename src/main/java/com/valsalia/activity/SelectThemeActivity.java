/*
 * Shows a fixed list of toolbar colours and saves the picked one as "theme_color" in the
 * "application_setting" preferences. changeTheme, here and in the settings screen, reads that key
 * back. Picking a colour commits it and closes the screen. The first row is a title that does
 * nothing when tapped.
 */
package com.valsalia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalia.R;
import com.valsalia.adapter.ColorModelAdapter;
import com.valsalia.models.ColorModel;
import com.valsalia.utils.AppFont;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectThemeActivity extends AppCompatActivity {


    private TextView txt_page_title;
    private ImageView img_back;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Reads theme_color, falling back to "#37474F" when none is saved, and passes it to
     * Color.parseColor. A stored value must therefore be a colour string that parseColor accepts,
     * such as "#d32f2f".
     */
    public void changeTheme() {
        RelativeLayout layout_toolbar = (RelativeLayout) findViewById(R.id.layout_toolbar);
        layout_toolbar.setBackgroundColor(Color.parseColor(getSharedPreferences("application_setting", MODE_PRIVATE).getString("theme_color", "#37474F")));

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_choser);
        changeTheme();

        img_back = (ImageView) findViewById(R.id.imageView1);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the toolbar arrow behaves like the system back
                // key.
                onBackPressed();
            }
        });


        txt_page_title = (TextView) findViewById(R.id.textView1);
        txt_page_title.setTypeface(new AppFont(SelectThemeActivity.this).getFontMedium());

        setData();
    }

    public void setData() {
        ListView listView = (ListView) findViewById(R.id.list);
        ArrayList<ColorModel> colorModels = new ArrayList<>();

        // Position 0 is a title row with an empty colour string. The click handler skips it,
        // because Color.parseColor rejects an empty string and would throw in any changeTheme that
        // later read it.
        colorModels.add(new ColorModel("پوسته برنامه را انتخاب نمایید", ""));

        colorModels.add(new ColorModel("خاکستری", "#37474F"));
        colorModels.add(new ColorModel("قرمز", "#d32f2f"));
        colorModels.add(new ColorModel("آبی", "#1976D2"));
        colorModels.add(new ColorModel("نیلی", "#303F9F"));
        colorModels.add(new ColorModel("صورتی", "#C2185B"));
        colorModels.add(new ColorModel("بنفش", "#7B1FA2"));
        colorModels.add(new ColorModel("سبز", "#00796B"));
        colorModels.add(new ColorModel("سبز روشن", "#388E3C"));


        ColorModelAdapter adapter = new ColorModelAdapter(colorModels, this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, tapping position 2 stores "#d32f2f" and finishes. commit writes the
                // value before finish, so a screen created afterwards reads the new colour.
                if (position > 0) {
                    getSharedPreferences("application_setting", MODE_PRIVATE).edit().putString("theme_color", colorModels.get(position).getColour()).commit();
                    finish();
                }
            }
        });

    }


}
