package ru.belmedex.solarfluxtweaks.api.energy;

import net.minecraftforge.energy.IEnergyStorage;

/**
 * Forge energy view of a long storage; both views share the same energy.
 *
 * Every amount crosses to int through SafeLongMath.toSafeInt, so a storage holding more than
 * Integer.MAX_VALUE reports Integer.MAX_VALUE instead of a wrapped or negative number.
 */
public final class ForgeEnergyAdapter implements IEnergyStorage {
    private final ILongEnergyStorage storage;

    public ForgeEnergyAdapter(ILongEnergyStorage storage) {
        this.storage = storage;
    }

    /**
     * A request of zero or less moves nothing; with simulate true the storage is left as it was.
     */
    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // A zero or negative request returns 0 before it reaches the long storage.
        if (maxReceive <= 0) return 0;
        // The int request widens to long without loss. The answer is clamped on the way back.
        return SafeLongMath.toSafeInt(storage.receiveEnergy(maxReceive, simulate));
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (maxExtract <= 0) return 0;
        return SafeLongMath.toSafeInt(storage.extractEnergy(maxExtract, simulate));
    }

    @Override
    public int getEnergyStored() {
        // For example, a stored 5 * Integer.MAX_VALUE is reported as Integer.MAX_VALUE.
        return SafeLongMath.toSafeInt(storage.getEnergyStored());
    }

    @Override
    public int getMaxEnergyStored() {
        return SafeLongMath.toSafeInt(storage.getMaxEnergyStored());
    }

    @Override
    public boolean canExtract() {
        return storage.canExtract();
    }

    @Override
    public boolean canReceive() {
        return storage.canReceive();
    }
}
