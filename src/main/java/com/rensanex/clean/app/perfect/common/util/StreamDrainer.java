/*
 * A thread that reads an input stream to its end and then closes it, so whatever writes into the
 * stream is not left blocked once its buffer fills.
 */
package com.rensanex.clean.app.perfect.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread {
    String label;
    InputStream stream;

    /**
     * The constructor is package-private, so only classes in this package can create a drainer.
     * Call start() to run it.
     */
    StreamDrainer(InputStream inputStream, String label) {
        this.stream = inputStream;
        this.label = label;
    }

    // reads and discards everything from the stream, then closes it
    @Override
    public final void run() {
        try {
            // readLine returns null at end of stream, which ends the empty loop.
            while (new BufferedReader(new InputStreamReader(this.stream)).readLine() != null) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream after a read error as well; a failed close is
            // ignored.
            if (this.stream != null) {
                try {
                    this.stream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
