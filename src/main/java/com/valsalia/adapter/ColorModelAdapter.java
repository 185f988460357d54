/*
 * Feeds a list of ColorModel entries to a list view. Each row shows the name in the medium app
 * font and, when the entry has a colour string, a swatch painted with that colour.
 */
package com.valsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalia.R;
import com.valsalia.models.ColorModel;
import com.valsalia.utils.AppFont;

import java.util.ArrayList;

public class ColorModelAdapter extends BaseAdapter {

    private ArrayList<ColorModel> items;
    private Context context;

    public ColorModelAdapter(ArrayList<ColorModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is reused; a new one is inflated only when none is passed in.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        ColorModel m = items.get(position);
        TextView name = (TextView) view.findViewById(R.id.txt_color_name);
        name.setText(m.getName());
        name.setTypeface(new AppFont(context).getFontMedium());
        View swatch = view.findViewById(R.id.view_color);
        // An empty colour string hides the swatch. The other branch must set VISIBLE again,
        // because a recycled row may have been hidden.
        if (m.getColour().equals("")) {
            swatch.setVisibility(View.GONE);
        } else {
            swatch.setVisibility(View.VISIBLE);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot parse.
            swatch.setBackgroundColor(Color.parseColor(m.getColour()));
        }
        return view;
    }
}
