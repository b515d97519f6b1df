/*
 * Groups adjacent advanced energy pipes into networks and moves energy each game tick between
 * those networks and the non-pipe blocks next to them. A per-World registry maps every member
 * position to its network, and the network is rebuilt by a breadth-first search whenever a lookup
 * finds no valid one. markDirty only invalidates cached networks, so the rebuild happens on the
 * next tick, inspect or mode call. During a tick, the network first pulls energy from
 * input-capable neighbours into its pipes' combined buffers, then pushes from those buffers to
 * output-capable neighbours, both capped by a budget derived from the pipe count. The order in
 * which neighbours are served depends on the network's distribution mode.
 */
package ru.belmedex.solarfluxtweaks.network;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

import ru.belmedex.solarfluxtweaks.api.energy.EnergyTransferHelper;
import ru.belmedex.solarfluxtweaks.api.energy.ILongEnergyStorage;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.api.energy.SafeLongMath;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.PipeDistributionMode;
import ru.belmedex.solarfluxtweaks.tile.PipeSideMode;

public final class AdvancedEnergyPipeNetworkManager {
    /**
     * The weak keys let an unloaded World and its networks be garbage collected; a value holds its
     * World and its endpoint tiles only weakly, so it never keeps its own key alive. Access goes
     * through state(), which synchronizes on the map.
     */
    private static final Map<World, WorldNetworks> WORLDS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Static utility holder with no instances.
     */
    private AdvancedEnergyPipeNetworkManager() {
    }

    /**
     * Invalidates the network at pos and at the six neighbours reached through func_177972_a, so a
     * change that joins or splits networks drops every network it could touch.
     */
    public static void markDirty(World world, BlockPos pos) {
        // Returns with no effect for a null world or pos, or when world.field_72995_K is set.
        if (world == null || world.field_72995_K || pos == null) {
            return;
        }
        // Networks are only dropped here; a new one is built lazily by networkFor on the next
        // lookup at any of these positions.
        state(world).invalidateAt(pos);
        for (Direction direction : Direction.values()) {
            state(world).invalidateAt(pos.func_177972_a(direction));
        }
    }

    /**
     * Called for every pipe, but PipeNetwork.tick ignores repeat calls in the same game time, so
     * each network is processed at most once per game tick.
     */
    public static void tick(AdvancedEnergyPipeTileEntity pipe) {
        World world = pipe.func_145831_w();
        if (world == null || world.field_72995_K || pipe.func_145837_r()) {
            return;
        }
        state(world).networkFor(pipe.func_174877_v()).tick(world);
    }

    /**
     * The mode is read from the network's pipes; with a null world, or when field_72995_K is set,
     * ROUND_ROBIN is reported instead.
     */
    public static PipeDistributionMode getDistributionMode(World world, BlockPos pos) {
        if (world == null || world.field_72995_K) {
            return PipeDistributionMode.ROUND_ROBIN;
        }
        return state(world).networkFor(pos).getDistributionMode(world);
    }

    /**
     * Writes the mode to every loaded pipe of the network at pos; a null mode is ignored.
     */
    public static void setDistributionMode(World world, BlockPos pos, PipeDistributionMode mode) {
        if (world == null || world.field_72995_K || mode == null) {
            return;
        }
        state(world).networkFor(pos).setDistributionMode(world, mode);
    }

    /**
     * Looking up the network may rebuild it, so inspecting a position also refreshes stale network
     * state.
     */
    public static PipeNetworkSnapshot inspect(World world, BlockPos pos) {
        if (world == null || world.field_72995_K || pos == null) {
            return PipeNetworkSnapshot.empty();
        }
        return state(world).networkFor(pos).snapshot(world);
    }

    /**
     * Synchronizes on the map because the weak map itself is not thread-safe; the returned
     * WorldNetworks is then used without that lock.
     */
    private static WorldNetworks state(World world) {
        synchronized (WORLDS) {
            return WORLDS.computeIfAbsent(world, WorldNetworks::new);
        }
    }

    /**
     * Per-World cache of networks, keyed by every member position so any pipe finds its network in
     * one map lookup.
     */
    private static final class WorldNetworks {
        /**
         * Held weakly so this value, stored in a WeakHashMap under the same World, does not keep
         * its key reachable.
         */
        private final WeakReference<World> world;
        /**
         * Several positions map to the same PipeNetwork instance; entries are removed once their
         * network is invalidated.
         */
        private final Map<BlockPos, PipeNetwork> byPosition = new HashMap<>();

        private WorldNetworks(World world) {
            this.world = new WeakReference<>(world);
        }

