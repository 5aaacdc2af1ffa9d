/*
 * A final, empty marker class; only its type carries meaning.
 */
package com.rensanex.clean.app.perfect.junk.model;

public final class BoostAck {
}
