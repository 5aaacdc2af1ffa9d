/*
 * Calls a public no-argument method, named by DesCipher.decrypt, on any object and returns its
 * result cast to String. Every failure prints a stack trace and yields "".
 */
package com.rensanex.clean.app.perfect.common.util;

import com.DesCipher;

import java.lang.reflect.InvocationTargetException;

public final class ReflectUtil {
    public static String invokeStringGetter(Object obj) {
        String result;
        try {
            // getMethod finds only public methods, inherited ones included. A null obj or a
            // non-String result throws, and the final catch maps that to "". A method that returns
            // null gives null, not "".
            result = (String) obj.getClass().getMethod(DesCipher.decrypt("")).invoke(obj);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            result = "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = "";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = "";
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
