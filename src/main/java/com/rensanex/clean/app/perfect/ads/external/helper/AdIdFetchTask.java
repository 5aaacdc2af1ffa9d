package com.rensanex.clean.app.perfect.ads.external.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdFetchTask extends AsyncTask<Void, Void, String> {
    Context context;

    public AdIdFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String adId = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            adId = adInfo.getId();
        } catch (Exception e) {
        } catch (Throwable t) {
        }
        return adId;
    }
}
