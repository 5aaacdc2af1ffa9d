package com.rensanex.clean.app.perfect.common.event;

public class LabelHolder2 {
    String label;

    public String getLabel() {
        return this.label;
    }
}
