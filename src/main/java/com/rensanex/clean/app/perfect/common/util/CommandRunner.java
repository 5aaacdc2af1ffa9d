/*
 * Runs a command through sh -c and blocks until it exits.
 */
package com.rensanex.clean.app.perfect.common.util;

public class CommandRunner {

    public static void execute(String command) throws Exception {
        Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
        // Both output streams are handed to started StreamDrainers before waitFor, so the pipes
        // keep being read while the command runs.
        new StreamDrainer(process.getErrorStream(), "error").start();
        new StreamDrainer(process.getInputStream(), "output").start();
        process.waitFor();
    }
}
