/*
 * Places pipes the way a player does, by having a fresh simulated player use the pipe item, then
 * checks side links, block shape, and energy moved between TestMachine endpoints on world ticks.
 * It also covers distribution modes, network splits, side-mode gating of capabilities, release of
 * unloaded worlds and NBT and client sync. Each test builds its own World, so networks do not
 * carry over; the global PIPE_TRANSFER_PER_TICK setting is reset after every test. connected reads
 * side links straight from the block state.
 */
package ru.belmedex.solarfluxtweaks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.world.World;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zeith.solarflux.SolarFlux;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.TestMachine;
import ru.belmedex.solarfluxtweaks.api.energy.ILongEnergyStorage;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.blocks.AdvancedEnergyPipeBlock;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.registry.SFTBlocks;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.PipeDistributionMode;
import ru.belmedex.solarfluxtweaks.tile.PipeSideMode;

/** Pipes placed in a world as a player places them, moving energy between test machines. */
class AdvancedEnergyPipeNetworkTest {
    /**
     * Position of the first pipe; other pipes and machines are placed at offsets from it.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    @BeforeAll
    static void load() {
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
    }

    /**
     * Several tests change the global transfer limit, and resetting it after each test keeps one
     * test's limit out of the next.
     */
    @AfterEach
    void restoreConfig() {
        SFTConfig.PIPE_TRANSFER_PER_TICK.set(SFTConfig.PIPE_TRANSFER_PER_TICK.getDefault());
    }

    private static AdvancedEnergyPipeTileEntity place(World world, BlockPos pos) {
        // A fresh player is made at pos for each placement, so nothing held carries over between
        // placements.
        ServerPlayerEntity player = new ServerPlayerEntity(world, pos);
        player.func_184611_a(Hand.MAIN_HAND, new ItemStack(SFTItems.ADVANCED_ENERGY_PIPE.get()));
        player.useItemOn(pos, Direction.UP);
        // The test expects the pipe at pos itself, and the cast fails if the tile entity there is
        // of another type.
        return (AdvancedEnergyPipeTileEntity) world.func_175625_s(pos);
    }

    private static TestMachine machine(World world, BlockPos pos, long energy) {
        // Each machine holds up to 1,000,000 FE; with false it is the kind the analyzer test
        // reports as long energy storage.
        TestMachine machine = new TestMachine(1_000_000L, energy, false);
        world.func_175690_a(pos, machine);
        return machine;
    }

    private static boolean connected(World world, BlockPos pos, Direction side) {
        // Links are found by looking for a block-state property whose name equals this direction's
        // name, so no property field of the pipe block is referenced.
        String name = side.func_176742_j();
        BlockState state = world.func_180495_p(pos);
        for (net.minecraft.state.Property<?> property : state.func_177230_c().func_176194_O().getProperties()) {
            if (property.func_177701_a().equals(name)) {
                // The cast assumes the matching property is boolean, with true meaning linked on
                // that side.
                return (Boolean) state.func_177229_b((net.minecraft.state.BooleanProperty) property);
            }
        }
        // No property of that name means the block at pos has no side links, which fails the test.
        throw new AssertionError(name);
    }

    @Test
    void placedPipesConnectToPipesAndEnergyBlocksAndTheShapeFollows() {
        World world = new World(World.field_234918_g_, false);
        world.func_180501_a(AT.func_177972_a(Direction.WEST), SFTBlocks.QUANTUM_BATTERY.get().func_176223_P(), 3);
        place(world, AT);
        // The placed pipe links to the battery on its west and to nothing on its open east side.
        assertTrue(connected(world, AT, Direction.WEST));
        assertFalse(connected(world, AT, Direction.EAST));

        AdvancedEnergyPipeTileEntity second = place(world, AT.func_177972_a(Direction.EAST));
        // Placing the second pipe updates the first one too, so the link shows on both facing
        // sides.
        assertTrue(connected(world, AT, Direction.EAST));
        assertTrue(connected(world, AT.func_177972_a(Direction.EAST), Direction.WEST));
        BlockState state = world.func_180495_p(AT);
        // With two links, battery west and pipe east, the shape is expected to hold 3 boxes.
        assertEquals(3, state.func_177230_c().func_220053_a(state, world, AT, ISelectionContext.func_216377_a()).func_197756_d().size());

        // Disabling a side drops the link on both pipes.
        second.setSideMode(Direction.WEST, PipeSideMode.DISABLED);
        // The disabled side belongs to the second pipe, yet the first pipe's facing side loses its
        // link as well.
        assertFalse(connected(world, AT, Direction.EAST));
        assertFalse(connected(world, AT.func_177972_a(Direction.EAST), Direction.WEST));
        // Only the state changed; the block at AT is still the pipe block.
        assertTrue(world.func_180495_p(AT).func_177230_c() instanceof AdvancedEnergyPipeBlock);
    }

