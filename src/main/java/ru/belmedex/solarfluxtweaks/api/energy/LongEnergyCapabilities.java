/*
 * Registers the ILongEnergyStorage capability with Forge at most once, then Forge fills
 * LONG_ENERGY through the injection annotation. The storage logic persists only LongEnergyStorage
 * instances.
 */
package ru.belmedex.solarfluxtweaks.api.energy;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

/**
 * Minimal capability registrar for ILongEnergyStorage.
 *
 * Other mods normally do not call this class directly: attach a LongEnergyProvider to their TileEntity
 * in ICapabilityProvider#getCapability, or return an adapter that implements ILongEnergyStorage.
 */
public final class LongEnergyCapabilities {
    /**
     * Stays null until the capability is registered and injected, so capability checks must not
     * rely on it before common setup.
     */
    @CapabilityInject(ILongEnergyStorage.class)
    public static Capability<ILongEnergyStorage> LONG_ENERGY = null;

    private static boolean registered;

    private LongEnergyCapabilities() {
    }

    /**
     * The flag, checked under the class lock, makes repeated calls harmless instead of registering
     * the interface twice.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;

        CapabilityManager.INSTANCE.register(ILongEnergyStorage.class, new Capability.IStorage<ILongEnergyStorage>() {
            @Override
            public INBT writeNBT(Capability<ILongEnergyStorage> capability, ILongEnergyStorage instance, Direction side) {
                return instance instanceof LongEnergyStorage ? ((LongEnergyStorage) instance).serializeNBT() : null;
            }

            @Override
            public void readNBT(Capability<ILongEnergyStorage> capability, ILongEnergyStorage instance, Direction side, INBT nbt) {
                // Other implementations, and tags that are not compounds, are left untouched. The
                // default instance has zero capacity and zero limits, so it can neither receive
                // nor extract.
                if (instance instanceof LongEnergyStorage && nbt instanceof CompoundNBT) {
                    ((LongEnergyStorage) instance).deserializeNBT((CompoundNBT) nbt);
                }
            }
        }, () -> new LongEnergyStorage(0L, 0L, 0L));
    }
}
