/*
 * Formats sizes through SystemInfoHelper, first scaling them for one manufacturer matched against
 * a decrypted constant, and tests strings for emptiness.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.os.Build;

import com.DesCipher;

public class FormatUtils {

	public static String formatSize(Context context, long size) {
		String result;
		if (Build.MANUFACTURER.equals(DesCipher.decrypt("")) ){
			// The cast truncates, so 1000000000 becomes 1073742000.
			size = (long)(size * 1.073742);
			result = SystemInfoHelper.formatSize(context, size);
		} else {
			result = SystemInfoHelper.formatSize(context, size);
		}
		return result;
		
	}
	
	/**
     * 判断字符串是否为空
     * 
     * @return boolean 字符串为null或""时返回为真
     */
    public static boolean isEmpty(CharSequence str) {
        // A StringBuilder holding "" is not equal to "", so only String input matches the two
        // string checks.
        if (str == null || str.equals("") || str.equals(DesCipher.decrypt("")))
            return true;
        return false;
    }
}
