/*
 * Holds a total fixed at construction and a progress value updated through setProgress.
 */
package com.rensanex.clean.app.perfect.common.event;

public class ProgressHolder {
    int total;
    int progress;

    public ProgressHolder(int total) {
        this.total = total;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }
}
