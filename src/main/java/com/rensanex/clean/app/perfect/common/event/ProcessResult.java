/*
 * Bundles the result of a process operation, tagged by an int mode, that carries either a copied
 * list or a pid.
 */
package com.rensanex.clean.app.perfect.common.event;

import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessResult {
    List<RunningProcessBean> processes;
    List<String> names;
    private String title = "";
    private int pid = 0;
    int mode = 0;
    private boolean enabled = false;

    /**
     * Mode 1 copies the list into processes and mode 3 copies it into names. Any other mode leaves
     * both lists null, and the raw list's elements are not type-checked.
     */
    public ProcessResult(List list, int mode) {
        switch (mode) {
            case 1:
                processes = new ArrayList(list);
                break;
            case 3:
                names = new ArrayList(list);
                break;
        }
        this.mode = mode;
    }

    /**
     * Leaves both lists null, so getProcesses and getNames return null for results built this way.
     */
    public ProcessResult(int pid, int mode) {
        this.pid = pid;
        this.mode = mode;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<RunningProcessBean> getProcesses() {
        return this.processes;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getPid() {
        return this.pid;
    }

    public final List<String> getNames() {
        return this.names;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
