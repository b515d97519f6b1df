/*
 * Keeps one long energy buffer for a battery block and exposes it on every side, and without a
 * side, as both a long energy and a Forge energy capability; the side argument is ignored.
 * Capacity and transfer rates are read from config at construction, then re-read on each
 * capability lookup and on load. Energy changes mark the tile and, when field_145850_b is set and
 * field_72995_K is false, call func_175666_e for its position. The capability holders are
 * invalidated on removal and rebuilt by reviveCaps.
 */
package ru.belmedex.solarfluxtweaks.tile;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

import ru.belmedex.solarfluxtweaks.api.energy.ForgeEnergyAdapter;
import ru.belmedex.solarfluxtweaks.api.energy.ILongEnergyStorage;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyProvider;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyStorage;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;

public final class QuantumBatteryTileEntity extends TileEntity {
    private static final String NBT_STORAGE = "LongEnergy";

    private final BatteryStorage storage;
    private final LongEnergyProvider provider;
    private LazyOptional<ILongEnergyStorage> longCapability;
    private LazyOptional<IEnergyStorage> forgeCapability;

    public QuantumBatteryTileEntity() {
        super(SFTTileEntities.QUANTUM_BATTERY.get());
        long capacity = SFTConfig.QUANTUM_BATTERY_CAPACITY.get();
        long transfer = SFTConfig.QUANTUM_BATTERY_TRANSFER_PER_TICK.get();
        this.storage = new BatteryStorage(capacity, transfer, transfer);
        this.provider = new LongEnergyProvider(this.storage);
        rebuildCapabilities();
    }

    /**
     * Creates fresh holders, because an invalidated LazyOptional stays empty. reviveCaps relies on
     * this for lookups to work again.
     */
    private void rebuildCapabilities() {
        longCapability = LazyOptional.of(() -> this.storage);
        forgeCapability = LazyOptional.of(() -> new ForgeEnergyAdapter(this.storage));
    }

    private void refreshLimits() {
        this.storage.setCapacity(SFTConfig.QUANTUM_BATTERY_CAPACITY.get());
        long transfer = SFTConfig.QUANTUM_BATTERY_TRANSFER_PER_TICK.get();
        this.storage.setMaxReceive(transfer);
        this.storage.setMaxExtract(transfer);
    }

    public long getEnergyStored() {
        return storage.getEnergyStored();
    }

    public long getCapacity() {
        return storage.getMaxEnergyStored();
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side) {
        // Limits are pulled from config on every capability lookup, so a config change applies the
        // next time anything queries the battery.
        refreshLimits();
        if (capability == LongEnergyCapabilities.LONG_ENERGY) {
            return longCapability.cast();
        }
        if (capability == CapabilityEnergy.ENERGY) {
            return forgeCapability.cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        // Only the storage compound is saved. Limits aren't stored and always come from config.
        tag.func_218657_a(NBT_STORAGE, provider.serializeNBT());
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        // Limits are set before the saved energy is read in, so the restored amount meets the
        // current configured capacity and rates.
        refreshLimits();
        if (tag.func_150297_b(NBT_STORAGE, 10)) {
            provider.deserializeNBT(tag.func_74775_l(NBT_STORAGE));
        }
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        // Invalidates the provider's holder and both capability holders, so cached references no
        // longer reach the storage.
        provider.invalidate();
        longCapability.invalidate();
        forgeCapability.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        rebuildCapabilities();
    }

    private final class BatteryStorage extends LongEnergyStorage {
        private BatteryStorage(long capacity, long maxReceive, long maxExtract) {
            super(capacity, maxReceive, maxExtract);
        }

        @Override
        protected void onEnergyChanged() {
            QuantumBatteryTileEntity.this.func_70296_d();
            // The extra call is made only when field_145850_b is set and field_72995_K is false.
            // It passes this tile's position and the block of its current state.
            if (QuantumBatteryTileEntity.this.field_145850_b != null && !QuantumBatteryTileEntity.this.field_145850_b.field_72995_K) {
                QuantumBatteryTileEntity.this.field_145850_b.func_175666_e(QuantumBatteryTileEntity.this.field_174879_c, QuantumBatteryTileEntity.this.func_195044_w().func_177230_c());
            }
        }
    }
}
