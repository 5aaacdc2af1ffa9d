/*
 * Opens ColdAppCleanActivity for an app named in a package broadcast. onReceive starts
 * ColdCleanSupportService, stops unless the stored app-clean rule allows going on, and drops
 * broadcasts about this app itself. An AsyncTask then resolves the app label and queues the launch
 * intent on a Handler, which starts it 200 ms later. The fields label and appContext are shared by
 * onReceive, the background task and the handler, so appContext is set before any message is
 * queued.
 */
package com.rensanex.clean.app.perfect.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.internal.bean.AdFrequencyBean;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.common.util.AppUtils;

import java.lang.ref.WeakReference;

public class ColdAppChangeReceiver extends BroadcastReceiver {

    private String TAG = ColdAppChangeReceiver.class.getSimpleName();
    private String label;//应用的名称
    private Context appContext;
    /**
     * Created along with the receiver, so the Handler binds to the Looper of the thread that
     * constructs the receiver and delivers the delayed launch there.
     */
    private final ReceiverHandler handler = new ReceiverHandler(this);

    /**
     * Holds the receiver only weakly, so a pending message does not keep it reachable; if the
     * receiver has been collected, the message is dropped.
     */
    private static class ReceiverHandler extends Handler {

        WeakReference<ColdAppChangeReceiver> receiverRef;

        public ReceiverHandler(ColdAppChangeReceiver receiver) {
            this.receiverRef = new WeakReference<ColdAppChangeReceiver>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            ColdAppChangeReceiver receiver = receiverRef.get();
            if (receiver != null) {
                // 8193 is the code that sendIntentDelayed puts on its messages; messages with any
                // other code are ignored.
                if (msg.what == 8193) {
                    receiver.startIntentActivity((Intent) msg.obj);
                }
            }
        }
    }

    private void startIntentActivity(Intent intent) {
        // Does nothing when appContext has not been set or the intent is null.
        if (appContext != null && intent != null) {
            appContext.startActivity(intent);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The service is started before any rule check, so it starts even for broadcasts that are
        // then ignored.
        context.startService(new Intent(context, ColdCleanSupportService.class));

        String id = AdPrefs.getAppCleanRule(context);

        AdFrequencyBean frequencyBean = new AdFrequencyBean(id);
        // Mode 0 ignores every broadcast. Mode 1 also needs a network and different start and end
        // hours; for example, start 9 and end 9 returns even when online. Any other mode goes on.
        if (frequencyBean.mode == 0) {
            return;
        }

        if (frequencyBean.mode == 1) {
            if (!(AppUtils.isNetworkAvailable(context) &&
                    frequencyBean.startHour != frequencyBean.endHour)) {
                return;
            }
        }
        appContext = context;
        // For a package URI such as package:com.example.app, the scheme-specific part is the
        // package name com.example.app.
        final String packageName = intent.getData().getSchemeSpecificPart();// 包名
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (context.getPackageName().equals(packageName)) {
            return;
        }
        new AsyncTask<Void, Void, String>() {

            private void sendIntentDelayed(Intent intent) {
                Message msg = new Message();
                msg.what = 8193;
                msg.obj = intent;
                handler.sendMessageDelayed(msg, 200);
            }

            @Override
            protected String doInBackground(Void... params) {

                String action = intent.getAction();

                if (intent.getAction().equals(DesCipher.decrypt(""))) {
                    PackageManager pm = context.getPackageManager();
                    try {
                        // If the package cannot be found, label keeps the value it held before,
                        // and that value goes into both the intent and the map.
                        ApplicationInfo applicationInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
                        label = applicationInfo.loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent cleanIntent = buildIntent(packageName, label, DesCipher.decrypt(""));
                    sendIntentDelayed(cleanIntent);
                    // Stores the label keyed by package name; the other branch reads it back with
                    // removeMapValue instead of asking PackageManager.
                    AppUtils.putMapEntry(context, packageName, label);
                }

                if (intent.getAction().equals(DesCipher.decrypt(""))) {

                    label = AppUtils.removeMapValue(context, packageName);
                    Intent uninstallIntent = buildIntent(packageName, label, DesCipher.decrypt(""));

                    sendIntentDelayed(uninstallIntent);
                }

                if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
            }

            private Intent buildIntent(String pkg, String label, String from) {
                Intent it = new Intent(context, ColdAppCleanActivity.class);
                // The intent is started from a non-Activity context, which Android allows only
                // with FLAG_ACTIVITY_NEW_TASK.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra(DesCipher.decrypt(""), from);
                it.putExtra(DesCipher.decrypt(""), label);
                it.putExtra(DesCipher.decrypt(""), pkg);
                return it;
            }

        }.execute();

    }
}
