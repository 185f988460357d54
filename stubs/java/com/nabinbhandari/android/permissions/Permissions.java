// Stand-in for the Permissions library (nabinbhandari), which no registry here serves: asks via PermissionsActivity.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permissions {
    public static class Options {
        /**
         * The titles are ignored here, and check never uses its rationale, so no rationale or
         * settings dialog appears as in the library.
         */
        public Options setRationaleDialogTitle(String title) { return this; }
        public Options setSettingsDialogTitle(String title) { return this; }
    }

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionsActivity.handler = handler;
                Intent intent = new Intent(context, PermissionsActivity.class).putExtra("permissions", permissions);
                if (!(context instanceof Activity)) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); }
                context.startActivity(intent);
                return;
            }
        }
        handler.onGranted();
    }
}
