/*
 * Checks the permission through AppOpsPermissionHelper and, to request it, opens this app's
 * details page in system settings, where the user must grant it by hand.
 */
package com.rensanex.clean.app.perfect.lock.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsPermissionHelper {

    public static boolean hasPermission(Context context) {
        return AppOpsPermissionHelper.hasAppOpsPermission(context);
    }

    public static void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Needed when the context is not an activity, such as an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
