/*
 * Pairs a name fixed at construction with a public count that starts at zero and is changed
 * directly.
 */
package com.rensanex.clean.app.perfect.common.event;

public class TitledCounter {
    private String name = "";
    public int count = 0;


    public TitledCounter(String title) {
        this.name = title;
    }

    public String getName() {
        return this.name;
    }
}
