/*
 * Fixes the two modes of EnergyFormat.format. The compact mode scales to K, M, B or T with at most
 * two decimals and drops trailing zeros. The full mode prints every digit, grouped by commas.
 */
package ru.belmedex.solarfluxtweaks.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnergyFormatTest {
    @Test
    void compactScalesAtEachUnitBoundary() {
        assertEquals("0", EnergyFormat.format(0L, true));
        assertEquals("999", EnergyFormat.format(999L, true));
        assertEquals("1K", EnergyFormat.format(1_000L, true));
        assertEquals("1.5K", EnergyFormat.format(1_500L, true));
        // 999,999 is 999.999K, which rounds to 1000K. The unit is picked before rounding, so the
        // value is not promoted to 1M.
        assertEquals("1000K", EnergyFormat.format(999_999L, true));
        assertEquals("1M", EnergyFormat.format(1_000_000L, true));
        assertEquals("1.23M", EnergyFormat.format(1_234_567L, true));
        assertEquals("1B", EnergyFormat.format(1_000_000_000L, true));
        assertEquals("2.15B", EnergyFormat.format(Integer.MAX_VALUE, true));
        assertEquals("1T", EnergyFormat.format(1_000_000_000_000L, true));
        // T is the top unit, so Long.MAX_VALUE stays in T as 9223372.04.
        assertEquals("9223372.04T", EnergyFormat.format(Long.MAX_VALUE, true));
        // Negative values are not scaled.
        assertEquals("-1500", EnergyFormat.format(-1_500L, true));
    }

    @Test
    void fullWritesEveryDigitGroupedInThrees() {
        assertEquals("0", EnergyFormat.format(0L, false));
        assertEquals("999", EnergyFormat.format(999L, false));
        assertEquals("1,000", EnergyFormat.format(1_000L, false));
        assertEquals("2,147,483,647", EnergyFormat.format(Integer.MAX_VALUE, false));
        assertEquals("9,223,372,036,854,775,807", EnergyFormat.format(Long.MAX_VALUE, false));
    }
}
