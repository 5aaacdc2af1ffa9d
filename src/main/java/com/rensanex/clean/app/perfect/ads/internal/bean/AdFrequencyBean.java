package com.rensanex.clean.app.perfect.ads.internal.bean;

import com.DesCipher;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;

public class AdFrequencyBean {

    public int shownToday = 0;
    public int shownTotal = 0;
    public int resetHours = 24;
    public int maxShows = 1;
    public int minGapHours = 1;

    public AdFrequencyBean() {

    }

    public AdFrequencyBean(String val) {
        if (!FormatUtils.isEmpty(val)) {
            String[] vals = val.split(DesCipher.decrypt(""));
            if (vals != null && vals.length == 5) {
                try {
                    shownToday = Integer.valueOf(vals[0]);
                    shownTotal = Integer.valueOf(vals[1]);
                    resetHours = Integer.valueOf(vals[2]);
                    maxShows = Integer.valueOf(vals[3]);
                    minGapHours = Integer.valueOf(vals[4]);
                } catch (Exception e) {
                }
            }
        }
    }

    public String toConfigString() {
        StringBuilder sb = new StringBuilder();
        sb.append(shownToday).append(DesCipher.decrypt(""))
                .append(shownTotal).append(DesCipher.decrypt(""))
                .append(resetHours).append(DesCipher.decrypt(""))
                .append(maxShows).append(DesCipher.decrypt(""))
                .append(minGapHours);
        return sb.toString();
    }

    public void reset() {
        shownToday = 0;
        shownTotal =0;
        resetHours = 24;
        maxShows = 1;
        minGapHours =1;
    }
}
