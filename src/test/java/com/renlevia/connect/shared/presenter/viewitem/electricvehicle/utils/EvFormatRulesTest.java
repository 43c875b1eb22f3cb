/*
 * Checks the EV formatting helpers and the HVAC temperature conversions against fixed input and
 * output pairs. It runs under Robolectric because the helpers run in an Android runtime.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils;

import static org.junit.Assert.assertEquals;

import com.renlevia.connect.shared.presenter.electricvehicle.hvac.RemoteHvacPresenterKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Conversions behind what the EV screens print: schedule durations, backend times, units, HVAC temperatures. */
@RunWith(RobolectricTestRunner.class)
public class EvFormatRulesTest {

    @Test
    public void durationsAndBackendTimes() {
        assertEquals(474, EvExtensionsKt.getGetDurationInMinutes("PT7H54M0S"));
        // A day counts as 24 hours, so one day plus one hour gives 1440 + 60 = 1500 minutes. In
        // the line above, PT7H54M0S gives 7 × 60 + 54 = 474, and a bare number such as "45" is
        // read as minutes.
        assertEquals(1500, EvExtensionsKt.getGetDurationInMinutes("P1DT1H0M"));
        assertEquals(45, EvExtensionsKt.getGetDurationInMinutes("45"));
        assertEquals("7h 54m", EvExtensionsKt.getGetTime(474));
        // A time without milliseconds gains ".000" before the zone. Text that is not such a time,
        // as in the next line, gives an empty string, not an exception.
        assertEquals("22:05:00.000Z", EvExtensionsKt.getDateFormatBackendMismatch("22:05:00Z"));
        assertEquals("", EvExtensionsKt.getDateFormatBackendMismatch("10 pm"));
    }

    @Test
    public void unitsAndRounding() {
        assertEquals(6, EvExtensionsKt.getKmToMiles(10));               // whole miles are truncated
        // 100 km is about 62.137 miles, and rounding to two places gives 62.14.
        assertEquals(62.14, EvExtensionsKt.round(EvExtensionsKt.getKmToMiles(100.0), 2), 0);
        assertEquals(1.2, EvExtensionsKt.round(1.25, 1), 0);            // halves go to the even neighbour
    }

    @Test
    public void hvacTemperatureTableAndFallbacks() {
        assertEquals("18.0", RemoteHvacPresenterKt.getToCelsiusString("61"));
        assertEquals("23.5", RemoteHvacPresenterKt.getToCelsiusString("72"));
        // Fahrenheit values outside the conversion table fall back to 18.0 °C. In the same way,
        // "40" further down falls back to 61.0 °F.
        assertEquals("18.0", RemoteHvacPresenterKt.getToCelsiusString("95"));
        assertEquals("72.0", RemoteHvacPresenterKt.getToFahrenheitString("23.5"));
        assertEquals("61.0", RemoteHvacPresenterKt.getToFahrenheitString("40"));
    }
}
