// Stand-in for the Permissions library (nabinbhandari), which no registry here serves: result callback.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
