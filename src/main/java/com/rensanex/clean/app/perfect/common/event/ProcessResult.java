package com.rensanex.clean.app.perfect.common.event;

import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessResult {
    List<RunningProcessBean> processes;
    List<String> names;
    private String title = "";
    private int priority = 0;
    int mode = 0;
    private boolean enabled = false;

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

    public ProcessResult(int priority, int mode) {
        this.priority = priority;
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

    public final int getPriority() {
        return this.priority;
    }

    public final List<String> getNames() {
        return this.names;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