        /**
         * A cached network is reused only while still valid; otherwise a fresh search starts from
         * this position.
         */
        private PipeNetwork networkFor(BlockPos position) {
            PipeNetwork cached = byPosition.get(position);
            if (cached != null && cached.isValid()) {
                return cached;
            }
            return rebuild(position);
        }

        /**
         * Positions with no cached network are ignored, so marking empty space dirty costs only a
         * map lookup.
         */
        private void invalidateAt(BlockPos position) {
            PipeNetwork network = byPosition.get(position);
            if (network != null) {
                invalidate(network);
            }
        }

        /**
         * Marks the network invalid first, so any holder of the old instance stops ticking it,
         * then drops its entries.
         */
        private void invalidate(PipeNetwork network) {
            network.invalidate();
            for (BlockPos member : network.positions) {
                // Identity check: an entry already taken over by a newer network is left in place.
                if (byPosition.get(member) == network) {
                    byPosition.remove(member);
                }
            }
        }

        /**
         * Breadth-first search over connected pipes, capped at the configured node count, that
         * replaces any networks it overlaps.
         */
        private PipeNetwork rebuild(BlockPos origin) {
            World world = this.world.get();
            PipeNetwork old = byPosition.get(origin);
            if (old != null) {
                invalidate(old);
            }

            // queue holds positions still to visit, visited stops loops, and positions collects
            // the accepted pipes.
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            Set<BlockPos> visited = new HashSet<>();
            List<BlockPos> positions = new ArrayList<>();
            queue.add(origin.func_185334_h());
            // Read once per rebuild, so a config change applies to the next rebuild of each
            // network.
            int maxNodes = SFTConfig.PIPE_NETWORK_MAX_NODES.get();
            // Rebuild time is measured so it can be shown later through the snapshot.
            long rebuildStart = System.nanoTime();

            // Stops when the search runs out of positions or the node cap is reached; leftover
            // queue entries mark the network as truncated.
            while (!queue.isEmpty() && positions.size() < maxNodes) {
                BlockPos pos = queue.removeFirst();
                // Skips repeats and positions for which func_175667_e is false, so the search does
                // not reach into them.
                if (!visited.add(pos) || !world.func_175667_e(pos)) {
                    continue;
                }
                TileEntity tile = world.func_175625_s(pos);
                // Non-pipe tiles and tiles for which func_145837_r is true end the search on that
                // path without joining the network.
                if (!(tile instanceof AdvancedEnergyPipeTileEntity) || tile.func_145837_r()) {
                    continue;
                }
                BlockPos immutable = pos.func_185334_h();
                positions.add(immutable);
                AdvancedEnergyPipeTileEntity current = (AdvancedEnergyPipeTileEntity) tile;
                for (Direction direction : Direction.values()) {
                    // A side set to DISABLED does not link to its neighbour even if that neighbour
                    // is a pipe.
                    if (current.getSideMode(direction) == PipeSideMode.DISABLED) {
                        continue;
                    }
                    BlockPos next = immutable.func_177972_a(direction);
                    if (visited.contains(next) || !world.func_175667_e(next)) {
                        continue;
                    }
                    TileEntity nextTile = world.func_175625_s(next);
                    // A link needs both facing sides enabled: this pipe's side and the neighbour's
                    // opposite side from func_176734_d.
                    if (nextTile instanceof AdvancedEnergyPipeTileEntity
                            && ((AdvancedEnergyPipeTileEntity) nextTile).getSideMode(direction.func_176734_d()) != PipeSideMode.DISABLED) {
                        queue.addLast(next.func_185334_h());
                    }
                }
            }
            // Sorting by the long key from func_218275_a gives a fixed order independent of search
            // order; the first pipe in this order is the one whose mode getDistributionMode
            // reports.
            positions.sort(Comparator.comparingLong(BlockPos::func_218275_a));
            // A non-empty queue means the cap stopped the search before every reachable pipe was
            // seen.
            boolean truncated = !queue.isEmpty();
            PipeNetwork network = new PipeNetwork(positions, truncated,
                    Math.max(0L, (System.nanoTime() - rebuildStart) / 1_000L));
            // Registers every member and invalidates any other network that owned one of these
            // positions, since the two would otherwise share pipes.
            for (BlockPos pos : positions) {
                PipeNetwork replaced = byPosition.put(pos, network);
                if (replaced != null && replaced != network) {
                    invalidate(replaced);
                }
            }
            return network;
        }
    }

