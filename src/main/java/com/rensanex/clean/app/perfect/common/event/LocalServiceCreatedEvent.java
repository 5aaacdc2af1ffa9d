/*
 * A marker object with no fields; only its type carries meaning.
 */
package com.rensanex.clean.app.perfect.common.event;

public class LocalServiceCreatedEvent {
    public LocalServiceCreatedEvent() {
    }
}
