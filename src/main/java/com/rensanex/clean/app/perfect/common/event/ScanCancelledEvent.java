/*
 * A final marker object with no fields; its type alone carries meaning.
 */
package com.rensanex.clean.app.perfect.common.event;

public final class ScanCancelledEvent {
    public ScanCancelledEvent() {
    }
}
