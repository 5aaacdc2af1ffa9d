/*
 * Checks and requests a per-app operation permission through AppOpsManager. hasAppOpsPermission
 * reads the grant state by calling an AppOpsManager method found by reflection.
 * openPermissionSettings opens one of several explicit settings components. It picks among them by
 * RomUtils.getRomVersion and by which exception the first launch throws. Both methods are static
 * and keep no state between calls.
 */
package com.rensanex.clean.app.perfect.lock.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.widget.Toast;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;

import java.lang.reflect.Method;

public class AppOpsPermissionHelper {
    private static final String key = DesCipher.decrypt("");

    /**
     * 检查是否有AppOpsPermission
     */
    public static boolean hasAppOpsPermission(Context context) {
        // Below API 19 the check is skipped and permission is assumed, since AppOpsManager only
        // exists from KitKat on.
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
                // Outside a binder transaction, Binder.getCallingUid returns this app's own uid,
                // so the op is checked for this package. The reflected method's int result is
                // compared to MODE_ALLOWED, and any reflection or cast failure leaves the result
                // false.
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
    public static void openPermissionSettings(final Context from) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(DesCipher.decrypt(""), DesCipher.decrypt("")));
            // The double is compared exactly, so only a parsed version of 3.1 keeps the first
            // component. A failed version read yields 4.0 and takes the else branch.
            if (RomUtils.getRomVersion() == 3.1) {
                from.startActivity(intent);
            } else {
                intent.setComponent(new ComponentName(DesCipher.decrypt(""), DesCipher.decrypt("")));
                from.startActivity(intent);
            }
        } catch (SecurityException e) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(DesCipher.decrypt(""), DesCipher.decrypt("")));
            startFallback(from, intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(DesCipher.decrypt(""), DesCipher.decrypt("")));
            startFallback(from, intent);
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(from, from.getResources().getString(R.string.permission_float_settting_failed), Toast.LENGTH_LONG).show();
        }
    }

    private static void startFallback(Context from, Intent intent) {
        try {
            from.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(from, from.getResources().getString(R.string.permission_float_settting_failed), Toast.LENGTH_LONG).show();
        }
    }

}
