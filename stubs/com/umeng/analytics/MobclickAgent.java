// Stand-in for the Umeng analytics SDK: records nothing. The one-letter names are the forms the code calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String pageName) {
    }

    public static void b(String pageName) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