    /**
     * One connected set of pipes plus its per-tick transfer state and counters used by snapshots.
     */
    private static final class PipeNetwork {
        private final List<BlockPos> positions;
        private boolean valid = true;
        /**
         * Game time of the last processed tick; Long.MIN_VALUE means never ticked.
         */
        private long lastTick = Long.MIN_VALUE;
        /**
         * sourceOffset, destinationOffset and storageOffset rotate where pull order, push order
         * and buffer filling start, so no single neighbour or pipe is always first.
         */
        private int sourceOffset;
        private int destinationOffset;
        private int storageOffset;
        private long lastPulled;
        private long lastPushed;
        private int lastEndpointCount;
        /**
         * Set while tick runs so that a nested call for the same network returns immediately.
         */
        private boolean ticking;
        private final boolean truncated;
        private final long rebuildMicros;
        private long lastProcessingMicros;
        /**
         * Game time of the last endpoint discovery; Long.MIN_VALUE forces discovery on first use.
         */
        private long lastEndpointRefreshTick = Long.MIN_VALUE;
        private List<Endpoint> cachedEndpoints = Collections.emptyList();

        private PipeNetwork(List<BlockPos> positions, boolean truncated, long rebuildMicros) {
            this.positions = positions;
            this.truncated = truncated;
            this.rebuildMicros = rebuildMicros;
        }

        private boolean isValid() {
            return valid;
        }

        /**
         * Emptying the endpoint cache drops the weak references to neighbour tiles along with the
         * network.
         */
        private void invalidate() {
            valid = false;
            cachedEndpoints = Collections.emptyList();
        }

        /**
         * Returns the first loaded pipe's mode in sorted order, falling back to ROUND_ROBIN when
         * none of the positions holds a pipe.
         */
        private PipeDistributionMode getDistributionMode(World world) {
            for (BlockPos pos : positions) {
                TileEntity tile = world.func_175625_s(pos);
                if (tile instanceof AdvancedEnergyPipeTileEntity) {
                    return ((AdvancedEnergyPipeTileEntity) tile).getDistributionMode();
                }
            }
            return PipeDistributionMode.ROUND_ROBIN;
        }

        /**
         * Sets each pipe locally so all members agree; positions without a pipe tile are skipped.
         */
        private void setDistributionMode(World world, PipeDistributionMode mode) {
            for (BlockPos pos : positions) {
                TileEntity tile = world.func_175625_s(pos);
                if (tile instanceof AdvancedEnergyPipeTileEntity) {
                    ((AdvancedEnergyPipeTileEntity) tile).setDistributionModeLocal(mode);
                }
            }
        }

        /**
         * Processes the network at most once per game time: pull from neighbours into the buffers,
         * then push from the buffers back out.
         */
        private void tick(World world) {
            if (!valid || positions.isEmpty() || ticking) {
                return;
            }
            long gameTime = world.func_82737_E();
            // Every member pipe calls tick each game tick, so only the first call at a given game
            // time does work.
            if (lastTick == gameTime) {
                return;
            }
            lastTick = gameTime;
            ticking = true;
            long processingStart = System.nanoTime();
            try {
                List<AdvancedEnergyPipeTileEntity> pipes = livePipes(world);
                // A missing or removed member means the network layout is stale; markDirty drops
                // it, no energy moves this tick, and the next lookup rebuilds it.
                if (pipes.size() != positions.size()) {
                    markDirty(world, positions.get(0));
                    return;
                }
                // Budget scales with network size: with 1000 per pipe and 12 pipes, up to 12000
                // can be pulled this tick; saturating math caps the product at Long.MAX_VALUE.
                long perPipe = Math.max(0L, SFTConfig.PIPE_TRANSFER_PER_TICK.get());
                long budget = SafeLongMath.saturatingMultiply(perPipe, pipes.size());
                // A zero or negative per-pipe setting turns transfer off entirely.
                if (budget <= 0L) {
                    return;
                }

                // Post-increment makes the buffer fill and drain start at a different pipe each
                // tick.
                VirtualNetworkStorage reservoir = new VirtualNetworkStorage(pipes, storageOffset++);
                List<Endpoint> endpoints = endpoints(world, gameTime);
                // Counters are reset before the early return below, so a network with no
                // neighbours reports zero flow.
                lastEndpointCount = endpoints.size();
                lastPulled = 0L;
                lastPushed = 0L;
                if (endpoints.isEmpty()) {
                    return;
                }

                PipeDistributionMode mode = getDistributionMode(world);
                // Identity-based, so tiles are compared by instance rather than by any equals
                // override.
                Set<TileEntity> pulledFrom = Collections.newSetFromMap(new IdentityHashMap<>());
                long beforePull = reservoir.getEnergyStored();
                distributePull(endpoints, reservoir, budget, mode, pulledFrom);
                long afterPull = reservoir.getEnergyStored();
                // Pulled amount is taken from the change in stored energy rather than summed from
                // the transfer calls.
                lastPulled = Math.max(0L, afterPull - beforePull);

                // The push cannot exceed what the buffers now hold: with budget 12000 and 500
                // stored after the pull, at most 500 is pushed.
                long pushBudget = Math.min(budget, afterPull);
                distributePush(endpoints, reservoir, pushBudget, mode, pulledFrom);
                long afterPush = reservoir.getEnergyStored();
                lastPushed = Math.max(0L, afterPull - afterPush);
            } finally {
                // Runs even on early returns, so the ticking flag is always cleared and the timing
                // reflects the whole call.
                lastProcessingMicros = Math.max(0L, (System.nanoTime() - processingStart) / 1_000L);
                ticking = false;
                // Offsets grow by one per tick; resetting past one billion keeps them well below
                // the int limit before they could wrap.
                if (sourceOffset > 1_000_000_000) {
                    sourceOffset = 0;
                }
                if (destinationOffset > 1_000_000_000) {
                    destinationOffset = 0;
                }
                if (storageOffset > 1_000_000_000) {
                    storageOffset = 0;
                }
            }
        }

