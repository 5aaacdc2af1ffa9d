/*
 * Plain pair of public int fields, first and second, both set by the constructor.
 */
package com.rensanex.clean.app.perfect.common.event;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int first, int second) {
        this.second = second;
        this.first = first;
    }
}
