/*
 * Checks under Robolectric that getCountryCode reports the default locale's country in upper case,
 * "ca" becoming "CA", and returns an empty string when the locale has no country at all.
 */
package com.rensanex.clean.app.perfect.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    /**
     * Captured when the test instance is built, before any setDefault call, so restore puts back
     * whatever locale the run started with.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void countryCodeFallsBackToTheLocaleUpperCase() {
        Locale.setDefault(new Locale("fr", "ca"));
        assertEquals("CA", DeviceInfoUtils.getCountryCode());
        Locale.setDefault(new Locale("fr"));
        assertEquals("", DeviceInfoUtils.getCountryCode());
    }
}
