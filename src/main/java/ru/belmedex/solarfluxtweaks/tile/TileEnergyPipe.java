/*
 * Implements an energy pipe block whose connected pipes act as one shared buffer, using Forge's
 * energy capability. Each server tick, every pipe walks its network breadth-first, but only the
 * one at the smallest position runs the transfer. That pipe pulls from neighbouring non-pipe
 * storages, pushes to receivers, then spreads the pooled energy back over the pipes in walk order.
 * External callers reach the same pool through per-side PipeStorage views that re-walk the network
 * on every call. Per-side modes decide both which pipes join and which directions energy may flow.
 */
package ru.belmedex.solarfluxtweaks.tile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

public class TileEnergyPipe extends TileEntity implements ITickable {
    /**
     * Side mode codes are stored per face in sideModes and cycle 0 to 3 in this order.
     */
    public static final int MODE_BOTH = 0;
    public static final int MODE_PULL = 1;
    public static final int MODE_PUSH = 2;
    public static final int MODE_DISABLED = 3;

    /**
     * Per-pipe rate limit; it also sets this pipe's capacity and its share of the network budget.
     */
    private int transfer;
    /**
     * Energy held in this pipe alone, kept between 0 and getCapacity() by the setter and by NBT
     * loading.
     */
    private int energy;
    /**
     * Indexed by EnumFacing ordinal, so each of the six faces has its own mode.
     */
    private final int[] sideModes = new int[6];

    public TileEnergyPipe() {
        this(1000);
    }

    public TileEnergyPipe(int transfer) {
        // Clamped to at least 1 so capacity and the network budget never come out as zero.
        this.transfer = Math.max(1, transfer);
        this.energy = 0;
        for (int i = 0; i < this.sideModes.length; i++) {
            this.sideModes[i] = MODE_BOTH;
        }
    }

    public int getTransfer() {
        return this.transfer;
    }

    public int getEnergyStoredInternal() {
        return this.energy;
    }

    public void setEnergyStoredInternal(int value) {
        // Clamps into [0, capacity], so callers may pass raw sums or differences without checking
        // them first.
        this.energy = Math.max(0, Math.min(value, getCapacity()));
    }