        /**
         * Builds a read-only view of the network: buffer totals are recomputed now, while
         * lastPulled and lastPushed come from the most recent tick.
         */
        private PipeNetworkSnapshot snapshot(World world) {
            List<AdvancedEnergyPipeTileEntity> pipes = livePipes(world);
            long stored = 0L;
            long capacity = 0L;
            for (AdvancedEnergyPipeTileEntity pipe : pipes) {
                ILongEnergyStorage storage = pipe.getInternalStorage();
                stored = SafeLongMath.saturatingAdd(stored, storage.getEnergyStored());
                capacity = SafeLongMath.saturatingAdd(capacity, storage.getMaxEnergyStored());
            }
            // May trigger endpoint discovery, in which case the reported refresh age below is
            // zero.
            List<Endpoint> endpoints = endpoints(world, world.func_82737_E());
            int inputSides = 0;
            int outputSides = 0;
            for (Endpoint endpoint : endpoints) {
                // A neighbour whose side mode allows both directions counts as both an input and
                // an output.
                if (endpoint.canPull()) {
                    inputSides++;
                }
                if (endpoint.canPush()) {
                    outputSides++;
                }
            }
            // Computed as in tick, so it shows the per-tick budget the network would use now.
            long perPipe = Math.max(0L, SFTConfig.PIPE_TRANSFER_PER_TICK.get());
            long transferLimit = SafeLongMath.saturatingMultiply(perPipe, pipes.size());
            return new PipeNetworkSnapshot(pipes.size(), endpoints.size(), inputSides, outputSides, stored,
                    capacity, transferLimit, lastPulled, lastPushed, getDistributionMode(world), valid,
                    lastProcessingMicros, rebuildMicros, Math.max(0L, world.func_82737_E() - lastEndpointRefreshTick),
                    truncated);
        }

        /**
         * BALANCED splits the budget across all sources; the other modes drain sources one after
         * another in rotated or priority order.
         */
        private void distributePull(List<Endpoint> endpoints, ILongEnergyStorage reservoir, long budget,
                                    PipeDistributionMode mode, Set<TileEntity> pulledFrom) {
            if (mode == PipeDistributionMode.BALANCED) {
                balancedPull(endpoints, reservoir, budget, pulledFrom);
                sourceOffset++;
                return;
            }
            // Each source takes as much of the remaining budget as it can before the next one is
            // tried; endpoints that cannot pull return zero and are passed over.
            List<Endpoint> ordered = orderedEndpoints(endpoints, sourceOffset++, mode);
            long remaining = budget;
            for (Endpoint endpoint : ordered) {
                if (remaining <= 0L) {
                    break;
                }
                long moved = endpoint.pullInto(reservoir, remaining);
                if (moved > 0L) {
                    // Records tiles that actually gave energy, so the push phase can skip them
                    // this tick.
                    pulledFrom.add(endpoint.tile.get());
                }
                remaining -= moved;
            }
        }

        /**
         * Mirrors distributePull, but skips any tile that supplied energy in this tick so energy
         * is not sent straight back to where it came from.
         */
        private void distributePush(List<Endpoint> endpoints, ILongEnergyStorage reservoir, long budget,
                                    PipeDistributionMode mode, Set<TileEntity> pulledFrom) {
            if (mode == PipeDistributionMode.BALANCED) {
                balancedPush(endpoints, reservoir, budget, pulledFrom);
                destinationOffset++;
                return;
            }
            List<Endpoint> ordered = orderedEndpoints(endpoints, destinationOffset++, mode);
            long remaining = budget;
            for (Endpoint endpoint : ordered) {
                if (remaining <= 0L) {
                    break;
                }
                if (pulledFrom.contains(endpoint.tile.get())) {
                    continue;
                }
                remaining -= endpoint.pushFrom(reservoir, remaining);
            }
        }

