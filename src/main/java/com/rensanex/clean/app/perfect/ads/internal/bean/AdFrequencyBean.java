package com.rensanex.clean.app.perfect.ads.internal.bean;

import com.DesCipher;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;

public class AdFrequencyBean {

    public int mode = 0;
    public int startHour = 0;
    public int endHour = 24;
    public int maxShows = 1;
    public int minGapHours = 1;

    public AdFrequencyBean() {

    }

    public AdFrequencyBean(String val) {
        if (!FormatUtils.isEmpty(val)) {
            String[] vals = val.split(DesCipher.decrypt(""));
            if (vals != null && vals.length == 5) {
                try {
                    mode = Integer.valueOf(vals[0]);
                    startHour = Integer.valueOf(vals[1]);
                    endHour = Integer.valueOf(vals[2]);
                    maxShows = Integer.valueOf(vals[3]);
                    minGapHours = Integer.valueOf(vals[4]);
                } catch (Exception e) {
                }
            }
        }
    }

    public String toConfigString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mode).append(DesCipher.decrypt(""))
                .append(startHour).append(DesCipher.decrypt(""))
                .append(endHour).append(DesCipher.decrypt(""))
                .append(maxShows).append(DesCipher.decrypt(""))
                .append(minGapHours);
        return sb.toString();
    }

    public void reset() {
        mode = 0;
        startHour =0;
        endHour = 24;
        maxShows = 1;
        minGapHours =1;
    }
}