    public int getCapacity() {
        // Capacity is four ticks' worth of transfer, so 1000 gives 4000. The long product avoids
        // int overflow and is capped at Integer.MAX_VALUE.
        long cap = (long) this.transfer * 4L;
        return cap > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) cap;
    }

    public int getSideMode(EnumFacing side) {
        return this.sideModes[side.ordinal()];
    }

    public int cycleSideMode(EnumFacing side) {
        int current = getSideMode(side);
        // Wraps after the last mode, so MODE_DISABLED (3) goes to (3+1)%4 = 0, which is MODE_BOTH.
        int next = (current + 1) % 4;
        this.sideModes[side.ordinal()] = next;
        return next;
    }

    /**
     * Returns a display label for a mode; any unknown value falls through to the both-directions
     * label.
     */
    public static String getModeNameRu(int mode) {
        switch (mode) {
            case MODE_PULL:
                return "тянуть";
            case MODE_PUSH:
                return "отдавать";
            case MODE_DISABLED:
                return "не подключать";
            case MODE_BOTH:
            default:
                return "тянуть и отдавать";
        }
    }

    /**
     * Pull means energy enters the pipe from this side, so it also gates receiveEnergy on the
     * side's capability view.
     */
    public boolean canPull(EnumFacing side) {
        int mode = getSideMode(side);
        return mode == MODE_BOTH || mode == MODE_PULL;
    }

    public boolean canPush(EnumFacing side) {
        int mode = getSideMode(side);
        return mode == MODE_BOTH || mode == MODE_PUSH;
    }

    /**
     * Any mode other than MODE_DISABLED joins this face to a neighbouring pipe and exposes the
     * energy capability there.
     */
    public boolean canPipeConnect(EnumFacing side) {
        return getSideMode(side) != MODE_DISABLED;
    }

    @Override
    public void func_73660_a() {
        // Runs only on the server side, and only when the tile has a world.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;

        // Every pipe in the network rebuilds the same network each tick, but only one of them acts
        // on it.
        PipeNetwork network = collectNetwork();
        if (network.pipes.isEmpty()) return;

        // Only the pipe at the lowest position drives the whole network each tick
        if (!this.field_174879_c.equals(network.controllerPos)) return;

        tickNetwork(network);
    }

    /**
     * Breadth-first walk from this pipe. Two pipes link only when both facing sides are enabled,
     * so disabling either face splits the networks. The controller is the minimum position under
     * comparePos.
     */
    private PipeNetwork collectNetwork() {
        PipeNetwork network = new PipeNetwork();
        Queue<BlockPos> queue = new ArrayDeque<BlockPos>();
        Set<BlockPos> visited = new HashSet<BlockPos>();

        queue.add(this.field_174879_c);
        // Positions are marked visited when queued, not when polled, so each pipe is queued at
        // most once even with several paths to it.
        visited.add(this.field_174879_c);

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            TileEntity te = this.field_145850_b.func_175625_s(current);
            // Guards against the start position holding no pipe, which leaves the network empty.
            if (!(te instanceof TileEnergyPipe)) continue;

            TileEnergyPipe pipe = (TileEnergyPipe) te;
            network.pipes.add(pipe);
            if (network.controllerPos == null || comparePos(current, network.controllerPos) < 0) {
                network.controllerPos = current;
            }

            for (EnumFacing side : EnumFacing.field_82609_l) {
                if (!pipe.canPipeConnect(side)) continue;

                BlockPos next = current.func_177972_a(side);
                if (visited.contains(next)) continue;

                TileEntity other = this.field_145850_b.func_175625_s(next);
                if (!(other instanceof TileEnergyPipe)) continue;

                TileEnergyPipe otherPipe = (TileEnergyPipe) other;
                if (!otherPipe.canPipeConnect(side.func_176734_d())) continue;

                visited.add(next);
                queue.add(next);
            }
        }

        return network;
    }

    /**
     * One transfer step: sum the pipes into one pool, pull from outside, push to outside, then
     * write the pool back into the pipes.
     */
    private void tickNetwork(PipeNetwork network) {
        long capacity = 0L;
        long stored = 0L;
        long transferBudgetLong = 0L;
        for (TileEnergyPipe pipe : network.pipes) {
            capacity += pipe.getCapacity();
            stored += pipe.getEnergyStoredInternal();
            // The budget is the sum of transfer rates, so three 1000-rate pipes give a 3000 budget
            // and a 12000 capacity for each of pull and push.
            transferBudgetLong += pipe.getTransfer();
            // Sums are capped as they grow so the later int casts cannot overflow.
            if (capacity > Integer.MAX_VALUE) capacity = Integer.MAX_VALUE;
            if (stored > Integer.MAX_VALUE) stored = Integer.MAX_VALUE;
            if (transferBudgetLong > Integer.MAX_VALUE) transferBudgetLong = Integer.MAX_VALUE;
        }

        int networkCapacity = (int) Math.max(1L, Math.min(Integer.MAX_VALUE, capacity));
        int transferBudget = (int) Math.max(1L, Math.min(Integer.MAX_VALUE, transferBudgetLong));
        int networkEnergy = (int) Math.max(0L, Math.min(networkCapacity, stored));

        // Pull and push each get the full budget, so a network can take in and give out up to the
        // budget in the same tick.
        int pullBudget = transferBudget;
        for (TileEnergyPipe pipe : network.pipes) {
            if (networkEnergy >= networkCapacity || pullBudget <= 0) break;

            for (EnumFacing side : EnumFacing.field_82609_l) {
                if (!pipe.canPull(side)) continue;
                if (networkEnergy >= networkCapacity || pullBudget <= 0) break;

                TileEntity other = this.field_145850_b.func_175625_s(pipe.func_174877_v().func_177972_a(side));
                // Adjacent pipes are skipped so energy only crosses the network edge here; moves
                // between pipes happen only through the pooled total.
                if (other == null || other instanceof TileEnergyPipe) continue;

                // Queries the neighbour on the side that faces this pipe, with a fallback to its
                // side-less capability.
                IEnergyStorage storage = getStorage(other, side.func_176734_d());
                if (storage == null) continue;
                if (!storage.canExtract()) continue;

                // Asks for no more than both the remaining pull budget and the free room, so the
                // pool cannot exceed networkCapacity.
                int room = Math.min(pullBudget, networkCapacity - networkEnergy);
                if (room <= 0) break;

                int extracted = storage.extractEnergy(room, false);
                if (extracted > 0) {
                    networkEnergy += extracted;
                    pullBudget -= extracted;
                }
            }
        }

        int pushBudget = transferBudget;
        for (TileEnergyPipe pipe : network.pipes) {
            if (networkEnergy <= 0 || pushBudget <= 0) break;

            for (EnumFacing side : EnumFacing.field_82609_l) {
                if (!pipe.canPush(side)) continue;
                if (networkEnergy <= 0 || pushBudget <= 0) break;

                TileEntity other = this.field_145850_b.func_175625_s(pipe.func_174877_v().func_177972_a(side));
                if (other == null || other instanceof TileEnergyPipe) continue;

                IEnergyStorage storage = getStorage(other, side.func_176734_d());
                if (storage == null) continue;
                if (!storage.canReceive()) continue;

                // Offers no more than the energy on hand and the push budget; only the amount the
                // receiver reports is subtracted.
                int sent = storage.receiveEnergy(Math.min(pushBudget, networkEnergy), false);
                if (sent > 0) {
                    networkEnergy -= sent;
                    pushBudget -= sent;
                }
            }
        }

        // Pipes are refilled in walk order, each up to its own capacity. For 5000 over three
        // 4000-capacity pipes: 4000, then 1000, then 0.
        int remaining = Math.max(0, Math.min(networkCapacity, networkEnergy));
        for (TileEnergyPipe pipe : network.pipes) {
            int fill = Math.min(pipe.getCapacity(), remaining);
            pipe.setEnergyStoredInternal(fill);
            remaining -= fill;
            // Every pipe is marked for saving, since its stored share may have moved even if the
            // total did not.
            pipe.func_70296_d();
        }
    }

    /**
     * Orders by x, then y, then z. (1,0,0) sorts after (0,5,0) because x is compared first.
     */
    private int comparePos(BlockPos a, BlockPos b) {
        if (a.func_177958_n() != b.func_177958_n()) {
            return Integer.compare(a.func_177958_n(), b.func_177958_n());
        }
        if (a.func_177956_o() != b.func_177956_o()) {
            return Integer.compare(a.func_177956_o(), b.func_177956_o());
        }
        return Integer.compare(a.func_177952_p(), b.func_177952_p());
    }

    /**
     * Prefers the sided capability and falls back to the null side; it returns null when neither
     * is offered.
     */
    private IEnergyStorage getStorage(TileEntity tile, EnumFacing side) {
        if (tile.hasCapability(CapabilityEnergy.ENERGY, side)) {
            return tile.getCapability(CapabilityEnergy.ENERGY, side);
        }
        if (tile.hasCapability(CapabilityEnergy.ENERGY, null)) {
            return tile.getCapability(CapabilityEnergy.ENERGY, null);
        }
        return null;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityEnergy.ENERGY) {
            // A null facing, meaning an internal or side-less query, is always answered, even when
            // every side is disabled.
            return facing == null || getSideMode(facing) != MODE_DISABLED;
        }
        return super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityEnergy.ENERGY && (facing == null || getSideMode(facing) != MODE_DISABLED)) {
            // Builds a fresh view on each call; it holds only the side, and all state stays in the
            // pipes.
            return CapabilityEnergy.ENERGY.cast(new PipeStorage(facing));
        }
        return super.getCapability(capability, facing);
    }

    /**
     * Reports network-wide totals for display. Each sum is capped at Integer.MAX_VALUE, the same
     * as in tickNetwork.
     */
    public NetworkStats getNetworkStats() {
        PipeNetwork network = collectNetwork();
        long capacity = 0L;
        long stored = 0L;
        long transfer = 0L;
        for (TileEnergyPipe pipe : network.pipes) {
            capacity += pipe.getCapacity();
            stored += pipe.getEnergyStoredInternal();
            transfer += pipe.getTransfer();
            if (capacity > Integer.MAX_VALUE) capacity = Integer.MAX_VALUE;
            if (stored > Integer.MAX_VALUE) stored = Integer.MAX_VALUE;
            if (transfer > Integer.MAX_VALUE) transfer = Integer.MAX_VALUE;
        }
        return new NetworkStats(network.pipes.size(), stored, capacity, transfer);
    }

    /**
     * Returns at least 1, and stops early once the sum reaches the int limit.
     */
    private int getNetworkCapacity(PipeNetwork network) {
        long capacity = 0L;
        for (TileEnergyPipe pipe : network.pipes) {
            capacity += pipe.getCapacity();
            if (capacity >= Integer.MAX_VALUE) return Integer.MAX_VALUE;
        }
        return (int) Math.max(1L, capacity);
    }

    private int getNetworkEnergy(PipeNetwork network) {
        long stored = 0L;
        for (TileEnergyPipe pipe : network.pipes) {
            stored += pipe.getEnergyStoredInternal();
            if (stored >= Integer.MAX_VALUE) return Integer.MAX_VALUE;
        }
        return (int) Math.max(0L, stored);
    }

    /**
     * Accepts up to the network's free room. With capacity 8000, stored 7500 and amount 1000,
     * accepted is 500. A real insert fills pipes in walk order, skipping full ones.
     */
    private int storeIntoNetwork(int amount, boolean simulate) {
        if (amount <= 0) return 0;
        PipeNetwork network = collectNetwork();
        if (network.pipes.isEmpty()) return 0;

        int capacity = getNetworkCapacity(network);
        int stored = getNetworkEnergy(network);
        int room = Math.max(0, capacity - stored);
        if (room <= 0) return 0;

        int accepted = Math.min(amount, room);
        // A simulated insert checks only the pooled room and changes nothing.
        if (simulate) return accepted;

        int remaining = accepted;
        for (TileEnergyPipe pipe : network.pipes) {
            int pipeRoom = Math.max(0, pipe.getCapacity() - pipe.getEnergyStoredInternal());
            if (pipeRoom <= 0) continue;
            int add = Math.min(pipeRoom, remaining);
            pipe.setEnergyStoredInternal(pipe.getEnergyStoredInternal() + add);
            pipe.func_70296_d();
            remaining -= add;
            if (remaining <= 0) break;
        }
        // Returns what was actually placed, which is less than accepted only if the per-pipe room
        // adds up to less than the pooled room.
        return accepted - Math.max(0, remaining);
    }

    /**
     * Mirrors storeIntoNetwork: it draws from pipes in walk order until the requested amount is
     * taken.
     */
    private int extractFromNetwork(int amount, boolean simulate) {
        if (amount <= 0) return 0;
        PipeNetwork network = collectNetwork();
        if (network.pipes.isEmpty()) return 0;

        int stored = getNetworkEnergy(network);
        if (stored <= 0) return 0;
        int extracted = Math.min(amount, stored);
        if (simulate) return extracted;

        int remaining = extracted;
        for (TileEnergyPipe pipe : network.pipes) {
            int have = Math.max(0, pipe.getEnergyStoredInternal());
            if (have <= 0) continue;
            int take = Math.min(have, remaining);
            pipe.setEnergyStoredInternal(have - take);
            pipe.func_70296_d();
            remaining -= take;
            if (remaining <= 0) break;
        }
        return extracted - Math.max(0, remaining);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("Transfer", this.transfer);
        compound.func_74768_a("Energy", this.energy);
        int[] modes = new int[6];
        // Copies the modes so the stored tag does not share the live array.
        System.arraycopy(this.sideModes, 0, modes, 0, 6);
        compound.func_74783_a("SideModes", modes);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // The same floor as the constructor, so a missing or zero Transfer tag still yields a
        // usable pipe.
        this.transfer = Math.max(1, compound.func_74762_e("Transfer"));
        this.energy = Math.max(0, compound.func_74762_e("Energy"));
        int[] modes = compound.func_74759_k("SideModes");
        for (int i = 0; i < this.sideModes.length; i++) {
            // Out-of-range codes are clamped into 0..3. A shorter or absent array leaves the
            // missing faces as MODE_BOTH.
            this.sideModes[i] = i < modes.length ? Math.max(0, Math.min(MODE_DISABLED, modes[i])) : MODE_BOTH;
        }
        // Runs after transfer is loaded, because capacity depends on it.
        if (this.energy > getCapacity()) {
            this.energy = getCapacity();
        }
    }

    public static class NetworkStats {
        public final int pipeCount;
        public final long energy;
        public final long capacity;
        public final long transfer;

        public NetworkStats(int pipeCount, long energy, long capacity, long transfer) {
            this.pipeCount = pipeCount;
            this.energy = energy;
            this.capacity = capacity;
            this.transfer = transfer;
        }

        /**
         * Integer percentage. For 3000 of 12000 it gives 300000/12000 = 25; it returns 0 when
         * capacity is zero.
         */
        public long getPercent() {
            if (this.capacity <= 0L) return 0L;
            return Math.max(0L, Math.min(100L, (this.energy * 100L) / this.capacity));
        }
    }

    /**
     * Capability view for one face, or none when side is null. Every call goes through the whole
     * network rather than this pipe's own buffer.
     */
    private class PipeStorage implements IEnergyStorage {
        private final EnumFacing side;

        private PipeStorage(EnumFacing side) {
            this.side = side;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (this.side != null && !TileEnergyPipe.this.canPull(this.side)) return 0;
            if (maxReceive <= 0) return 0;
            // A single call moves at most this pipe's own transfer rate, not the network budget.
            int acceptedLimit = Math.min(maxReceive, TileEnergyPipe.this.transfer);
            return storeIntoNetwork(acceptedLimit, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            if (this.side != null && !TileEnergyPipe.this.canPush(this.side)) return 0;
            if (maxExtract <= 0) return 0;
            int extractLimit = Math.min(maxExtract, TileEnergyPipe.this.transfer);
            return extractFromNetwork(extractLimit, simulate);
        }

        @Override
        public int getEnergyStored() {
            PipeNetwork network = collectNetwork();
            // Falls back to this pipe's own fields only if the walk finds no pipes.
            return network.pipes.isEmpty() ? TileEnergyPipe.this.energy : getNetworkEnergy(network);
        }

        @Override
        public int getMaxEnergyStored() {
            PipeNetwork network = collectNetwork();
            return network.pipes.isEmpty() ? TileEnergyPipe.this.getCapacity() : getNetworkCapacity(network);
        }

        @Override
        public boolean canExtract() {
            return this.side == null || TileEnergyPipe.this.canPush(this.side);
        }

        @Override
        public boolean canReceive() {
            return this.side == null || TileEnergyPipe.this.canPull(this.side);
        }
    }

    /**
     * Result of one walk: the reached pipes in breadth-first order and the minimum position among
     * them.
     */
    private static class PipeNetwork {
        private final List<TileEnergyPipe> pipes = new ArrayList<TileEnergyPipe>();
        private BlockPos controllerPos;
    }
}
