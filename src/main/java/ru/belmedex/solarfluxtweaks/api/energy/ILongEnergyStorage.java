package ru.belmedex.solarfluxtweaks.api.energy;

/**
 * Optional Forge capability interface for mods that need more than Integer.MAX_VALUE FE per block entity.
 *
 * All counters must be non-negative. Implementations should clamp overflowing values to their maximum
 * instead of wrapping to negative numbers.
 */
public interface ILongEnergyStorage {
    /**
     * Returns the amount accepted; with simulate true no state changes.
     */
    long receiveEnergy(long amount, boolean simulate);

    /**
     * Returns the amount removed; with simulate true no state changes.
     */
    long extractEnergy(long amount, boolean simulate);

    long getEnergyStored();

    long getMaxEnergyStored();

    long getMaxReceive();

    long getMaxExtract();

    boolean canExtract();

    boolean canReceive();
}