        /**
         * PRIORITY sorts the rotated list by descending priority; List.sort is stable, so the
         * rotation still decides order among equal priorities.
         */
        private List<Endpoint> orderedEndpoints(List<Endpoint> endpoints, int offset, PipeDistributionMode mode) {
            List<Endpoint> ordered = rotate(endpoints, offset);
            if (mode == PipeDistributionMode.PRIORITY) {
                ordered.sort(Comparator.comparingInt(Endpoint::getPriority).reversed());
            }
            return ordered;
        }

        /**
         * Only input-capable endpoints compete, in rotated order, and each pull is limited to the
         * share that balancedTransfer assigns.
         */
        private void balancedPull(List<Endpoint> endpoints, ILongEnergyStorage reservoir, long budget,
                                  Set<TileEntity> pulledFrom) {
            List<Endpoint> candidates = new ArrayList<>();
            for (Endpoint endpoint : rotate(endpoints, sourceOffset, true)) {
                if (endpoint.canPull()) {
                    candidates.add(endpoint);
                }
            }
            balancedTransfer(candidates, budget, endpoint -> {
                long moved = endpoint.pullInto(reservoir, endpoint.share);
                if (moved > 0L) {
                    pulledFrom.add(endpoint.tile.get());
                }
                return moved;
            });
        }

        /**
         * Excludes output endpoints that supplied energy this tick, then splits the push budget
         * among the rest.
         */
        private void balancedPush(List<Endpoint> endpoints, ILongEnergyStorage reservoir, long budget,
                                  Set<TileEntity> pulledFrom) {
            List<Endpoint> candidates = new ArrayList<>();
            for (Endpoint endpoint : rotate(endpoints, destinationOffset, true)) {
                if (endpoint.canPush() && !pulledFrom.contains(endpoint.tile.get())) {
                    candidates.add(endpoint);
                }
            }
            balancedTransfer(candidates, budget, endpoint -> endpoint.pushFrom(reservoir, endpoint.share));
        }

        /**
         * Works tier by tier from the highest priority, and within a tier repeats even splits
         * until the budget is gone or no one accepts more.
         */
        private void balancedTransfer(List<Endpoint> candidates, long budget, EndpointMover mover) {
            if (candidates.isEmpty() || budget <= 0L) {
                return;
            }
            // Higher-priority endpoints are filled first. Equal priorities share the budget
            // without starving the last handler in a tier.
            candidates.sort(Comparator.comparingInt(Endpoint::getPriority).reversed());
            long remaining = budget;
            // index marks the start of the current priority tier; the sort above keeps each tier
            // contiguous.
            for (int index = 0; index < candidates.size() && remaining > 0L; ) {
                int priority = candidates.get(index).priority;
                int end = index + 1;
                while (end < candidates.size() && candidates.get(end).priority == priority) {
                    end++;
                }
                // Copied so that dropping full endpoints does not modify the candidates list.
                List<Endpoint> tier = new ArrayList<>(candidates.subList(index, end));
                boolean progress = true;
                // Ends when the tier is empty, the budget is spent, or a full round moved nothing.
                while (!tier.isEmpty() && remaining > 0L && progress) {
                    progress = false;
                    // Example: 100 left over 3 endpoints gives a share of 33; if one takes only 10
                    // and the others 33 each, 24 remain and the next round splits it between those
                    // two. The floor of 1 keeps a share above zero when remaining is less than the
                    // tier size.
                    long share = Math.max(1L, remaining / tier.size());
                    List<Endpoint> stillActive = new ArrayList<>();
                    for (Endpoint endpoint : tier) {
                        if (remaining <= 0L) {
                            break;
                        }
                        // Setting share on the endpoint is how the amount reaches the mover
                        // lambda.
                        endpoint.share = Math.min(share, remaining);
                        long moved = mover.move(endpoint);
                        if (moved > 0L) {
                            progress = true;
                        }
                        remaining -= moved;
                        // An endpoint that took less than its share is treated as full and leaves
                        // the tier.
                        if (moved >= endpoint.share) {
                            stillActive.add(endpoint);
                        }
                    }
                    tier = stillActive;
                }
                index = end;
            }
        }

        /**
         * Starts the copy at offset modulo the size: with 5 endpoints and offset 7 the order is
         * indexes 2, 3, 4, 0, 1.
         */
        private List<Endpoint> rotate(List<Endpoint> endpoints, int offset) {
            return rotate(endpoints, offset, false);
        }

