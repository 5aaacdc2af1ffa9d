/*
 * An empty, non-final class; an instance holds no data.
 */
package com.rensanex.clean.app.perfect.junk.model;

public class MemoryScanStart {
}
