/*
 * Exposes one LongEnergyStorage as two capabilities at once: the long interface directly, and the
 * int-based Forge energy interface through ForgeEnergyAdapter. Both views are backed by the same
 * storage. The lazy optionals are built once and returned on every query, and NBT calls go
 * straight to the storage.
 */
package ru.belmedex.solarfluxtweaks.api.energy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

public final class LongEnergyProvider implements ICapabilityProvider, INBTSerializable<CompoundNBT> {
    private final LongEnergyStorage storage;
    private final ForgeEnergyAdapter forgeAdapter;
    private final LazyOptional<ILongEnergyStorage> longOptional;
    private final LazyOptional<IEnergyStorage> forgeOptional;

    public LongEnergyProvider(LongEnergyStorage storage) {
        if (storage == null) throw new IllegalArgumentException("storage");
        this.storage = storage;
        this.forgeAdapter = new ForgeEnergyAdapter(storage);
        this.longOptional = LazyOptional.of(() -> this.storage);
        this.forgeOptional = LazyOptional.of(() -> this.forgeAdapter);
    }

    public LongEnergyStorage getStorage() {
        return storage;
    }

    /**
     * Matches by identity; every side gets the same storage, and any other capability yields an
     * empty optional.
     */
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == LongEnergyCapabilities.LONG_ENERGY) {
            return longOptional.cast();
        }
        if (cap == CapabilityEnergy.ENERGY) {
            return forgeOptional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundNBT serializeNBT() {
        return storage.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        storage.deserializeNBT(nbt);
    }

    /**
     * Invalidates both optionals so holders that cached them are told the storage is gone.
     */
    public void invalidate() {
        longOptional.invalidate();
        forgeOptional.invalidate();
    }
}
