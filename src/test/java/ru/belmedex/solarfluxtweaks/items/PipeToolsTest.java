/*
 * Tests the pipe configurator, pipe monitor and energy analyzer as a simulated server player uses
 * them, and checks the text they send to the action bar or chat. They also cover the Quantum
 * Battery's energy capabilities, fill message and comparator levels, and the item tooltips. The
 * shared static world and player are assigned at the start of each test that uses them, so no test
 * depends on another's state. read turns the collected message lines into strings and empties the
 * list, so each assertion counts only the lines produced since the previous read.
 */
package ru.belmedex.solarfluxtweaks.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zeith.solarflux.SolarFlux;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.TestMachine;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.network.AdvancedEnergyPipeNetworkManager;
import ru.belmedex.solarfluxtweaks.registry.SFTBlocks;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.PipeDistributionMode;
import ru.belmedex.solarfluxtweaks.tile.PipeSideMode;
import ru.belmedex.solarfluxtweaks.tile.QuantumBatteryTileEntity;

/** The configurator, monitor and analyzer in a player's hand, and the Quantum Battery. */
class PipeToolsTest {
    /**
     * Position of the block under test in every test; the analyzer test puts extra blocks at x =
     * 10 and x = 20, away from it.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /**
     * Loads SolarFlux and SolarFluxTweaks once, before any test calls get() on SFTItems, SFTBlocks
     * or SolarFlux entries.
     */
    @BeforeAll
    static void load() {
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
    }

    /**
     * Shared by the helpers and assigned again at the start of each test that uses it, so no test
     * reads another test's world or player.
     */
    private static World world;
    private static ServerPlayerEntity player;

    /** A world with a pipe at AT and a player holding item. */
    private static AdvancedEnergyPipeTileEntity pipeAndPlayer(Item item) {
        // A new world on every call keeps pipes and networks from earlier tests out of this one.
        world = new World(World.field_234918_g_, false);
        world.func_180501_a(AT, SFTBlocks.ADVANCED_ENERGY_PIPE.get().func_176223_P(), 3);
        player = new ServerPlayerEntity(world, AT.func_177982_a(2, 0, 0));
        player.func_184611_a(Hand.MAIN_HAND, new ItemStack(item));
        // The cast holds only if the tile entity at AT is an AdvancedEnergyPipeTileEntity;
        // anything else fails the test with a ClassCastException.
        return (AdvancedEnergyPipeTileEntity) world.func_175625_s(AT);
    }

    /** The text of the lines the player got since the last call, then forgets them. */
    private static List<String> read(List<ITextComponent> lines) {
        List<String> text = new ArrayList<>();
        for (ITextComponent line : lines) {
            text.add(line.getString());
        }
        // Clearing the list makes the next read start at index 0 again, which is what the tests'
        // indices assume.
        lines.clear();
        return text;
    }

