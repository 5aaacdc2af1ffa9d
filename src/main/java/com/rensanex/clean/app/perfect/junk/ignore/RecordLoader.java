/*
 * Rebuilds a list of JunkInfoBean records from a JSON array string kept in shared preferences. An
 * Activity reads the application's preferences and a Service opens a named preference file, while
 * any other context leaves prefs null. Each array element becomes one bean. An error while parsing
 * ends the loop, and the records built so far are returned.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.junk.bean.JunkInfoBean;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class RecordLoader {

    public static ArrayList loadRecords(Context context) {
        ArrayList records = new ArrayList();
        SharedPreferences prefs = null;
        if (context instanceof Activity) {
            prefs = ((ColdCleanApplication) ((Activity) context).getApplication()).getPrefs();
        } else if (context instanceof Service) {
            prefs = ((Service) context).getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
        }
        String jsonStr = prefs.getString(DesCipher.decrypt(""), DesCipher.decrypt(""));
        // Parsing runs only when the stored string differs from the default passed to getString,
        // so a missing entry yields an empty list.
        if (!jsonStr.equals(DesCipher.decrypt(""))) {
            try {
                JSONArray jArray = new JSONArray(jsonStr);
                for (int i = 0; i < jArray.length(); i++) {
                    JunkInfoBean bean = new JunkInfoBean();
                    // The opt getters return an empty string or false for a missing key, so absent
                    // fields do not throw.
                    bean.path = jArray.getJSONObject(i).optString(DesCipher.decrypt(""));
                    bean.name = jArray.getJSONObject(i).optString(DesCipher.decrypt(""));
                    bean.checked = jArray.getJSONObject(i).optBoolean(DesCipher.decrypt(""));
                    bean.selectable = jArray.getJSONObject(i).optBoolean(DesCipher.decrypt(""));
                    bean.hidden = jArray.getJSONObject(i).optBoolean(DesCipher.decrypt(""));
                    bean.enabled = jArray.getJSONObject(i).optBoolean(DesCipher.decrypt(""));
                    bean.locked = jArray.getJSONObject(i).optBoolean(DesCipher.decrypt(""));
                    bean.removable = jArray.getJSONObject(i).optBoolean(DesCipher.decrypt(""));
                    // children is set only when its key is present, and empty strings in that
                    // array are dropped, so ["a", "", "b"] gives [a, b].
                    if (jArray.getJSONObject(i).opt(DesCipher.decrypt("")) != null) {
                        // A value that is not a JSON array fails the cast and ends the loop
                        // through the catch below.
                        JSONArray array = (JSONArray) jArray.getJSONObject(i).get(DesCipher.decrypt(""));
                        ArrayList children = new ArrayList();
                        for (int j = 0; j < array.length(); j++) {
                            if (!TextUtils.isEmpty(array.optString(j))) {
                                children.add(array.optString(j));
                            }
                        }
                        bean.children = children;
                    }
                    records.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return records;
    }
}
