/*
 * Provides arithmetic that clamps instead of wrapping: negative inputs become 0, and results cap
 * at SAFE_MAX_ENERGY. toSafeInt narrows a long to int by saturating at Integer.MAX_VALUE.
 */
package ru.belmedex.solarfluxtweaks.api.energy;

/** Public helpers for any mod that must avoid signed FE/RF long overflow. */
public final class SafeLongMath {
    public static final long SAFE_MAX_ENERGY = 9_223_372_035_854_775_807L;

    private SafeLongMath() {
    }

    public static long clamp(long value, long min, long max) {
        // Swapped bounds are tolerated: clamp(20, 10, 0) returns 10 because min and max are
        // reordered first.
        long realMin = Math.min(min, max);
        long realMax = Math.max(min, max);
        return Math.max(realMin, Math.min(value, realMax));
    }

    public static long nonNegative(long value) {
        return Math.max(0L, value);
    }

    public static long sanitizeLimit(long value) {
        return clamp(value, 0L, SAFE_MAX_ENERGY);
    }

    public static long saturatingAdd(long a, long b) {
        a = nonNegative(a);
        b = nonNegative(b);
        // Comparing against SAFE_MAX_ENERGY - b avoids computing a + b when it could overflow; b
        // is non-negative, so the subtraction itself is safe.
        if (a >= SAFE_MAX_ENERGY - b) return SAFE_MAX_ENERGY;
        return a + b;
    }

    public static long saturatingMultiply(long a, long b) {
        a = nonNegative(a);
        b = nonNegative(b);
        if (a == 0L || b == 0L) return 0L;
        if (a > SAFE_MAX_ENERGY / b) return SAFE_MAX_ENERGY;
        return a * b;
    }

    /** Robust (value * multiplier) / divisor helper for power-style formulas. */
    public static long saturatingMultiplyDivide(long value, long multiplier, long divisor) {
        value = nonNegative(value);
        multiplier = nonNegative(multiplier);
        // A divisor of zero or less is treated as 1.
        divisor = Math.max(1L, divisor);
        if (value == 0L || multiplier == 0L) return 0L;

        // Splitting value into quotient and remainder keeps the intermediate products small. For
        // value 10, multiplier 3 and divisor 4, the result is 2*3 + (2*3)/4 = 6 + 1 = 7, which
        // matches 30/4.
        long quotient = value / divisor;
        long remainder = value % divisor;
        long quotientPart = saturatingMultiply(quotient, multiplier);
        long remainderPart = saturatingMultiply(remainder, multiplier) / divisor;
        return saturatingAdd(quotientPart, remainderPart);
    }

    public static long clampToCapacity(long energy, long capacity) {
        return clamp(energy, 0L, sanitizeLimit(capacity));
    }

    /** Safe bridge to old Forge APIs that only accept int. Values above Integer.MAX_VALUE saturate. */
    public static int toSafeInt(long value) {
        return (int) Math.min(nonNegative(value), Integer.MAX_VALUE);
    }
}