    @Test
    void configuratorStepsItsActionInTheAirAndAppliesItToAPipeFace() {
        AdvancedEnergyPipeTileEntity pipe = pipeAndPlayer(SFTItems.PIPE_CONFIGURATOR.get());
        // Nothing is read between the two clicks, so both messages are collected together and
        // index 1 below is the second click's message, which names the resulting OUTPUT mode.
        player.useItemOn(AT, Direction.NORTH);
        player.useItemOn(AT, Direction.NORTH);
        assertEquals(PipeSideMode.OUTPUT, pipe.getSideMode(Direction.NORTH));
        assertEquals("North side: Output", read(player.getActionBar()).get(1));

        // Using the item in the air changes the stored action instead of touching a pipe, and the
        // first line after it names the new action.
        player.useItem();
        assertEquals("Action: Priority", read(player.getActionBar()).get(0));
        // Two plain clicks on UP take its priority to 2, and one sneaking click on DOWN takes that
        // face to -1, which fits steps of one from 0. The DOWN message is the third since the last
        // read, hence index 2.
        player.useItemOn(AT, Direction.UP);
        player.useItemOn(AT, Direction.UP);
        player.func_226284_e_(true);
        player.useItemOn(AT, Direction.DOWN);
        assertEquals(2, pipe.getSidePriority(Direction.UP));
        assertEquals(-1, pipe.getSidePriority(Direction.DOWN));
        assertEquals("Down side priority: -1", read(player.getActionBar()).get(2));

        // Sneaking steps back: Priority -> Side mode -> Distribution.
        player.useItem();
        // With sneaking still on, two air uses step the action back twice, and index 1 holds the
        // second step's message.
        player.useItem();
        assertEquals("Action: Distribution", read(player.getActionBar()).get(1));
        player.func_226284_e_(false);
        // With sneaking off, a click under the Distribution action changes the network's mode; the
        // monitor test shows Round robin at the start, and one click leaves Priority.
        player.useItemOn(AT, Direction.UP);
        // The mode is checked through the network manager by world and position rather than on the
        // pipe entity.
        assertEquals(PipeDistributionMode.PRIORITY, AdvancedEnergyPipeNetworkManager.getDistributionMode(world, AT));
        assertEquals("Network distribution: Priority", read(player.getActionBar()).get(0));

        List<ITextComponent> tooltip = new ArrayList<>();
        Item configurator = SFTItems.PIPE_CONFIGURATOR.get();
        // The tooltip reads the action from the held stack, so index 1 shows the Distribution
        // action chosen above.
        configurator.func_77624_a(player.func_184586_b(Hand.MAIN_HAND), world, tooltip, null);
        assertEquals("Action: Distribution", tooltip.get(1).getString());
        // Calling the item's handler directly with this hand-built use context must give PASS.
        assertEquals(ActionResultType.PASS, configurator.func_195939_a(new net.minecraft.item.ItemUseContext(player, Hand.MAIN_HAND,
                new net.minecraft.util.math.BlockRayTraceResult(Direction.UP, AT.func_177984_a()))));
    }

    @Test
    void monitorTogglesItsNumbersAndPrintsTheNetwork() {
        pipeAndPlayer(SFTItems.PIPE_MONITOR.get());
        // The second pipe and the west machine, holding 2,500 of 1,000,000 FE, are joined before
        // the tick; that one tick pulls the machine's 2,500 FE into the network, which the report
        // shows as stored energy and as last tick's input.
        world.func_180501_a(AT.func_177972_a(Direction.EAST), SFTBlocks.ADVANCED_ENERGY_PIPE.get().func_176223_P(), 3);
        world.func_175690_a(AT.func_177972_a(Direction.WEST), new TestMachine(1_000_000L, 2_500L, false));
        world.tick();
        player.useItemOn(AT, Direction.UP);
        List<String> report = read(player.getChat());
        assertEquals("=== Pipe network ===", report.get(0));
        // The single endpoint counts as both an input and an output because it sits on an AUTO
        // face.
        assertEquals("Pipes: 2, endpoints: 1 (inputs 1, outputs 1)", report.get(1));
        // Capacity is the per-pipe figure times the pipe count: the analyzer test shows 9000T for
        // one pipe, and 2 × 9000T = 18000T.
        assertEquals("Energy: 2.5K / 18000T FE", report.get(2));
        assertEquals("Last tick: in 2.5K, out 0 FE of 18000T FE/t", report.get(3));
        assertEquals("Distribution: Round robin", report.get(4));
        // Only the end of this line is fixed, so the rest of it can change without failing the
        // test.
        assertTrue(report.get(5).endsWith("truncated: no"), report.get(5));

        // An air use toggles the number format and confirms the change in chat.
        player.useItem();
        assertEquals("Numbers are now written in full.", read(player.getChat()).get(0));
        player.useItemOn(AT, Direction.UP);
        // The same capacity written in full: 2 × 9,000,000,000,000,000 = 18,000,000,000,000,000,
        // grouped with commas.
        assertEquals("Energy: 2,500 / 18,000,000,000,000,000 FE", read(player.getChat()).get(2));
        List<ITextComponent> tooltip = new ArrayList<>();
        SFTItems.PIPE_MONITOR.get().func_77624_a(player.func_184586_b(Hand.MAIN_HAND), world, tooltip, null);
        // The stack's tooltip shows the format setting at index 2.
        assertEquals("Numbers: full", tooltip.get(2).getString());
    }

