package com.rensanex.clean.app.perfect.ads.external.helper;

import com.rensanex.clean.app.perfect.R;

import java.util.Random;

public class BackgroundPicker {

    public static int pickBackground() {
        int background = R.drawable.bg_0;
        Random random = new Random();
        int i = random.nextInt(10);
        switch (i) {
            case 0:
                background = R.drawable.bg_0;
                break;
            case 1:
                background = R.drawable.bg_1;
                break;
            case 2:
                background = R.drawable.bg_2;
                break;
            case 3:
                background = R.drawable.bg_3;
                break;
            case 4:
                background = R.drawable.bg_4;
                break;
            case 5:
                background = R.drawable.bg_5;
                break;
            case 6:
                background = R.drawable.bg_6;
                break;
            case 7:
                background = R.drawable.bg_7;
                break;
            case 8:
                background = R.drawable.bg_8;
                break;
            case 9:
                background = R.drawable.bg_9;
                break;
        }
        return background;
    }
}
