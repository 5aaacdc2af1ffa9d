package com.rensanex.clean.app.perfect.common.event;

public class SequenceCounter {
    private static int nextId = 0;
    public static int STATE_ON = 1;
    public static int STATE_OFF = 2;

    public static int getNextId() {
        return nextId;
    }
}
