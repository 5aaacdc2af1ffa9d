/*
 * Holds one process-wide static flag, which stays false until something sets it.
 */
package com.rensanex.clean.app.perfect.junk;

public class JunkScanState {
    public static boolean enabled;
}