    @Test
    void networkPullsFromInputsAndPushesToOutputsButNeverBackWhereItPulled() {
        World world = new World(World.field_234918_g_, false);
        place(world, AT);
        place(world, AT.func_177972_a(Direction.EAST));
        // The source sits west of the first pipe and the sink east of the second, both on AUTO
        // faces.
        TestMachine source = machine(world, AT.func_177972_a(Direction.WEST), 5_000L);
        TestMachine sink = machine(world, AT.func_177982_a(2, 0, 0), 0L);
        // One tick moves all 5,000 FE, so at the default limit two pipes carry at least 5,000 per
        // tick.
        world.tick();
        assertEquals(0L, source.storage.getEnergyStored());
        assertEquals(5_000L, sink.storage.getEnergyStored());

        // Both machines sit on AUTO sides: now the sink is pulled from, and the energy goes on to
        // the other machine, never back into the one it came from.
        world.tick();
        assertEquals(0L, sink.storage.getEnergyStored());
        assertEquals(5_000L, source.storage.getEnergyStored());

        // Limited to transferPerTick x pipes.
        SFTConfig.PIPE_TRANSFER_PER_TICK.set(300L);
        AdvancedEnergyPipeTileEntity last = (AdvancedEnergyPipeTileEntity) world.func_175625_s(AT.func_177972_a(Direction.EAST));
        // Setting the sink's face to OUTPUT stops the network pulling from it, so this tick only
        // fills it.
        last.setSideMode(Direction.EAST, PipeSideMode.OUTPUT);
        world.tick();
        // The limit scales with pipe count: 300 per tick × 2 pipes = 600 FE moved out of the
        // source's 5,000.
        assertEquals(600L, sink.storage.getEnergyStored());
    }

    @Test
    void anUnloadedWorldIsNotKeptAliveByItsNetworks() {
        // The world is built in a separate method so no local in this frame keeps it reachable;
        // only the weak reference points to it.
        WeakReference<World> unloaded = new WeakReference<>(worldWithATickedNetwork());
        // A GC call is only a request, so it is repeated up to 20 times and stops as soon as the
        // world is gone.
        for (int i = 0; i < 20 && unloaded.get() != null; i++) {
            System.gc();
        }
        assertNull(unloaded.get());
    }

    private static World worldWithATickedNetwork() {
        World world = new World(World.field_234918_g_, false);
        place(world, AT);
        machine(world, AT.func_177972_a(Direction.WEST), 5_000L);
        // Ticking once makes the network handle this world before the world is dropped.
        world.tick();
        return world;
    }

    /** A pipe with a source (INPUT side, west) and sinks north and south (OUTPUT sides), 100 per tick. */
    private static TestMachine[] distribution(World world, PipeDistributionMode mode) {
        // With one pipe and a limit of 100, each tick moves at most 100 FE.
        SFTConfig.PIPE_TRANSFER_PER_TICK.set(100L);
        AdvancedEnergyPipeTileEntity pipe = place(world, AT);
        TestMachine north = machine(world, AT.func_177972_a(Direction.NORTH), 0L);
        TestMachine south = machine(world, AT.func_177972_a(Direction.SOUTH), 0L);
        // 100,000 FE is far more than the few ticks here move, so the source never runs dry.
        machine(world, AT.func_177972_a(Direction.WEST), 100_000L);
        pipe.setSideMode(Direction.WEST, PipeSideMode.INPUT);
        pipe.setSideMode(Direction.NORTH, PipeSideMode.OUTPUT);
        pipe.setSideMode(Direction.SOUTH, PipeSideMode.OUTPUT);
        // The mode is set through the network manager at the pipe's position, not on the pipe
        // entity.
        AdvancedEnergyPipeNetworkManager.setDistributionMode(world, AT, mode);
        return new TestMachine[]{north, south};
    }

