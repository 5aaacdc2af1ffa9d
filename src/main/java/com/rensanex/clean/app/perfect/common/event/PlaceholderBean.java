/*
 * Empty class carrying no data, with only a public no-argument constructor.
 */
package com.rensanex.clean.app.perfect.common.event;

public class PlaceholderBean {

    public PlaceholderBean() {
    }

}
