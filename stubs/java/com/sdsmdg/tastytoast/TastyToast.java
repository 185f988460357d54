// Stand-in for the TastyToast library, which no registry here serves: shows the text as a plain Toast.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT, LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1, WARNING = 2, ERROR = 3, INFO = 4, DEFAULT = 5;

    public static Toast makeText(Context context, String text, int length, int type) {
        Toast toast = Toast.makeText(context, text, length);
        toast.show();
        return toast;
    }
}