    @Test
    void eachDistributionModeSplitsTheTransferItsWay() {
        World roundRobin = new World(World.field_234918_g_, false);
        TestMachine[] sinks = distribution(roundRobin, PipeDistributionMode.ROUND_ROBIN);
        roundRobin.tick();
        // Round robin gives a tick's whole 100 to one sink; which sink goes first is not pinned
        // down, only the sum.
        assertEquals(100L, sinks[0].storage.getEnergyStored() + sinks[1].storage.getEnergyStored());
        roundRobin.tick();
        // The second tick serves the other sink, leaving 100 each.
        assertEquals(100L, sinks[0].storage.getEnergyStored());
        assertEquals(100L, sinks[1].storage.getEnergyStored());

        World priority = new World(World.field_234918_g_, false);
        sinks = distribution(priority, PipeDistributionMode.PRIORITY);
        ((AdvancedEnergyPipeTileEntity) priority.func_175625_s(AT)).setSidePriority(Direction.SOUTH, 5);
        priority.tick();
        priority.tick();
        assertEquals(0L, sinks[0].storage.getEnergyStored());
        assertEquals(200L, sinks[1].storage.getEnergyStored());

        World balanced = new World(World.field_234918_g_, false);
        sinks = distribution(balanced, PipeDistributionMode.BALANCED);
        balanced.tick();
        // Balanced splits one tick's 100 evenly across two sinks, 50 each.
        assertEquals(50L, sinks[0].storage.getEnergyStored());
        assertEquals(50L, sinks[1].storage.getEnergyStored());
        // inspect reports the mode now set for the network at AT.
        assertEquals(PipeDistributionMode.BALANCED, AdvancedEnergyPipeNetworkManager.inspect(balanced, AT).getDistributionMode());
    }

    @Test
    void aDisabledSideSplitsTheNetworkAndReenablingRejoinsIt() {
        World world = new World(World.field_234918_g_, false);
        AdvancedEnergyPipeTileEntity first = place(world, AT);
        place(world, AT.func_177972_a(Direction.EAST));
        place(world, AT.func_177982_a(2, 0, 0));
        // The sink stands three blocks east, past the third pipe; the source stands west of the
        // first pipe, whose west face becomes INPUT.
        TestMachine sink = machine(world, AT.func_177982_a(3, 0, 0), 0L);
        machine(world, AT.func_177972_a(Direction.WEST), 1_000L);
        first.setSideMode(Direction.WEST, PipeSideMode.INPUT);
        // Three pipes in a row form one network.
        assertEquals(3, AdvancedEnergyPipeNetworkManager.inspect(world, AT).getPipes());

        first.setSideMode(Direction.EAST, PipeSideMode.DISABLED);
        // Disabling the first pipe's east face leaves it alone in a network of 1, while the other
        // two stay joined as 2.
        assertEquals(1, AdvancedEnergyPipeNetworkManager.inspect(world, AT).getPipes());
        assertEquals(2, AdvancedEnergyPipeNetworkManager.inspect(world, AT.func_177982_a(2, 0, 0)).getPipes());
        world.tick();
        // The source's network now has no output, so the sink gets nothing.
        assertEquals(0L, sink.storage.getEnergyStored());

        first.setSideMode(Direction.EAST, PipeSideMode.AUTO);
        // Returning the face to AUTO rejoins all three, and one tick carries the whole 1,000 FE to
        // the sink.
        assertEquals(3, AdvancedEnergyPipeNetworkManager.inspect(world, AT.func_177982_a(2, 0, 0)).getPipes());
        world.tick();
        assertEquals(1_000L, sink.storage.getEnergyStored());
    }

