package ru.belmedex.solarfluxtweaks;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;

import ru.belmedex.solarfluxtweaks.api.energy.ForgeEnergyAdapter;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyStorage;

/**
 * Another mod's machine for the tests: one energy store offered on every side as long energy and
 * Forge energy, or as Forge energy only. It is placed as a tile entity alone.
 */
public final class TestMachine extends TileEntity {
    public final LongEnergyStorage storage;
    private final boolean forgeOnly;

    public TestMachine(long capacity, long energy, boolean forgeOnly) {
        super(null);
        // The capacity also serves as the receive and extract limits, so one call can move the
        // whole store. energy is the starting amount.
        this.storage = new LongEnergyStorage(capacity, capacity, capacity, energy);
        this.forgeOnly = forgeOnly;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side) {
        // forgeOnly hides the long view, so callers must take the Forge energy path.
        if (capability == LongEnergyCapabilities.LONG_ENERGY && !forgeOnly) {
            return LazyOptional.of(() -> storage).cast();
        }
        if (capability == CapabilityEnergy.ENERGY) {
            // Each lookup builds a new adapter, but every adapter wraps the same storage.
            return LazyOptional.of(() -> new ForgeEnergyAdapter(storage)).cast();
        }
        return LazyOptional.empty();
    }
}
