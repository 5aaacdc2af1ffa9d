package com.rensanex.clean.app.perfect.junk;

public class FinishEvent {
    private final Class<?> targetClass;
    private final boolean flag;
    private final String text;

    public FinishEvent(Class<?> targetClass, boolean flag, String text) {
        this.targetClass = targetClass;
        this.flag = flag;
        this.text = text;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getText() {
        return text;
    }
}