    @Test
    void sideModesGateWhatNeighboursCanMoveThroughEachFace() {
        World world = new World(World.field_234918_g_, false);
        AdvancedEnergyPipeTileEntity pipe = place(world, AT);
        pipe.setSideMode(Direction.NORTH, PipeSideMode.INPUT);
        pipe.setSideMode(Direction.SOUTH, PipeSideMode.OUTPUT);
        pipe.setSideMode(Direction.EAST, PipeSideMode.DISABLED);
        // Capabilities are taken per face, so each one follows that face's mode.
        ILongEnergyStorage input = pipe.getCapability(LongEnergyCapabilities.LONG_ENERGY, Direction.NORTH).orElse(null);
        ILongEnergyStorage output = pipe.getCapability(LongEnergyCapabilities.LONG_ENERGY, Direction.SOUTH).orElse(null);

        // The INPUT face accepts 500 going in and gives nothing out.
        assertEquals(500L, input.receiveEnergy(500L, false));
        assertEquals(0L, input.extractEnergy(500L, false));
        // The OUTPUT face refuses input but gives 200 out, leaving 500 − 200 = 300 in the pipe's
        // buffer.
        assertEquals(0L, output.receiveEnergy(500L, false));
        assertEquals(200L, output.extractEnergy(200L, false));
        assertEquals(300L, pipe.getInternalStorage().getEnergyStored());
        // A DISABLED face offers neither capability.
        assertFalse(pipe.getCapability(LongEnergyCapabilities.LONG_ENERGY, Direction.EAST).isPresent());
        assertFalse(pipe.getCapability(net.minecraftforge.energy.CapabilityEnergy.ENERGY, Direction.EAST).isPresent());
        // The Forge capability on the OUTPUT face refuses input too, so the gate holds for both
        // energy APIs.
        assertEquals(0, pipe.getCapability(net.minecraftforge.energy.CapabilityEnergy.ENERGY, Direction.SOUTH)
                .orElse(null).receiveEnergy(100, false));
    }

    @Test
    void sideModesPrioritiesDistributionAndEnergySurviveSaveAndLoad() {
        World world = new World(World.field_234918_g_, false);
        AdvancedEnergyPipeTileEntity pipe = place(world, AT);
        pipe.setSideMode(Direction.UP, PipeSideMode.OUTPUT);
        pipe.setSideMode(Direction.EAST, PipeSideMode.DISABLED);
        pipe.setSideMode(Direction.DOWN, PipeSideMode.INPUT);
        pipe.setSidePriority(Direction.NORTH, 10);
        // changeSidePriority returns the priority after the change; a change of -25 on WEST is
        // expected to end at -10.
        assertEquals(-10, pipe.changeSidePriority(Direction.WEST, -25));
        // The mode is set on this pipe entity only, without the network manager, so the pipe's own
        // saved field is what gets checked after loading.
        pipe.setDistributionModeLocal(PipeDistributionMode.PRIORITY);
        pipe.getInternalStorage().receiveEnergy(12_345L, false);
        CompoundNBT saved = pipe.func_189515_b(new CompoundNBT());

        World other = new World(World.field_234918_g_, false);
        // The loading pipe is placed in a separate world first, so it starts from fresh defaults.
        AdvancedEnergyPipeTileEntity loaded = place(other, AT);
        loaded.func_230337_a_(loaded.func_195044_w(), saved);
        // Every face is compared, including the ones left at their defaults.
        for (Direction side : Direction.values()) {
            assertEquals(pipe.getSideMode(side), loaded.getSideMode(side), side.toString());
            assertEquals(pipe.getSidePriority(side), loaded.getSidePriority(side), side.toString());
        }
        assertEquals(PipeSideMode.OUTPUT, loaded.getSideMode(Direction.UP));
        assertEquals(PipeDistributionMode.PRIORITY, loaded.getDistributionMode());
        assertEquals(12_345L, loaded.getInternalStorage().getEnergyStored());

        // A client gets the same modes with the chunk and with the block update.
        World client = new World(World.field_234918_g_, true);
        AdvancedEnergyPipeTileEntity withChunk = new AdvancedEnergyPipeTileEntity();
        client.func_175690_a(AT, withChunk);
        // handleUpdateTag takes the tag that comes with chunk data.
        withChunk.handleUpdateTag(pipe.func_195044_w(), pipe.func_189517_E_());
        AdvancedEnergyPipeTileEntity updated = new AdvancedEnergyPipeTileEntity();
        client.func_175690_a(AT.func_177984_a(), updated);
        // onDataPacket takes the block-update packet, here with a null connection.
        updated.onDataPacket(null, pipe.func_189518_D_());
        for (AdvancedEnergyPipeTileEntity synced : new AdvancedEnergyPipeTileEntity[]{withChunk, updated}) {
            assertEquals(PipeSideMode.OUTPUT, synced.getSideMode(Direction.UP));
            assertEquals(10, synced.getSidePriority(Direction.NORTH));
            assertEquals(PipeDistributionMode.PRIORITY, synced.getDistributionMode());
        }
    }
}
