package com.rensanex.clean.app.perfect.ads.internal.model;

public interface AdRequestListener {

    void onLoadSkipped(AdRequest2 request2);

    void onLoadSuccess(AdRequest2 request, AdItem ad);

    void onLoadFailed(AdRequest2 request, AdItem loaded, String showMsg);
}
