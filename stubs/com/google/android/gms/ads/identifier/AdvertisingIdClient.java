// Stand-in for the Google Play services advertising-id client: there is no id to give, so the id is empty.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /**
     * Never throws, unlike Play services on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("");
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
