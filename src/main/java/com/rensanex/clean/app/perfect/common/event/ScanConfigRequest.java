/*
 * state starts at 0, which matches neither STATE_ON nor STATE_OFF, and nothing in this class
 * changes it.
 */
package com.rensanex.clean.app.perfect.common.event;

public class ScanConfigRequest {
    private static int state = 0;
    public static int STATE_ON = 1;
    public static int STATE_OFF = 2;

    public static int getState() {
        return state;
    }
}
