/*
 * Keeps a pipe's long energy buffer and per-side settings, and on each tick re-reads its limits
 * from config and hands the pipe to AdvancedEnergyPipeNetworkManager. Each of the six sides has a
 * mode, a priority from -10 to 10 and a cached view that filters receive and extract through that
 * side's mode. These views back both the long and the Forge energy capabilities. Side setting
 * changes mark the tile, flag its position in the network manager and pass the block state to
 * func_184138_a. All settings are saved to NBT and sent to clients as the same tag.
 */
package ru.belmedex.solarfluxtweaks.tile;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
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
import ru.belmedex.solarfluxtweaks.blocks.AdvancedEnergyPipeBlock;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.network.AdvancedEnergyPipeNetworkManager;
import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;

public final class AdvancedEnergyPipeTileEntity extends TileEntity implements ITickableTileEntity {
    private static final String NBT_STORAGE = "LongEnergy";
    private static final String NBT_SIDE_MODES = "SideModes";
    private static final String NBT_SIDE_PRIORITIES = "SidePriorities";
    private static final String NBT_DISTRIBUTION_MODE = "DistributionMode";
    private static final int SIDE_MODE_DATA_VERSION = 2;

    private final PipeEnergyStorage storage;
    private final LongEnergyProvider energyProvider;
    private final Map<Direction, PipeSideMode> sideModes = new EnumMap<>(Direction.class);
    private final Map<Direction, Integer> sidePriorities = new EnumMap<>(Direction.class);
    private PipeDistributionMode distributionMode = PipeDistributionMode.ROUND_ROBIN;
    /**
     * One view holder per direction, created once in the constructor, so each lookup of a side
     * returns the same LazyOptional until the tile is removed.
     */
    private final Map<Direction, LazyOptional<ILongEnergyStorage>> sidedLong = new EnumMap<>(Direction.class);
    private final Map<Direction, LazyOptional<IEnergyStorage>> sidedForge = new EnumMap<>(Direction.class);

    /**
     * Every side starts as AUTO with priority 0. A side's Forge adapter wraps that side's view, so
     * both capabilities apply the same mode checks.
     */
    public AdvancedEnergyPipeTileEntity() {
        super(SFTTileEntities.ADVANCED_ENERGY_PIPE.get());
        long capacity = SFTConfig.PIPE_BUFFER_CAPACITY.get();
        long transfer = SFTConfig.PIPE_TRANSFER_PER_TICK.get();
        this.storage = new PipeEnergyStorage(capacity, transfer, transfer);
        this.energyProvider = new LongEnergyProvider(this.storage);
        for (Direction direction : Direction.values()) {
            sideModes.put(direction, PipeSideMode.AUTO);
            sidePriorities.put(direction, 0);
            SidedEnergyView view = new SidedEnergyView(direction);
            sidedLong.put(direction, LazyOptional.of(() -> view));
            sidedForge.put(direction, LazyOptional.of(() -> new ForgeEnergyAdapter(view)));
        }
    }

    @Override
    public void func_73660_a() {
        // Nothing happens when field_145850_b is null or field_72995_K is true.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }
        // Limits are re-read on every tick, so config changes reach existing pipes before the
        // network manager runs for this pipe.
        refreshLimits();
        AdvancedEnergyPipeNetworkManager.tick(this);
    }

    private void refreshLimits() {
        this.storage.setCapacity(SFTConfig.PIPE_BUFFER_CAPACITY.get());
        long transfer = SFTConfig.PIPE_TRANSFER_PER_TICK.get();
        this.storage.setMaxReceive(transfer);
        this.storage.setMaxExtract(transfer);
    }

    public ILongEnergyStorage getInternalStorage() {
        return storage;
    }

    public PipeSideMode getSideMode(Direction side) {
        // A null side, as used for unsided lookups, reads as AUTO with no map lookup.
        return side == null ? PipeSideMode.AUTO : sideModes.getOrDefault(side, PipeSideMode.AUTO);
    }

    public int getSidePriority(Direction side) {
        return side == null ? 0 : sidePriorities.getOrDefault(side, 0);
    }

    public int changeSidePriority(Direction side, int delta) {
        // The sum is clamped to -10..10. For example, priority 8 with delta 5 gives 13, which is
        // stored as 10, and the stored value is what gets returned.
        int next = Math.max(-10, Math.min(10, getSidePriority(side) + delta));
        setSidePriority(side, next);
        return next;
    }

