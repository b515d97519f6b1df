/*
 * Static helpers that keep SolarFlux panel numbers in range before they are used: sun intensity is
 * forced into [0, Float.MAX_VALUE], multipliers into [1, Double.MAX_VALUE], and energy amounts
 * into non-negative longs. The apply methods clamp a multiplier the same way and add it as an
 * AttributeModMultiply under the caller's UUID on the panel's generation, capacity or transfer
 * attribute. insertGeneratedEnergy writes to the panel's stored energy without going past
 * capacity. There is no shared state, so calls may come in any order, and the three private
 * sanitizers hold most of the clamping rules.
 */
package ru.belmedex.solarfluxtweaks.pipeline;

import java.util.UUID;

import org.zeith.solarflux.api.ISolarPanelTile;
import org.zeith.solarflux.attribute.AttributeModMultiply;

/**
 * Small boundary around SolarFlux modifier calls.
 *
 * Every input is clamped here so that NaN, infinite or out-of-range values
 * never reach the SolarFlux attribute stack.
 */
public final class SolarGenerationPipeline {
    /**
     * Ten stage names in declaration order; ordinal() follows that order from BASE to FINAL.
     */
    public enum Stage {
        BASE,
        DIMENSION,
        WEATHER,
        BIOME,
        MOON,
        SKY_ACCESS,
        EFFICIENCY,
        ARRAY,
        OVERCLOCK,
        FINAL
    }

    private SolarGenerationPipeline() {
    }

    /**
     * A NaN or negative minimum counts as 0, so current 0.3 with minimum 0.5 gives 0.5. A NaN
     * current makes Math.max return NaN, which the sanitizer turns into 0.
     */
    public static float minimumSunIntensity(float current, double minimum) {
        return sanitizeIntensity(Math.max(current, safeNonNegative(minimum)));
    }

    /**
     * Both operands drop NaN and negatives to 0 before adding, and only Float.MAX_VALUE bounds the
     * sum, so 0.8 plus 0.5 gives 1.3.
     */
    public static float addSunIntensity(float current, double bonus) {
        return sanitizeIntensity(safeNonNegative(current) + safeNonNegative(bonus));
    }

    public static void applyGenerationMultiplier(ISolarPanelTile panel, double multiplier, UUID modifierId) {
        // A null panel or UUID makes the call do nothing, with no error.
        if (panel == null || modifierId == null) {
            return;
        }

        // Values below 1 and NaN become 1, so this path can only raise generation; a requested 0.5
        // ends up as 1.0 and nothing is applied.
        double safeMultiplier = sanitizeMultiplier(multiplier);
        if (safeMultiplier == 1.0D) {
            return;
        }

        panel.generation().applyModifier(new AttributeModMultiply(safeMultiplier), modifierId);
    }

    public static void applyCapacityMultiplier(ISolarPanelTile panel, double multiplier, UUID modifierId) {
        if (panel == null || modifierId == null) {
            return;
        }

        // The base is floored at 1 so the division below never divides by zero or by a tiny value
        // that would blow up the cap.
        double base = Math.max(1.0D, panel.capacity().getBaseValue());
        // Caps the multiplier so base times multiplier stays within Long.MAX_VALUE; a base of
        // 1,000,000 allows at most about 9.22e12.
        double maxMultiplier = Long.MAX_VALUE / base;
        double safeMultiplier = Math.min(sanitizeMultiplier(multiplier), maxMultiplier);
        if (safeMultiplier == 1.0D) {
            return;
        }
        panel.capacity().applyModifier(new AttributeModMultiply(safeMultiplier), modifierId);
    }

    public static void applyTransferMultiplier(ISolarPanelTile panel, double multiplier, UUID modifierId) {
        if (panel == null || modifierId == null) {
            return;
        }

        // Same rule as generation: below 1 or NaN becomes 1, and then no modifier is added.
        double safeMultiplier = sanitizeMultiplier(multiplier);
        if (safeMultiplier == 1.0D) {
            return;
        }

        panel.transfer().applyModifier(new AttributeModMultiply(safeMultiplier), modifierId);
    }

