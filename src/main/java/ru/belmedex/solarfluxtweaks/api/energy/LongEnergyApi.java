package ru.belmedex.solarfluxtweaks.api.energy;

/**
 * Small public API map.
 *
 * Other mods can integrate with long energy storage by attaching/reading ILongEnergyStorage through
 * ICapabilityProvider. Bulk transfer helpers live in EnergyTransferHelper, and energy arithmetic
 * helpers live in SafeLongMath. Overflow policy is: every limit is non-negative and clamps to
 * SafeLongMath.SAFE_MAX_ENERGY.
 */
public final class LongEnergyApi {
    /** Long energy API version for modules that want explicit compatibility checks. */
    public static final int API_VERSION = 1;

    private LongEnergyApi() {
    }
}
