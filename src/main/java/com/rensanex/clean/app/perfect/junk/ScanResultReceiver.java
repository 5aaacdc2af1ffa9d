/*
 * A broadcast receiver whose onReceive is empty, so every broadcast it gets is ignored.
 */
package com.rensanex.clean.app.perfect.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScanResultReceiver extends BroadcastReceiver {

    public ScanResultReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
