/*
 * Holds no state; its only member is a public no-argument constructor.
 */
package com.rensanex.clean.app.perfect.common.event;

public class ScanEmptyStub {
    public ScanEmptyStub() {
    }
}
