/*
 * Gets a StorageManager from the context and looks up a public no-argument method on it by
 * reflection. getVolumes invokes that method and returns its result as an Object[]. The
 * constructor does the lookup once, so getVolumes can only return data if the context was non-null
 * and the method was found.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.DesCipher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageVolumes {
    private Context context;
    private StorageManager storageManager;
    /**
     * Stays null when the context is null or the method is missing. In that case invoke throws a
     * NullPointerException, which getVolumes catches and turns into null.
     */
    private Method volumeMethod;

    public StorageVolumes(Context context) {
        this.context = context;
        if (this.context != null) {
            this.storageManager = (StorageManager) this.context.getSystemService(DesCipher.decrypt(""));
            try {
                this.volumeMethod = this.storageManager.getClass().getMethod(DesCipher.decrypt(""));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public final Object[] getVolumes() {
        Object[] volumes;
        try {
            // A result that is not an array throws ClassCastException, which is caught and gives
            // null. A null result is returned as null.
            volumes = (Object[]) this.volumeMethod.invoke(this.storageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            volumes = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            volumes = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            volumes = null;
        } catch (Exception e) {
            e.printStackTrace();
            volumes = null;
        }
        return volumes;
    }
}
