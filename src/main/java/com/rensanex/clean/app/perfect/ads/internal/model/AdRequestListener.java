/*
 * Receives one outcome per request: skipped, loaded with an ad, or failed with a message.
 */
package com.rensanex.clean.app.perfect.ads.internal.model;

public interface AdRequestListener {

    void onLoadSkipped(AdLoader request);

    void onLoadSuccess(AdLoader request, AdItem ad);

    void onLoadFailed(AdLoader request, AdItem loaded, String showMsg);
}
