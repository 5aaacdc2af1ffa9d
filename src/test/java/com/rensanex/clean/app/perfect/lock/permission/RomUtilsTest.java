/*
 * Checks through Robolectric that RomUtils.execShellCommand returns the first output line of a
 * command that runs, and null when the program cannot be started.
 */
package com.rensanex.clean.app.perfect.lock.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell helper under the overlay-permission check. */
@RunWith(RobolectricTestRunner.class)
public class RomUtilsTest {

    @Test
    public void shellCommandGivesItsFirstLineOrNull() {
        assertEquals("4.1", RomUtils.execShellCommand("echo 4.1"));
        assertNull(RomUtils.execShellCommand("/nonexistent/getprop"));
    }
}
