package ru.belmedex.solarfluxtweaks.util;

import java.util.Locale;

/** Energy figures as players read them, in the compact or the full form. */
public final class EnergyFormat {
    private EnergyFormat() {
    }

    /**
     * Compact picks the largest suffix the value reaches, e.g. 1_500_000 gives "1.5M"; values below
     * 1000, negatives included, print as they are. Full writes every digit in groups of three, e.g.
     * 2,147,483,647.
     */
    public static String format(long value, boolean compact) {
        // Locale.ROOT keeps ',' as the group separator whatever the default locale is.
        if (!compact) return String.format(Locale.ROOT, "%,d", value);
        // Checks run from the largest suffix down, so the first match is the largest one the value
        // reaches.
        if (value >= 1_000_000_000_000L) return trim(value / 1_000_000_000_000D) + "T";
        if (value >= 1_000_000_000L) return trim(value / 1_000_000_000D) + "B";
        if (value >= 1_000_000L) return trim(value / 1_000_000D) + "M";
        if (value >= 1_000L) return trim(value / 1_000.0D) + "K";
        return String.valueOf(value);
    }

    /**
     * Two decimals with trailing zeros and a bare dot trimmed, e.g. 2.50 gives "2.5" and 3.00 gives
     * "3". Locale.ROOT keeps '.' as the separator the trimming looks for.
     */
    private static String trim(double value) {
        String s = String.format(Locale.ROOT, "%.2f", value);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        // "%.2f" always writes a dot, and the loop stops there, so zeros before the dot, as in
        // 100, are kept.
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }
}
