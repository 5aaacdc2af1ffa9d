package com.rensanex.clean.app.perfect.ads.internal.model;

import android.text.TextUtils;

import com.DesCipher;

public class AdSlot {
    String type;
    int position;
    int index;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getSourceType() {
        return position;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof AdSlot) {
            AdSlot tmp = (AdSlot) o;
            result = position == tmp.position
                    && index == tmp.index
                    && TextUtils.equals(type, tmp.type);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (type + DesCipher.decrypt("") + position + DesCipher.decrypt("") + index).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + DesCipher.decrypt("") + type + DesCipher.decrypt("") + position + DesCipher.decrypt("") + index + DesCipher.decrypt("");
    }
}