        private List<Endpoint> rotate(List<Endpoint> endpoints, int offset, boolean priorityStable) {
            // Returns an immutable empty list here, so callers must not sort or add to the result
            // when the input is empty.
            if (endpoints.isEmpty()) {
                return Collections.emptyList();
            }
            List<Endpoint> result = new ArrayList<>(endpoints.size());
            // floorMod keeps start non-negative even for a negative offset.
            int start = Math.floorMod(offset, endpoints.size());
            for (int i = 0; i < endpoints.size(); i++) {
                result.add(endpoints.get((start + i) % endpoints.size()));
            }
            return result;
        }

        /**
         * Returns only member pipes whose positions pass func_175667_e and whose tiles are pipes
         * with func_145837_r false; tick compares its size to the position count to detect a stale
         * network.
         */
        private List<AdvancedEnergyPipeTileEntity> livePipes(World world) {
            List<AdvancedEnergyPipeTileEntity> result = new ArrayList<>(positions.size());
            for (BlockPos pos : positions) {
                if (!world.func_175667_e(pos)) {
                    continue;
                }
                TileEntity tile = world.func_175625_s(pos);
                if (tile instanceof AdvancedEnergyPipeTileEntity && !tile.func_145837_r()) {
                    result.add((AdvancedEnergyPipeTileEntity) tile);
                }
            }
            return result;
        }

        /**
         * Endpoint scans are cached for the configured number of ticks: with a refresh of 20 and
         * the last scan at tick 100, the cache is reused through tick 119 and rebuilt at 120.
         */
        private List<Endpoint> endpoints(World world, long gameTime) {
            // Clamped to at least one so a zero or negative setting still allows the cache to be
            // reused within one game tick.
            int refreshTicks = Math.max(1, SFTConfig.PIPE_ENDPOINT_REFRESH_TICKS.get());
            // An empty cache is rescanned on every call, so a network with no neighbours looks for
            // new ones every tick.
            if (cachedEndpoints.isEmpty() || lastEndpointRefreshTick == Long.MIN_VALUE
                    || gameTime - lastEndpointRefreshTick >= refreshTicks) {
                cachedEndpoints = discoverEndpoints(world);
                lastEndpointRefreshTick = gameTime;
            }
            return cachedEndpoints;
        }

        /**
         * Collects each non-pipe neighbour face reachable from an enabled side, using that pipe
         * side's mode and priority.
         */
        private List<Endpoint> discoverEndpoints(World world) {
            List<Endpoint> endpoints = new ArrayList<>();
            Set<EndpointKey> seen = new HashSet<>();
            for (BlockPos pipePos : positions) {
                TileEntity tile = world.func_175625_s(pipePos);
                if (!(tile instanceof AdvancedEnergyPipeTileEntity)) {
                    continue;
                }
                AdvancedEnergyPipeTileEntity pipe = (AdvancedEnergyPipeTileEntity) tile;
                // Disabled sides and positions that fail func_175667_e produce no endpoint.
                for (Direction direction : Direction.values()) {
                    PipeSideMode sideMode = pipe.getSideMode(direction);
                    if (sideMode == PipeSideMode.DISABLED) {
                        continue;
                    }
                    BlockPos targetPos = pipePos.func_177972_a(direction);
                    if (!world.func_175667_e(targetPos)) {
                        continue;
                    }
                    TileEntity target = world.func_175625_s(targetPos);
                    // Other pipes are part of the network, not endpoints, so they are skipped
                    // here.
                    if (target == null || target.func_145837_r() || target instanceof AdvancedEnergyPipeTileEntity) {
                        continue;
                    }
                    // The endpoint records the neighbour's face that points back at the pipe,
                    // which is the side used for capability lookups.
                    Direction targetSide = direction.func_176734_d();
                    EndpointKey key = new EndpointKey(targetPos, targetSide);
                    // The key is the neighbour position plus that face, so a face is added only
                    // once per scan.
                    if (seen.add(key)) {
                        endpoints.add(new Endpoint(target, targetSide, sideMode, pipe.getSidePriority(direction)));
                    }
                }
            }
            return endpoints;
        }
    }

    /**
     * A neighbour face the network can pull from or push to, with the mode and priority of the
     * pipe side that faces it.
     */
    private static final class Endpoint {
        /**
         * Held weakly because endpoints stay cached between scans; once the tile is collected,
         * pull and push return zero.
         */
        private final WeakReference<TileEntity> tile;
        private final Direction side;
        private final PipeSideMode mode;
        private final int priority;
        /**
         * Per-call amount set by balancedTransfer just before each move.
         */
        private long share;

        private Endpoint(TileEntity tile, Direction side, PipeSideMode mode, int priority) {
            this.tile = new WeakReference<>(tile);
            this.side = side;
            this.mode = mode;
            this.priority = priority;
        }

        private int getPriority() {
            return priority;
        }

        private boolean canPull() {
            return mode.allowsInput();
        }