    /**
     * Returns only the extra energy, not generation plus bonus: 100 with 0.25 gives 25, and 7 with
     * 0.5 gives 3.5, floored to 3. A non-positive generation or multiplier gives 0.
     */
    public static long calculateGenerationBonus(long generation, double bonusMultiplier) {
        if (generation <= 0) {
            return 0L;
        }

        double result = generation * safeNonNegative(bonusMultiplier);
        if (Double.isNaN(result) || result <= 0.0D) {
            return 0L;
        }
        // Large and infinite products are capped at Long.MAX_VALUE before the floor and cast.
        if (Double.isInfinite(result) || result >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }
        return (long) Math.floor(result);
    }

    public static long insertGeneratedEnergy(ISolarPanelTile panel, long requested) {
        if (panel == null || requested <= 0) {
            return 0L;
        }

        // Negative capacity or stored energy is read as 0, so a negative stored value is replaced
        // by the amount accepted.
        long capacity = Math.max(0L, panel.capacity().getValueL());
        long stored = Math.max(0L, panel.energy());

        if (stored >= capacity) {
            return 0L;
        }

        // capacity - stored cannot overflow because both are non-negative and stored is below
        // capacity. With capacity 1000, stored 900 and 250 requested, 100 is accepted and energy
        // becomes exactly 1000; the other 150 is not stored here.
        long accepted = Math.min(requested, capacity - stored);
        panel.energy(stored + accepted);
        return accepted;
    }

    public static double linearMultiplier(double bonusPerUpgrade, int count, int limit) {
        // count is clamped into [0, limit], and a negative limit allows no upgrades; bonus 0.2
        // with count 25 and limit 20 gives 1 + 0.2 × 20 = 5.0.
        int safeCount = Math.max(0, Math.min(count, Math.max(0, limit)));
        return sanitizeMultiplier(1.0D + safeNonNegative(bonusPerUpgrade) * safeCount);
    }

    public static double exponentialMultiplier(double base, int count, int limit) {
        int safeCount = Math.max(0, Math.min(count, Math.max(0, limit)));
        // Bases below 1 are lifted to 1 so the result never drops under 1; base 1.5 with count 3
        // gives 3.375, and count 0 gives 1.0.
        double safeBase = Math.max(1.0D, safeNonNegative(base));
        return sanitizeMultiplier(Math.pow(safeBase, safeCount));
    }

    public static float sanitizeSunIntensity(double value) {
        // Public entry to the private intensity clamp for callers that hold a double.
        return sanitizeIntensity(value);
    }

    public static double multiplyMultipliers(double first, double second) {
        double firstSafe = sanitizeMultiplier(first);
        double secondSafe = sanitizeMultiplier(second);
        // Both factors are at least 1, so the division is always defined. When the product would
        // pass Double.MAX_VALUE the result is capped there; otherwise 2 and 3 give 6.
        if (firstSafe >= Double.MAX_VALUE / secondSafe) {
            return Double.MAX_VALUE;
        }
        return sanitizeMultiplier(firstSafe * secondSafe);
    }

    private static float sanitizeIntensity(double value) {
        // Anything not positive, NaN included, becomes 0. Infinite values and values at or above
        // Float.MAX_VALUE are held at Float.MAX_VALUE so the float cast never yields infinity.
        if (Double.isNaN(value) || value <= 0.0D) {
            return 0.0F;
        }
        if (Double.isInfinite(value) || value >= Float.MAX_VALUE) {
            return Float.MAX_VALUE;
        }
        return (float) value;
    }

    private static double sanitizeMultiplier(double value) {
        // Sets the floor of 1 and the ceiling of Double.MAX_VALUE for multipliers; an infinite
        // input takes the ceiling.
        if (Double.isNaN(value) || value < 1.0D) {
            return 1.0D;
        }
        if (Double.isInfinite(value) || value >= Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        return value;
    }

    private static double safeNonNegative(double value) {
        // Negative infinity fails the first test and becomes 0; only positive infinity reaches the
        // second test and becomes Double.MAX_VALUE.
        if (Double.isNaN(value) || value <= 0.0D) {
            return 0.0D;
        }
        if (Double.isInfinite(value)) {
            return Double.MAX_VALUE;
        }
        return value;
    }
}
