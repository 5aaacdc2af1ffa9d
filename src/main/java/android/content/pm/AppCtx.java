package android.content.pm;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context as the ad and analytics SDKs see it: it answers the ad app package as its package name.
 */
public class AppCtx extends ContextWrapper {

    private final String packageName;

    private AppCtx(Context base, String packageName) {
        super(base);
        this.packageName = packageName;
    }

    public static AppCtx newInstance(Context base, String packageName) {
        return new AppCtx(base, packageName);
    }

    public String getPn() {
        return packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
