// Stand-in for the Permissions library (nabinbhandari), which no registry here serves: requests, reports, finishes.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;

public class PermissionsActivity extends Activity {
    static PermissionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) { requestPermissions(getIntent().getStringArrayExtra("permissions"), 1); }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<String>();
        if (grantResults.length == 0) { denied.addAll(Arrays.asList(getIntent().getStringArrayExtra("permissions"))); }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { denied.add(permissions[i]); }
        }
        PermissionHandler h = handler;
        handler = null;
        if (h != null) {
            // The library can also report permanently refused permissions through onBlocked or
            // onJustBlocked. This stub reports every refusal through onDenied only.
            if (denied.isEmpty()) { h.onGranted(); } else { h.onDenied(this, denied); }
        }
        finish();
    }
}
