// Stand-in for the lollipin PIN-pad library, which no registry serves; written from its caller PinActivity.
package com.github.orangegangsters.lollipin.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PinCodeRoundView extends TextView {

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(int pinLength) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pinLength; i++)
            dots.append('\u25CF');
        setText(dots);
    }
}
