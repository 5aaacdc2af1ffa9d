/*
 * Integer constants for an active (1) or idle (2) process state; ALL_STATES lists both.
 */
package com.rensanex.clean.app.perfect.boost.bean;

import java.io.Serializable;

public class ProcessState implements Serializable
{
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 2;
    private static final int[] ALL_STATES;

    static {
        ALL_STATES = new int[]{STATE_ACTIVE, STATE_IDLE};
    }
}
