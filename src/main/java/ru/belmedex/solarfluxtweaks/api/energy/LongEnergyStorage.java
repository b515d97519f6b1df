/*
 * Holds a long energy counter with a capacity and separate receive and extract limits, all clamped
 * to 0..SAFE_MAX_ENERGY by SafeLongMath. Receive and extract take the smallest of the request, the
 * per-call limit and the free room or stored amount, and change state only when not simulating.
 * Changes to energy or capacity go through onEnergyChanged, but the limit setters do not call it.
 * Only the energy value is persisted; capacity and limits come from construction or setters.
 */
package ru.belmedex.solarfluxtweaks.api.energy;

import net.minecraft.nbt.CompoundNBT;

/**
 * Simple public reference implementation.
 *
 * It is mutable and not thread-safe. If your machine is accessed from several threads, wrap this class
 * with your own synchronization or implement ILongEnergyStorage yourself.
 */
public class LongEnergyStorage implements ILongEnergyStorage {
    public static final String NBT_ENERGY = "Energy";
    public static final String NBT_DATA_VERSION = "EnergyDataVersion";
    public static final int DATA_VERSION = 1;

    protected long energy;
    protected long capacity;
    protected long maxReceive;
    protected long maxExtract;

    /**
     * Uses the capacity as both transfer limits and starts empty.
     */
    public LongEnergyStorage(long capacity) {
        this(capacity, capacity, capacity, 0L);
    }

    public LongEnergyStorage(long capacity, long maxReceive, long maxExtract) {
        this(capacity, maxReceive, maxExtract, 0L);
    }

    public LongEnergyStorage(long capacity, long maxReceive, long maxExtract, long energy) {
        this.capacity = SafeLongMath.sanitizeLimit(capacity);
        this.maxReceive = SafeLongMath.sanitizeLimit(maxReceive);
        this.maxExtract = SafeLongMath.sanitizeLimit(maxExtract);
        // Energy is clamped after capacity is sanitized, so new LongEnergyStorage(100, 10, 10,
        // 500) starts at 100.
        this.energy = SafeLongMath.clampToCapacity(energy, this.capacity);
    }

    @Override
    public long receiveEnergy(long amount, boolean simulate) {
        if (!canReceive() || amount <= 0L) return 0L;

        // Energy never exceeds capacity, so room is non-negative and the subtraction cannot
        // overflow.
        long room = capacity - energy;
        if (room <= 0L) return 0L;

        // Example: capacity 1000, energy 900, maxReceive 250 and a request of 500 give min(500,
        // min(250, 100)) = 100.
        long accepted = Math.min(SafeLongMath.nonNegative(amount), Math.min(maxReceive, room));
        if (!simulate && accepted > 0L) {
            energy += accepted;
            onEnergyChanged();
        }
        return accepted;
    }

    @Override
    public long extractEnergy(long amount, boolean simulate) {
        if (!canExtract() || amount <= 0L || energy <= 0L) return 0L;

        long extracted = Math.min(SafeLongMath.nonNegative(amount), Math.min(maxExtract, energy));
        if (!simulate && extracted > 0L) {
            energy -= extracted;
            onEnergyChanged();
        }
        return extracted;
    }

    @Override
    public long getEnergyStored() {
        return energy;
    }

    @Override
    public long getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public long getMaxReceive() {
        return maxReceive;
    }

    @Override
    public long getMaxExtract() {
        return maxExtract;
    }

    @Override
    public boolean canExtract() {
        // A zero extract limit makes canExtract false and every extractEnergy call return 0.
        return maxExtract > 0L;
    }

    @Override
    public boolean canReceive() {
        return maxReceive > 0L;
    }

    public void setCapacity(long capacity) {
        long safeCapacity = SafeLongMath.sanitizeLimit(capacity);
        // Shrinking capacity below the stored amount drops the excess: energy 800 with a new
        // capacity of 500 leaves 500. The hook fires only if something changed.
        long newEnergy = SafeLongMath.clampToCapacity(energy, safeCapacity);
        if (this.capacity == safeCapacity && this.energy == newEnergy) {
            return;
        }
        this.capacity = safeCapacity;
        this.energy = newEnergy;
        onEnergyChanged();
    }

    public void setMaxReceive(long maxReceive) {
        this.maxReceive = SafeLongMath.sanitizeLimit(maxReceive);
    }

    public void setMaxExtract(long maxExtract) {
        this.maxExtract = SafeLongMath.sanitizeLimit(maxExtract);
    }

    public void setEnergyStored(long energy) {
        long newEnergy = SafeLongMath.clampToCapacity(energy, capacity);
        if (this.energy == newEnergy) {
            return;
        }
        this.energy = newEnergy;
        onEnergyChanged();
    }

    public CompoundNBT serializeNBT() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a(NBT_DATA_VERSION, DATA_VERSION);
        tag.func_74772_a(NBT_ENERGY, energy);
        return tag;
    }

    /**
     * Only the energy key is read, and it is clamped to the current capacity, so capacity must be
     * set before loading or stored energy above it is cut. A null tag empties the storage.
     */
    public void deserializeNBT(CompoundNBT tag) {
        if (tag == null) {
            setEnergyStored(0L);
            return;
        }

        setEnergyStored(tag.func_74763_f(NBT_ENERGY));
    }

    /** Override hook, called whenever the stored energy or capacity changes. */
    protected void onEnergyChanged() {
    }
}