        private boolean canPush() {
            return mode.allowsOutput();
        }

        /**
         * Prefers the long-energy capability; only when it is absent does it fall back to Forge
         * energy, where transfer is bounded by the configured operation count.
         */
        private long pullInto(ILongEnergyStorage target, long requested) {
            TileEntity tile = this.tile.get();
            if (tile == null || !canPull()) {
                return 0L;
            }
            LazyOptional<ILongEnergyStorage> longEnergy = tile.getCapability(LongEnergyCapabilities.LONG_ENERGY, side);
            if (longEnergy.isPresent()) {
                // One-element array so the lambda can hand its result back to this method.
                long[] moved = {0L};
                longEnergy.ifPresent(source -> moved[0] = EnergyTransferHelper.transfer(source, target, requested));
                return moved[0];
            }
            long[] moved = {0L};
            tile.getCapability(CapabilityEnergy.ENERGY, side).ifPresent(source ->
                    moved[0] = EnergyTransferHelper.transferFromForge(source, target, requested,
                            SFTConfig.PIPE_FORGE_OPERATIONS_PER_TICK.get()));
            return moved[0];
        }

        /**
         * Same capability order as pullInto, moving energy out of the network buffers into the
         * neighbour instead.
         */
        private long pushFrom(ILongEnergyStorage source, long requested) {
            TileEntity tile = this.tile.get();
            if (tile == null || !canPush()) {
                return 0L;
            }
            LazyOptional<ILongEnergyStorage> longEnergy = tile.getCapability(LongEnergyCapabilities.LONG_ENERGY, side);
            if (longEnergy.isPresent()) {
                long[] moved = {0L};
                longEnergy.ifPresent(target -> moved[0] = EnergyTransferHelper.transfer(source, target, requested));
                return moved[0];
            }
            long[] moved = {0L};
            tile.getCapability(CapabilityEnergy.ENERGY, side).ifPresent(target ->
                    moved[0] = EnergyTransferHelper.transferToForge(source, target, requested,
                            SFTConfig.PIPE_FORGE_OPERATIONS_PER_TICK.get()));
            return moved[0];
        }
    }

    /**
     * One transfer step for balancedTransfer, returning the amount moved for the given endpoint.
     */
    private interface EndpointMover {
        long move(Endpoint endpoint);
    }

    /**
     * Value key for the endpoint scan, equal when both position and face match.
     */
    private static final class EndpointKey {
        private final BlockPos pos;
        private final Direction side;

