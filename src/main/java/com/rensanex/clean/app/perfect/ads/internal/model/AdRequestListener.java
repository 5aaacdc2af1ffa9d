package com.rensanex.clean.app.perfect.ads.internal.model;

public interface AdRequestListener {

    void onRetry(AdRequest2 request2);

    void onLoaded(AdRequest2 request, AdItem ad);

    void onLoadedWithMessage(AdRequest2 request, AdItem loaded, String showMsg);
}
