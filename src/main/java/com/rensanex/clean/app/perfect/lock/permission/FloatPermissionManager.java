/*
 * Decides whether the app may draw floating windows and, if not, asks the user through a
 * non-cancelable dialog. On agreement it opens the matching system or vendor settings screen.
 * Checks and requests follow the same route: below API 23 the ROM probes in RomUtils are tried in
 * a fixed order and the first match picks a helper class. From API 23 on, the settings-based path
 * is used. The single shared instance keeps the last dialog, so a new prompt replaces one that is
 * still showing.
 */
package com.rensanex.clean.app.perfect.lock.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 权限申请工具类
 */
public class FloatPermissionManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FloatPermissionManager instance;
    private static final String key = DesCipher.decrypt("");
    private Dialog dialog;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatPermissionManager();
                }
            }
        }
        return instance;
    }


    private void showPromptDialog(Context context, ResultCallback callback) {
        String message = context.getResources().getString(R.string.permission_float_dialogtip_message);
        showDialog(context, message, callback);
    }


    private void showDialog(final Context context, String message, final ResultCallback callback) {
        // Dismissing the dialog still on screen before building the next keeps at most one prompt
        // visible and avoids losing the reference to it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // setCancelable(false) means back or outside taps do not close the prompt without an
        // answer. A prompt replaced by a newer one through showDialog gets no answer at all.
        dialog = new AlertDialog.Builder(context).setCancelable(false).setTitle("")
                .setMessage(message).setPositiveButton(context.getResources().getString(R.string.permission_float_dialogtip_btn_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs before the dialog is dismissed, so the settings screen
                        // is launched while the prompt is still open.
                        callback.onResult(true);
                        dialog.dismiss();
                    }
                }).setNegativeButton(context.getResources().getString(R.string.permission_float_dialogtip_btn_notopen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }


    private boolean checkAppOpsPermission(Context context) {
        return AppOpsPermissionHelper.hasAppOpsPermission(context);
    }

    private boolean checkSettingsHelperPermission(Context context) {
        return SettingsPermissionHelper.hasPermission(context);
    }

    private boolean checkLauncherPermission(Context context) {
        return LauncherPermissionHelper.hasLauncherPermission(context);
    }

    private boolean checkManufacturerPermission(Context context) {
        return ManufacturerPermissionHelper.hasPermission(context);
    }


    private boolean checkSettingsPermission(Context context) {
        boolean result;
        // On a vendor ROM the launcher helper's check is used even on API 23 and later.
        if (RomUtils.isVendorRom()) {
            result = checkLauncherPermission(context);
        } else {
            //无法判断是否有权限，默认就认为有权限
            Boolean allowed = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    //反射获取Settings的方法
                    Method method = Settings.class.getDeclaredMethod(DesCipher.decrypt(""), new Class[]{Context.class});
                    // The reflected Settings method is called statically with the context. Below
                    // API 23, or if reflection fails, allowed stays true.
                    allowed = (Boolean) method.invoke(null, new Object[]{context});
                } catch (Exception e) {
                }
            }
            result = allowed;
        }
        return result;
    }

    private void requestManufacturerPermission(final Context context) {
        showPromptDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    ManufacturerPermissionHelper.applyPermission(context);
                }
            }
        });
    }

    private void requestAppOpsPermission(final Context context) {
        showPromptDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    AppOpsPermissionHelper.openPermissionSettings(context);
                }
            }
        });
    }

    private void requestLauncherPermission(final Context context) {
        showPromptDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    LauncherPermissionHelper.startPermissionActivity(context);
                }
            }
        });
    }

    private void requestSettingsHelperPermission(final Context context) {
        showPromptDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    SettingsPermissionHelper.applyPermission(context);
                }
            }
        });
    }


    private void requestSettingsScreen(final Context context) {
        // Mirrors checkSettingsPermission: vendor ROMs go to the launcher permission screen, and
        // others to a settings action read from a Settings field by reflection.
        if (RomUtils.isVendorRom()) {
            requestLauncherPermission(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showPromptDialog(context, new ResultCallback() {
                    @Override
                    public void onResult(boolean isOk) {
                        if (isOk) {
                            try {
                                //反射获取Settings中的常量
                                Field field = Settings.class.getDeclaredField(DesCipher.decrypt(""));
                                //创建打开活动的意图
                                Intent intent = new Intent(field.get(null).toString());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The data URI is a fixed prefix followed by this app's package
                                // name, so the screen is opened for this app. Any failure in this
                                // block is swallowed and nothing opens.
                                intent.setData(Uri.parse(DesCipher.decrypt("") + context.getPackageName()));
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }
    }


    private interface ResultCallback {
        /**
         * 用户返回结果
         * true 确认开启  false 不开启
         */
        void onResult(boolean isOk);
    }

    /**
     * Prompts only when hasFloatPermission reports no permission. Each call reruns the ROM probes,
     * several of which start a shell command.
     */
    public void ensureFloatPermission(Context context) {
        if (!hasFloatPermission(context)) {
            requestFloatPermission(context);
        }
    }

    public boolean hasFloatPermission(Context context) {
        // Below API 23 the probes are tried in this order and the first true one decides. If none
        // matches, the check falls through to checkSettingsPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.hasSystemProperty()) {
                return checkSettingsHelperPermission(context);
            }
            if (RomUtils.isVendorRom()) {
                return checkLauncherPermission(context);
            }
            if (RomUtils.isManufacturerA()) {
                return checkAppOpsPermission(context);
            }
            if (RomUtils.isManufacturerB()) {
                return checkManufacturerPermission(context);
            }
        }
        return checkSettingsPermission(context);
    }


    public void requestFloatPermission(Context context) {
        // Requests follow the same probe order as hasFloatPermission, but below API 23 a device
        // that matches no probe gets no prompt at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.hasSystemProperty()) {
                requestSettingsHelperPermission(context);
            } else if (RomUtils.isVendorRom()) {
                requestLauncherPermission(context);
            } else if (RomUtils.isManufacturerA()) {
                requestAppOpsPermission(context);
            } else if (RomUtils.isManufacturerB()) {
                requestManufacturerPermission(context);
            }
            return;
        }
        requestSettingsScreen(context);
    }

}