        private EndpointKey(BlockPos pos, Direction side) {
            // The position is stored through func_185334_h so the key keeps the value it had when
            // built.
            this.pos = pos.func_185334_h();
            this.side = side;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof EndpointKey)) {
                return false;
            }
            EndpointKey other = (EndpointKey) object;
            return pos.equals(other.pos) && side == other.side;
        }

        @Override
        public int hashCode() {
            // Combines position and face hashes so equal keys, as defined in equals, hash alike.
            return 31 * pos.hashCode() + side.hashCode();
        }
    }

    /**
     * Long-safe virtual facade over all pipe buffers in a connected component. Overflow is sent
     * to another buffer instead of being lost when one pipe is full.
     */
    private static final class VirtualNetworkStorage implements ILongEnergyStorage {
        /**
         * The live pipes of this tick, in the network's sorted order.
         */
        private final List<AdvancedEnergyPipeTileEntity> pipes;
        /**
         * Index of the first pipe to fill or drain; normalized into range here so the loops below
         * can add i without a negative index.
         */
        private final int startOffset;

        private VirtualNetworkStorage(List<AdvancedEnergyPipeTileEntity> pipes, int startOffset) {
            this.pipes = pipes;
            // An empty pipe list leaves the offset at 0, and both transfer loops then do nothing
            // and return 0.
            this.startOffset = pipes.isEmpty() ? 0 : Math.floorMod(startOffset, pipes.size());
        }

        @Override
        public long receiveEnergy(long maxReceive, boolean simulate) {
            // Negative requests become zero, so the loop does not run and nothing is received.
            long remaining = SafeLongMath.nonNegative(maxReceive);
            long total = 0L;
            // Fills pipes in turn from startOffset with wrap-around: with 3 pipes, start 1, 100
            // free in each and 250 offered, pipes 1 and 2 take 100 each and pipe 0 takes 50.
            for (int i = 0; i < pipes.size() && remaining > 0L; i++) {
                ILongEnergyStorage storage = pipes.get((startOffset + i) % pipes.size()).getInternalStorage();
                long accepted = storage.receiveEnergy(remaining, simulate);
                total = SafeLongMath.saturatingAdd(total, accepted);
                remaining -= accepted;
            }
            return total;
        }

        /**
         * Drains pipes in the same rotated order as receiveEnergy until the request is met or
         * every pipe has been tried.
         */
        @Override
        public long extractEnergy(long maxExtract, boolean simulate) {
            long remaining = SafeLongMath.nonNegative(maxExtract);
            long total = 0L;
            for (int i = 0; i < pipes.size() && remaining > 0L; i++) {
                ILongEnergyStorage storage = pipes.get((startOffset + i) % pipes.size()).getInternalStorage();
                long extracted = storage.extractEnergy(remaining, simulate);
                total = SafeLongMath.saturatingAdd(total, extracted);
                remaining -= extracted;
            }
            return total;
        }

        /**
         * Saturating sums keep totals at Long.MAX_VALUE instead of wrapping negative.
         */
        @Override
        public long getEnergyStored() {
            long total = 0L;
            for (AdvancedEnergyPipeTileEntity pipe : pipes) {
                total = SafeLongMath.saturatingAdd(total, pipe.getInternalStorage().getEnergyStored());
            }
            return total;
        }

        @Override
        public long getMaxEnergyStored() {
            long total = 0L;
            for (AdvancedEnergyPipeTileEntity pipe : pipes) {
                total = SafeLongMath.saturatingAdd(total, pipe.getInternalStorage().getMaxEnergyStored());
            }
            return total;
        }

        /**
         * Reports total capacity rather than free space.
         */
        @Override
        public long getMaxReceive() {
            return getMaxEnergyStored();
        }

        /**
         * Reports everything stored as extractable; each pipe's own storage may still give less
         * when asked.
         */
        @Override
        public long getMaxExtract() {
            return getEnergyStored();
        }

        /**
         * Always true; actual limits come from the individual pipe storages.
         */
        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }

    /**
     * Immutable view of a network's state for display; all values are captured when inspect runs.
     */
    public static final class PipeNetworkSnapshot {
        private final int pipes;
        private final int endpoints;
        private final int inputs;
        private final int outputs;
        private final long stored;
        private final long capacity;
        private final long transferLimit;
        private final long lastInput;
        private final long lastOutput;
        private final PipeDistributionMode distributionMode;
        private final boolean valid;
        private final long processingMicros;
        private final long rebuildMicros;
        private final long endpointRefreshAge;
        private final boolean truncated;

        /**
         * Values are passed in the order built by snapshot and empty; lastInput and lastOutput
         * hold the most recent tick's pulled and pushed totals.
         */
        private PipeNetworkSnapshot(int pipes, int endpoints, int inputs, int outputs,
                                    long stored, long capacity, long transferLimit,
                                    long lastInput, long lastOutput,
                                    PipeDistributionMode distributionMode, boolean valid,
                                    long processingMicros, long rebuildMicros, long endpointRefreshAge,
                                    boolean truncated) {
            this.pipes = pipes;
            this.endpoints = endpoints;
            this.inputs = inputs;
            this.outputs = outputs;
            this.stored = stored;
            this.capacity = capacity;
            this.transferLimit = transferLimit;
            this.lastInput = lastInput;
            this.lastOutput = lastOutput;
            this.distributionMode = distributionMode;
            this.valid = valid;
            this.processingMicros = processingMicros;
            this.rebuildMicros = rebuildMicros;
            this.endpointRefreshAge = endpointRefreshAge;
            this.truncated = truncated;
        }

        /**
         * Returned when no network can be inspected: all counts are zero, valid is false and the
         * mode is ROUND_ROBIN.
         */
        private static PipeNetworkSnapshot empty() {
            return new PipeNetworkSnapshot(0, 0, 0, 0, 0L, 0L, 0L, 0L, 0L,
                    PipeDistributionMode.ROUND_ROBIN, false, 0L, 0L, 0L, false);
        }

        public int getPipes() {
            return pipes;
        }

        public int getEndpoints() {
            return endpoints;
        }

        public int getInputs() {
            return inputs;
        }

        public int getOutputs() {
            return outputs;
        }

        public long getStored() {
            return stored;
        }

        public long getCapacity() {
            return capacity;
        }

        public long getTransferLimit() {
            return transferLimit;
        }

        public long getLastInput() {
            return lastInput;
        }

        public long getLastOutput() {
            return lastOutput;
        }

        public PipeDistributionMode getDistributionMode() {
            return distributionMode;
        }

        public boolean isValid() {
            return valid;
        }

        public long getProcessingMicros() {
            return processingMicros;
        }

        public long getRebuildMicros() {
            return rebuildMicros;
        }

        /**
         * Game ticks since the endpoint list was last rescanned, never negative.
         */
        public long getEndpointRefreshAge() {
            return endpointRefreshAge;
        }

        public boolean isTruncated() {
            return truncated;
        }
    }
}
