package com.rensanex.clean.app.perfect.common.event;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int _first, int _second) {
        this.second = _second;
        this.first = _first;
    }
}
