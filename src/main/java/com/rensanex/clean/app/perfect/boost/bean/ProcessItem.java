/*
 * Serializable record of one scanned process or service: pid, display label, package name, memory,
 * and protected and whitelisted flags. BoostManager fills it through the setters and posts it to
 * subscribers.
 */
package com.rensanex.clean.app.perfect.boost.bean;

import java.io.Serializable;

public class ProcessItem implements Serializable {
    public long firstSeen;
    public long lastSeen;
    boolean checked;
    float cpu;
    boolean whitelisted;
    String label;
    long memory;
    String packageName;
    int pid;
    boolean protectedApp;

    public ProcessItem() {
        // The pid starts at -1 and the strings start empty, so getLabel and getPackageName return
        // an empty string rather than null until set.
        this.pid = -1;
        this.label = "";
        this.packageName = "";
        this.memory = 0;
        this.cpu = 0.0F;
        this.protectedApp = false;
        this.whitelisted = false;
        this.firstSeen = 0;
        this.lastSeen = 0;
        this.checked = false;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProtectedApp(boolean protectedApp) {
        this.protectedApp = protectedApp;
    }

    public boolean isProtectedApp() {
        return this.protectedApp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    public boolean isWhitelisted() {
        return this.whitelisted;
    }

    public float getCpu() {
        return this.cpu;
    }

    public long getMemory() {
        return this.memory;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getPid() {
        return this.pid;
    }

    @Override
    public String toString() {
        // Produces text like "packagename:com.x\nCpu:0.0"; cpu keeps its 0.0 default because this
        // class has no setter for it.
        return new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("packagename:").append(this.packageName).toString()).append("\nCpu:").toString()).append(this.cpu).toString();
    }
}
