/*
 * Mutable holder for one long size, set at construction.
 */
package com.rensanex.clean.app.perfect.junk.model;

public class SizeHolder {

    public long size;

    public SizeHolder(long size){
        this.size = size;
    }

}
