/*
 * Starts ColdCleanSupportService for every broadcast delivered here; the action is read but never
 * compared, so no intent is filtered out.
 */
package com.rensanex.clean.app.perfect.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootSupportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        context.startService(new Intent(context, ColdCleanSupportService.class));
    }
}
