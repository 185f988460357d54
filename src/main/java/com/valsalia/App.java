package com.valsalia;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    // the application's context, for code that has none of its own (dbQuery)
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
