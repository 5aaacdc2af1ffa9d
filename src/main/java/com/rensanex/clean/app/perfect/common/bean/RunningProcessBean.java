/*
 * Holds the state of one running process as a serializable, cloneable record: identity (pid,
 * package and process name), memory and CPU figures, and display or selection flags. Most fields
 * are public or package-private and written directly, while cpuUsage and textColor go through
 * setters. copy() and clone() both give a field-by-field shallow duplicate.
 */
package com.rensanex.clean.app.perfect.common.bean;

import com.DesCipher;

import java.io.Serializable;
import java.util.Map;

public class RunningProcessBean implements Serializable, Cloneable {
    private float cpuUsage;
    private int textColor;
    long size;
    String sizeText;

    public String packageName = "";
    public int pid;
    public int state;
    public String processName;
    public boolean toClean = false;
    boolean hidden = false;
    boolean locked = false;
    public boolean selected = false;
    public boolean checked = false;
    public String iconPath = null;
    public int rank = 0;
    public Map extras = null;
    public int flags = 0;

    /**
     * Each instance gets these three keys from DesCipher.decrypt when it is constructed.
     */
    String cacheKey = DesCipher.decrypt("");
    String storeKey = DesCipher.decrypt("");
    String lookupKey = DesCipher.decrypt("");

    long sizeBytes = 0;
    long cacheBytes = 0;
    boolean cleanable = false;
    int taskCount = 0;
    long updateTime = 0;

    long rssBytes = 0;
    long pssBytes = 0;

    boolean stopped = false;
    public String label = "";

    boolean serviceRunning = false;
    boolean visible = false;
    boolean background = false;
    boolean persistent = false;

    public long totalBytes = 0;
    public long usedBytes = 0;
    public long freeBytes = 0;
    public long dataBytes = 0;
    public long codeBytes = 0;
    public long swapBytes = 0;
    public long sharedBytes = 0;
    public long privateBytes = 0;
    public long cpuTime = 0;

    public int score = 0;
    public boolean clipboardEntry = false;
    public String clipboardText = "";
    public int priorityLevel = 0;

    /**
     * Relies on Object.clone, so reference fields such as extras, processName and the key strings
     * are shared between the original and the copy rather than duplicated. If clone throws, the
     * exception is printed and null is returned.
     */
    public final RunningProcessBean copy() {
        RunningProcessBean clone = null;
        try {
            clone = (RunningProcessBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    public final void setCpuUsage(float cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public final int getPid() {
        return this.pid;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final long getSize() {
        return this.size;
    }

    /**
     * Delegates to copy(), so callers of clone() get a RunningProcessBean, possibly null, and need
     * not handle CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        return copy();
    }

    public final String getSizeText() {
        return this.sizeText;
    }

    public final String getProcessName() {
        return this.processName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final int getTextColor() {
        return this.textColor;
    }
}
