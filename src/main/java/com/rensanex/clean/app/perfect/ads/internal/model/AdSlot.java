/*
 * Identifies an ad unit by unit id, source and format. These three fields define equality and
 * hashing, so slots can serve as map keys in the cache and the fetcher.
 */
package com.rensanex.clean.app.perfect.ads.internal.model;

import android.text.TextUtils;

import com.DesCipher;

public class AdSlot {
    String unitId;
    int source;
    int format;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    /**
     * Returns the same value as getSource.
     */
    public int getSourceType() {
        return source;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof AdSlot) {
            AdSlot tmp = (AdSlot) o;
            // unitId is compared null-safely through TextUtils.equals.
            result = source == tmp.source
                    && format == tmp.format
                    && TextUtils.equals(unitId, tmp.unitId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Equal slots build the same string and so get the same hash. Changing a field while the
        // slot is a map key strands its entry.
        return (unitId + DesCipher.decrypt("") + source + DesCipher.decrypt("") + format).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + DesCipher.decrypt("") + unitId + DesCipher.decrypt("") + source + DesCipher.decrypt("") + format + DesCipher.decrypt("");
    }
}
