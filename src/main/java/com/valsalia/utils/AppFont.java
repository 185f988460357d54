/*
 * Loads the app's medium and light typefaces from assets and applies the light one to every
 * TextView inside a view tree.
 */
package com.valsalia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AppFont {
    private final Context context;

    public AppFont(Context context) {
        this.context = context;
    }

    public Typeface getFontMedium() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_Medium.ttf");
    }

    public Typeface getFontLight() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_Light.ttf");
    }

    /**
     * Walks the tree depth first. A ViewGroup only passes the call on to its children, and each
     * TextView found gets a typeface freshly loaded from assets through a new AppFont on ctx, not
     * on this instance's context.
     */
    public void applyFont(Context ctx, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(ctx, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(new AppFont(ctx).getFontLight());
        }
    }
}