    public void setSidePriority(Direction side, int priority) {
        if (side == null) {
            return;
        }
        // Direct calls are clamped the same way, so a stored priority always stays within -10..10.
        int clamped = Math.max(-10, Math.min(10, priority));
        // An unchanged value returns early, so there is no func_70296_d call, no network flag and
        // no block state push.
        if (getSidePriority(side) == clamped) {
            return;
        }
        sidePriorities.put(side, clamped);
        func_70296_d();
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            // Flags this position in the network manager, then passes the unchanged state to
            // func_184138_a with flag 3.
            AdvancedEnergyPipeNetworkManager.markDirty(this.field_145850_b, this.field_174879_c);
            BlockState state = func_195044_w();
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    public PipeDistributionMode getDistributionMode() {
        return distributionMode;
    }

    /**
     * Only marks the tile and pushes the unchanged block state. Unlike the side setters, it
     * doesn't flag the position in the network manager.
     */
    public void setDistributionModeLocal(PipeDistributionMode mode) {
        if (mode == null || distributionMode == mode) {
            return;
        }
        distributionMode = mode;
        func_70296_d();
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            BlockState state = func_195044_w();
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    public PipeSideMode cycleSideMode(Direction side, boolean reverse) {
        // The next mode follows enum order with wrap-around. For example, OUTPUT moving forward
        // gives DISABLED, and AUTO in reverse also gives DISABLED.
        PipeSideMode next = getSideMode(side).next(reverse);
        setSideMode(side, next);
        return next;
    }

    public void setSideMode(Direction side, PipeSideMode mode) {
        if (side == null || mode == null || getSideMode(side) == mode) {
            return;
        }
        sideModes.put(side, mode);
        func_70296_d();
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            AdvancedEnergyPipeNetworkManager.markDirty(this.field_145850_b, this.field_174879_c);
            BlockState state = func_195044_w();
            // The block's refreshConnections is asked for a state that matches the new mode. If it
            // returns a different object, that state is written with func_180501_a. Otherwise the
            // same state is passed to func_184138_a, so the mode change is still pushed out.
            if (state.func_177230_c() instanceof AdvancedEnergyPipeBlock) {
                BlockState updated = ((AdvancedEnergyPipeBlock) state.func_177230_c())
                        .refreshConnections(state, this.field_145850_b, this.field_174879_c);
                if (updated != state) {
                    this.field_145850_b.func_180501_a(this.field_174879_c, updated, 3);
                } else {
                    this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
                }
            }
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // When field_145850_b is set and field_72995_K is false, the loaded pipe's position is
        // flagged in the network manager, as setting changes and removal also do.
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            AdvancedEnergyPipeNetworkManager.markDirty(this.field_145850_b, this.field_174879_c);
        }
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side) {
        // An unsided query gets the whole, unfiltered storage through energyProvider. It falls
        // back to the base class for any capability the provider doesn't expose.
        if (side == null) {
            LazyOptional<T> exposed = energyProvider.getCapability(capability, null);
            return exposed.isPresent() ? exposed : super.getCapability(capability, null);
        }
        // A DISABLED side exposes nothing at all, not even capabilities the base class would give.
        if (getSideMode(side) == PipeSideMode.DISABLED) {
            return LazyOptional.empty();
        }
        if (capability == LongEnergyCapabilities.LONG_ENERGY) {
            // Returns the cached per-side holder. Its view checks the side's current mode on each
            // call, so later mode changes take effect without new holders.
            return sidedLong.get(side).cast();
        }
        if (capability == CapabilityEnergy.ENERGY) {
            return sidedForge.get(side).cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        // Saves the storage compound, a version int, the packed side modes, a priority array
        // indexed by direction index and the distribution ordinal.
        tag.func_218657_a(NBT_STORAGE, energyProvider.serializeNBT());
        tag.func_74768_a("SideModeDataVersion", SIDE_MODE_DATA_VERSION);
        tag.func_74768_a(NBT_SIDE_MODES, encodeSideModes());
        tag.func_74783_a(NBT_SIDE_PRIORITIES, encodeSidePriorities());
        tag.func_74768_a(NBT_DISTRIBUTION_MODE, distributionMode.ordinal());
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        // 10 and 3 are the NBT type ids for compound and int. A missing or wrongly typed modes
        // entry decodes as 0, which sets AUTO on every side.
        if (tag.func_150297_b(NBT_STORAGE, 10)) {
            energyProvider.deserializeNBT(tag.func_74775_l(NBT_STORAGE));
        }
        decodeSideModes(tag.func_150297_b(NBT_SIDE_MODES, 3) ? tag.func_74762_e(NBT_SIDE_MODES) : 0);
        // Sides whose index falls past the end of a short array get priority 0.
        decodeSidePriorities(tag.func_74759_k(NBT_SIDE_PRIORITIES));
        PipeDistributionMode[] distributionModes = PipeDistributionMode.values();
        int distributionOrdinal = tag.func_150297_b(NBT_DISTRIBUTION_MODE, 3) ? tag.func_74762_e(NBT_DISTRIBUTION_MODE) : 0;
        // An ordinal outside the enum falls back to ROUND_ROBIN instead of throwing.
        distributionMode = distributionOrdinal >= 0 && distributionOrdinal < distributionModes.length ? distributionModes[distributionOrdinal] : PipeDistributionMode.ROUND_ROBIN;
        // Limits are reapplied after the saved storage is read, so after any load they come from
        // the current config.
        refreshLimits();
    }

    /**
     * Clients get the saved state with the chunk and with each block update, so they see the same
     * side modes, priorities and distribution mode as the server.
     */
    @Override
    public CompoundNBT func_189517_E_() {
        return func_189515_b(new CompoundNBT());
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        // The packet wraps the full save tag from func_189517_E_ for this position.
        return new SUpdateTileEntityPacket(this.field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket packet) {
        // The received tag goes through the same load method, so clients also take the stored
        // energy and re-read limits from their own config.
        func_230337_a_(func_195044_w(), packet.func_148857_g());
    }

    // Packs each side's mode into two bits, indexed by the direction's index.
    private int encodeSideModes() {
        int packed = 0;
        for (Direction direction : Direction.values()) {
            // Two bits for each of the six sides uses 12 bits of the int. For example, OUTPUT
            // (ordinal 2) on the side with index 2 adds 2 << 4 = 32.
            packed |= (getSideMode(direction).ordinal() & 3) << (direction.func_176745_a() * 2);
        }
        return packed;
    }

    private void decodeSideModes(int packed) {
        PipeSideMode[] values = PipeSideMode.values();
        for (Direction direction : Direction.values()) {
            // Reverses the shift: (32 >>> 4) & 3 = 2, which gives OUTPUT again. A two-bit value
            // past the end of the enum falls back to AUTO.
            int ordinal = (packed >>> (direction.func_176745_a() * 2)) & 3;
            sideModes.put(direction, ordinal < values.length ? values[ordinal] : PipeSideMode.AUTO);
        }
    }

    private int[] encodeSidePriorities() {
        int[] result = new int[Direction.values().length];
        for (Direction direction : Direction.values()) {
            result[direction.func_176745_a()] = getSidePriority(direction);
        }
        return result;
    }

    private void decodeSidePriorities(int[] values) {
        for (Direction direction : Direction.values()) {
            int index = direction.func_176745_a();
            int priority = index < values.length ? values[index] : 0;
            // Loaded values are clamped the same way as in setSidePriority, so a hand-edited tag
            // can't store a priority outside -10..10.
            sidePriorities.put(direction, Math.max(-10, Math.min(10, priority)));
        }
    }

    @Override
    public void func_145843_s() {
        // The network manager is flagged first. After that, the provider holder and all twelve
        // sided holders are invalidated, so anyone holding them loses access to the storage and
        // the views.
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
            AdvancedEnergyPipeNetworkManager.markDirty(this.field_145850_b, this.field_174879_c);
        }
        super.func_145843_s();
        energyProvider.invalidate();
        sidedLong.values().forEach(LazyOptional::invalidate);
        sidedForge.values().forEach(LazyOptional::invalidate);
    }

    private final class PipeEnergyStorage extends LongEnergyStorage {
        private PipeEnergyStorage(long capacity, long maxReceive, long maxExtract) {
            super(capacity, maxReceive, maxExtract);
        }

        @Override
        protected void onEnergyChanged() {
            // Each change to the stored energy calls func_70296_d on the owning tile, the same
            // call the setters make.
            AdvancedEnergyPipeTileEntity.this.func_70296_d();
        }
    }

    /**
     * Filters the shared storage through this side's mode, read at each call. Sides that don't
     * allow input receive 0 and report no receive rate or ability, and sides that don't allow
     * output do the same for extraction. Stored and maximum amounts always come from the shared
     * buffer.
     */
    private final class SidedEnergyView implements ILongEnergyStorage {
        private final Direction side;

        private SidedEnergyView(Direction side) {
            this.side = side;
        }

        @Override
        public long receiveEnergy(long maxReceive, boolean simulate) {
            return getSideMode(side).allowsInput() ? storage.receiveEnergy(maxReceive, simulate) : 0L;
        }

        @Override
        public long extractEnergy(long maxExtract, boolean simulate) {
            return getSideMode(side).allowsOutput() ? storage.extractEnergy(maxExtract, simulate) : 0L;
        }

        @Override
        public long getEnergyStored() {
            return storage.getEnergyStored();
        }

        @Override
        public long getMaxEnergyStored() {
            return storage.getMaxEnergyStored();
        }

        @Override
        public long getMaxReceive() {
            return getSideMode(side).allowsInput() ? storage.getMaxReceive() : 0L;
        }

        @Override
        public long getMaxExtract() {
            return getSideMode(side).allowsOutput() ? storage.getMaxExtract() : 0L;
        }

        @Override
        public boolean canExtract() {
            return getSideMode(side).allowsOutput() && storage.canExtract();
        }

        @Override
        public boolean canReceive() {
            return getSideMode(side).allowsInput() && storage.canReceive();
        }
    }
}
