/*
 * Checks a per-app operation through a reflected AppOpsManager method and opens a settings
 * activity where the user can grant it for this package. hasLauncherPermission treats devices
 * below API 19 as permitted. On newer ones, any reflection failure counts as not permitted.
 */
package com.rensanex.clean.app.perfect.lock.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import com.DesCipher;

import java.lang.reflect.Method;

public class LauncherPermissionHelper {

    private static final String key = DesCipher.decrypt("");

    /**
     * 检查是否有AppOpsPermission
     */
    public static boolean hasLauncherPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                checkAppOp(context, 24);
    }

    /**
     * 需要系统版本大于等于19
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {

                Method method = AppOpsManager.class.getDeclaredMethod(DesCipher.decrypt(""), int.class, int.class, String.class);
                final Object object = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                result = (Integer) object == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * 跳转到设置应用权限页面
     */
    public static void startPermissionActivity(final Context from) {
        Intent intent = new Intent(DesCipher.decrypt(""));
        intent.setClassName(DesCipher.decrypt(""), DesCipher.decrypt(""));
        // The extra passes this app's package name to the target activity.
        intent.putExtra(DesCipher.decrypt(""), from.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context. Nothing is
        // caught here, so a missing target activity throws to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}