    @Test
    void analyzerReportsAPipeFaceAndTheMachineBehindItOrAnyStorage() {
        AdvancedEnergyPipeTileEntity pipe = pipeAndPlayer(SFTItems.ENERGY_ANALYZER.get());
        // Priority 3 is set on the west face before the machine arrives, and the report repeats
        // it.
        pipe.setSidePriority(Direction.WEST, 3);
        world.func_175690_a(AT.func_177972_a(Direction.WEST), new TestMachine(1_000_000L, 2_500L, false));
        // In a pipe report, index 1 names the block and face, 2 gives the face mode and priority,
        // 3 the pipe's own buffer (empty because no tick ran), and index 6 onward covers the
        // machine behind that face.
        player.useItemOn(AT, Direction.WEST);
        List<String> report = read(player.getChat());
        assertEquals("Advanced Energy Pipe, West face", report.get(1));
        assertEquals("Face mode: Auto, priority 3", report.get(2));
        assertEquals("Stored: 0 / 9000T FE", report.get(3));
        assertEquals("Long energy storage", report.get(6));
        assertEquals("Stored: 2.5K / 1M FE", report.get(7));

        // Nothing stands on the UP face, so the machine section at index 6 says so instead.
        player.useItemOn(AT, Direction.UP);
        assertEquals("No machine on this face.", read(player.getChat()).get(6));

        // This air use switches to full numbers, which is why the next Stored line has comma
        // grouping.
        player.useItem();
        BlockPos forgeOnly = new BlockPos(10, 64, 0);
        // This machine holds 3,000,000,000 of 5,000,000,000 FE and is reported only as Forge
        // energy storage. Forge energy figures are int, so both values show as 2,147,483,647, the
        // int maximum.
        world.func_175690_a(forgeOnly, new TestMachine(5_000_000_000L, 3_000_000_000L, true));
        // Clicking a block that is not a pipe gives a shorter report, with the storage kind at
        // index 3 instead of 6.
        player.useItemOn(forgeOnly, Direction.UP);
        report = read(player.getChat());
        assertEquals("Forge energy storage", report.get(3));
        assertEquals("Stored: 2,147,483,647 / 2,147,483,647 FE", report.get(4));

        BlockPos other = new BlockPos(20, 64, 0);
        world.func_180501_a(other, Blocks.field_150348_b.func_176223_P(), 3);
        // For this vanilla block the analyzer returns PASS.
        assertEquals(ActionResultType.PASS, player.useItemOn(other, Direction.UP));
        // The same position now holds a SolarFlux panel, which is reported as Forge energy storage
        // at index 2.
        world.func_180501_a(other, SolarFlux.SOLAR_PANEL_1.get().func_176223_P(), 3);
        player.useItemOn(other, Direction.UP);
        assertEquals("Forge energy storage", read(player.getChat()).get(2));
        // An anonymous tile entity with no capabilities of its own gets the no-energy message.
        world.func_175690_a(other, new net.minecraft.tileentity.TileEntity(null) {
        });
        player.useItemOn(other, Direction.UP);
        assertEquals("This block stores no energy.", read(player.getChat()).get(2));
    }

