/*
 * An immutable event carrying the screen class to open, whether a clean has just happened, and a
 * source label; all three are fixed at construction.
 */
package com.rensanex.clean.app.perfect.junk;

public class FinishEvent {
    private final Class<?> targetClass;
    private final boolean justCleaned;
    private final String source;

    public FinishEvent(Class<?> targetClass, boolean justCleaned, String source) {
        this.targetClass = targetClass;
        this.justCleaned = justCleaned;
        this.source = source;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public boolean isJustCleaned() {
        return justCleaned;
    }

    public String getSource() {
        return source;
    }
}