    @Test
    void quantumBatteryHoldsLongEnergyOnEverySideAndShowsItsFill() {
        world = new World(World.field_234918_g_, false);
        world.func_180501_a(AT, SFTBlocks.QUANTUM_BATTERY.get().func_176223_P(), 3);
        QuantumBatteryTileEntity battery = (QuantumBatteryTileEntity) world.func_175625_s(AT);
        // Each of the six faces must offer both the long and the Forge energy capability.
        for (Direction side : Direction.values()) {
            assertTrue(battery.getCapability(LongEnergyCapabilities.LONG_ENERGY, side).isPresent());
            assertTrue(battery.getCapability(CapabilityEnergy.ENERGY, side).isPresent());
        }
        // Read before filling so the expected message works with whatever capacity is configured.
        long capacity = battery.getCapacity();
        // 5,000,000,000 FE goes in through the long capability on UP and 1,000 comes out through
        // the Forge one on DOWN, leaving 4,999,999,000. Both faces reach the same buffer.
        battery.getCapability(LongEnergyCapabilities.LONG_ENERGY, Direction.UP).orElse(null).receiveEnergy(5_000_000_000L, false);
        assertEquals(1_000, battery.getCapability(CapabilityEnergy.ENERGY, Direction.DOWN).orElse(null).extractEnergy(1_000, false));
        assertEquals(4_999_999_000L, battery.getEnergyStored());

        player = new ServerPlayerEntity(world, AT.func_177982_a(2, 0, 0));
        player.useItemOn(AT, Direction.UP);
        // The battery message prints raw digits, with no grouping and no K or T short form.
        assertEquals("Quantum Battery: 4999999000 / " + capacity + " FE", read(player.getActionBar()).get(0));
    }

    @Test
    void comparatorReadsZeroToFifteenByFill() {
        // A capacity of 1,400 keeps the fill table small; the finally block restores the default
        // so later tests see the normal battery.
        SFTConfig.QUANTUM_BATTERY_CAPACITY.set(1_400L);
        try {
            world = new World(World.field_234918_g_, false);
            world.func_180501_a(AT, SFTBlocks.QUANTUM_BATTERY.get().func_176223_P(), 3);
            QuantumBatteryTileEntity battery = (QuantumBatteryTileEntity) world.func_175625_s(AT);
            net.minecraft.block.Block block = SFTBlocks.QUANTUM_BATTERY.get();
            assertTrue(block.func_149740_M(block.func_176223_P()));
            long[] fills = {0L, 1L, 99L, 100L, 700L, 1_399L, 1_400L};
            // The table fits 0 when empty and 1 + floor(14 × fill / capacity) otherwise: 99 gives
            // 1 + 0 = 1, 100 gives 1 + 1 = 2, 700 gives 1 + 7 = 8, and 1,400 gives 15.
            int[] levels = {0, 1, 1, 2, 8, 14, 15};
            for (int i = 0; i < fills.length; i++) {
                // Each call receives only the difference up to the next fill, which is never
                // negative because the fills rise.
                battery.getCapability(LongEnergyCapabilities.LONG_ENERGY, null).orElse(null)
                        .receiveEnergy(fills[i] - battery.getEnergyStored(), false);
                assertEquals(levels[i], block.func_180641_l(block.func_176223_P(), world, AT), fills[i] + " FE");
            }
        } finally {
            SFTConfig.QUANTUM_BATTERY_CAPACITY.set(SFTConfig.QUANTUM_BATTERY_CAPACITY.getDefault());
        }
    }

    @Test
    void pipeAndToolTooltipsAreTranslated() {
        for (Item item : new Item[]{SFTItems.ADVANCED_ENERGY_PIPE.get(), SFTItems.PIPE_CONFIGURATOR.get(),
                SFTItems.PIPE_MONITOR.get(), SFTItems.ENERGY_ANALYZER.get()}) {
            List<ITextComponent> tooltip = new ArrayList<>();
            // Each stack gets a tooltip with no world. It needs at least two lines, and no line
            // may contain the mod id, which would mean an untranslated key was shown.
            item.func_77624_a(new ItemStack(item), null, tooltip, null);
            assertTrue(tooltip.size() >= 2, item.toString());
            for (ITextComponent line : tooltip) {
                assertFalse(line.getString().contains("solarfluxtweaks"), line.getString());
            }
        }
    }
}
