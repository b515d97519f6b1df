/*
 * Runs a scripted walk-through of the mod against the game's classes and prints what a player
 * would see. main loads Solar Flux and this mod and counts this mod's registry entries. For each
 * panel-upgrade scenario it builds a fresh world through panel and prints one row with showPanel.
 * It then builds a 3x3 square of panels, a combiner feeding a Quantum Battery, and a pipe run to a
 * second battery, driving them with player item uses and world ticks. The combiner and pipe
 * sections share one world and player in order, so each step relies on blocks an earlier step
 * placed.
 */
package ru.belmedex.solarfluxtweaks.example;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.zeith.solarflux.SolarFlux;
import org.zeith.solarflux.block.SolarPanelTile;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.client.screen.SolarPanelCombinerScreen;
import ru.belmedex.solarfluxtweaks.container.SolarPanelCombinerContainer;
import ru.belmedex.solarfluxtweaks.registry.SFTBlocks;
import ru.belmedex.solarfluxtweaks.registry.SFTContainers;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.QuantumBatteryTileEntity;
import ru.belmedex.solarfluxtweaks.tile.SolarPanelCombinerTileEntity;

/**
 * Plays the game's part: loads Solar Flux and this mod as Forge does, makes a server world and a
 * player, and prints what the mod answers as the player would see it.
 */
public final class PlayExample {
    /**
     * These are times within one 24000-tick day. main adds whole multiples of 24000 to reach the
     * same time on a later day, e.g. 2 * 24000 + MIDNIGHT is midnight of day 2.
     */
    private static final long NOON = 6_000L;
    private static final long MIDNIGHT = 18_000L;

    private PlayExample() {
    }

    /** A tier-2 Solar Flux panel with the upgrades, in a fresh world set up by setup; one tick. */
    private static SolarPanelTile panel(RegistryKey<World> dimension, long dayTime, Consumer<World> setup, Item... upgrades) {
        // Each call gets its own world, so no block, weather or biome from an earlier scenario
        // carries into the next row.
        World world = new World(dimension, false);
        world.setDayTime(dayTime);
        BlockPos pos = new BlockPos(0, 64, 0);
        // The panel sits at y 64. The setup callbacks in main place blocks straight above it at y
        // 67 or y 70.
        world.func_180501_a(pos, SolarFlux.SOLAR_PANEL_2.get().func_176223_P(), 3);
        SolarPanelTile panel = (SolarPanelTile) world.func_175625_s(pos);
        // setup runs after the panel exists and before the tick, so the blocks, weather or biome
        // it adds are in place when the panel first updates.
        setup.accept(world);
        for (Item upgrade : upgrades) {
            // The boolean installUpgrade returns is dropped here, so a refused upgrade is not
            // reported.
            panel.installUpgrade(new ItemStack(upgrade));
        }
        // A single tick lets the panel work out generation, capacity and transfer with its
        // upgrades and surroundings in place before showPanel reads them.
        world.tick();
        return panel;
    }

    /**
     * Prints one aligned row: the situation padded to 28 columns, generation right-aligned in 4,
     * then capacity and transfer. The last column names the upgrade by its first tooltip line, or
     * shows "no upgrade" when upgrade is null.
     */
    private static void showPanel(String situation, SolarPanelTile panel, Item upgrade) {
        String name = upgrade == null ? "no upgrade" : tooltip(upgrade).get(0).getString();
        System.out.printf("  %-28s %4d FE/t, capacity %d, transfer %d  [%s]%n", situation, panel.getGeneration(),
                panel.capacity().getValueL(), panel.transfer().getValueL(), name);
    }

    /** Moves the mouse to x, y inside the screen and prints the tooltip it draws there. */
    private static void hover(SolarPanelCombinerScreen screen, int x, int y) {
        // Tooltips left over from an earlier hover are cleared first, so only what this call draws
        // is printed.
        screen.getDrawnTooltips().clear();
        // x and y are offset by the screen's field_147003_i and field_147009_r. That offset is how
        // coordinates "inside the screen" become the mouse position handed to func_230430_a_.
        screen.func_230430_a_(new MatrixStack(), screen.field_147003_i + x, screen.field_147009_r + y, 0.0F);
        for (List<ITextComponent> lines : screen.getDrawnTooltips()) {
            for (ITextComponent line : lines) {
                System.out.println("    | " + line.getString());
            }
        }
    }

    /** Prints the chat and action-bar lines the player got since the last call. */
    private static void showMessages(ServerPlayerEntity player) {
        // Action-bar lines always print before chat lines, whatever order they arrived in.
        for (ITextComponent line : player.getActionBar()) {
            System.out.println("    [action bar] " + line.getString());
        }
        for (ITextComponent line : player.getChat()) {
            System.out.println("    [chat] " + line.getString());
        }
        // Both lists are emptied so the next call shows only newer messages.
        player.getActionBar().clear();
        player.getChat().clear();
    }

    private static void hold(ServerPlayerEntity player, Item item) {
        // Replaces whatever the main hand held with a single fresh stack of item.
        player.func_184611_a(net.minecraft.util.Hand.MAIN_HAND, new ItemStack(item));
    }

    private static List<ITextComponent> tooltip(Item item) {
        List<ITextComponent> lines = new ArrayList<>();
        item.func_77624_a(new ItemStack(item), null, lines, null);
        return lines;
    }

    public static void main(String[] args) {
        // This runs first so that every registry object read with get() below is filled.
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
        // This world and player are reused by the combiner and pipe sections, so blocks placed
        // there stay for later steps.
        World world = new World(World.field_234918_g_, false);
        ServerPlayerEntity player = new ServerPlayerEntity(world, new BlockPos(0, 64, 0));

        System.out.println("== Loaded mod " + SolarFluxTweaks.MOD_ID);
        // For each registry in ForgeRegistries.ORDER, counts the entries whose name starts with
        // the mod id plus ':'. String.valueOf turns a null name into "null", which never matches,
        // and a registry this mod adds nothing to prints 0.
        for (IForgeRegistry<?> registry : ForgeRegistries.ORDER) {
            long entries = registry.getValues().stream()
                    .filter(entry -> String.valueOf(((net.minecraftforge.registries.ForgeRegistryEntry<?>) entry).getRegistryName()).startsWith(SolarFluxTweaks.MOD_ID + ":"))
                    .count();
            System.out.println("  " + registry + ": " + entries + " entries");
        }
        // Both checks print true or false instead of throwing, so a missing capability or screen
        // factory shows in the output and the run goes on.
        System.out.println("  LONG_ENERGY capability injected: " + (LongEnergyCapabilities.LONG_ENERGY != null));
        System.out.println("  combiner screen factory registered: "
                + (ScreenManager.getScreenFactory(SFTContainers.SOLAR_PANEL_COMBINER.get()) != null));

        System.out.println();
        System.out.println("== Panel upgrades on a Solar Flux panel (40 FE/t in full sun, capacity 100000, transfer 400)");
        // A no-op setup for scenarios that need nothing beyond a time and a dimension.
        Consumer<World> nothing = w -> { };
        // The first row has no upgrade and serves as the baseline for the night-upgrade row
        // beneath it.
        showPanel("night", panel(World.field_234918_g_, MIDNIGHT, nothing), null);
        showPanel("night", panel(World.field_234918_g_, MIDNIGHT, nothing, SFTItems.NIGHT_UPGRADE.get()), SFTItems.NIGHT_UPGRADE.get());
        // Stone six blocks above the panel, at y 70, is the cover the row labelled "stone above"
        // shows the indoor upgrade against.
        showPanel("noon, stone above", panel(World.field_234918_g_, NOON,
                w -> w.func_180501_a(new BlockPos(0, 70, 0), Blocks.field_150348_b.func_176223_P(), 3),
                SFTItems.INDOOR_UPGRADE.get()), SFTItems.INDOOR_UPGRADE.get());
        // These rows pass different dimension keys, so each world reports the dimension that the
        // upgrade named in the row is shown in.
        showPanel("the Nether", panel(World.field_234919_h_, NOON, nothing, SFTItems.NETHER_UPGRADE.get()), SFTItems.NETHER_UPGRADE.get());
        showPanel("the End", panel(World.field_234920_i_, NOON, nothing, SFTItems.END_UPGRADE.get()), SFTItems.END_UPGRADE.get());
        Item efficiency = SFTItems.EFFICIENCY_UPGRADE_40.get();
        // Three copies of one efficiency upgrade are installed. The name column shows the item
        // only once.
        showPanel("noon, 3 upgrades", panel(World.field_234918_g_, NOON, nothing, efficiency, efficiency, efficiency), efficiency);
        Item capacity = SFTItems.CAPACITY_UPGRADE.get();
        showPanel("noon, 2 upgrades", panel(World.field_234918_g_, NOON, nothing, capacity, capacity), capacity);
        // Day 2 at midnight is the time this row labels "quarter moon"; the tests read the moon
        // phase from the day number the same way.
        showPanel("night, quarter moon", panel(World.field_234918_g_, 2 * 24_000L + MIDNIGHT, nothing, SFTItems.LUNAR_UPGRADE.get()), SFTItems.LUNAR_UPGRADE.get());
        // setWeather(true, false) is the rain case. The tests use (true, true) for thunder.
        showPanel("noon, rain", panel(World.field_234918_g_, NOON, w -> w.setWeather(true, false), SFTItems.WEATHER_UPGRADE.get()), SFTItems.WEATHER_UPGRADE.get());
        // The two floats are the climate values the biome upgrade's bands test. 2.0 and 0.0 is the
        // pair this row labels "desert".
        showPanel("noon, desert", panel(World.field_234918_g_, NOON, w -> w.setBiome(new Biome(2.0F, 0.0F)), SFTItems.BIOME_UPGRADE.get()), SFTItems.BIOME_UPGRADE.get());
        showPanel("noon, day 8 (summer)", panel(World.field_234918_g_, 8 * 24_000L + NOON, nothing, SFTItems.SEASONAL_UPGRADE.get()), SFTItems.SEASONAL_UPGRADE.get());
        // Leaves three blocks above the panel, at y 67, make the "under leaves" case.
        showPanel("noon, under leaves", panel(World.field_234918_g_, NOON,
                w -> w.func_180501_a(new BlockPos(0, 67, 0), Blocks.field_196642_W.func_176223_P(), 3),
                SFTItems.NATURE_UPGRADE.get()), SFTItems.NATURE_UPGRADE.get());
        showPanel("noon", panel(World.field_234918_g_, NOON, nothing, SFTItems.OVERCLOCK_UPGRADE.get()), SFTItems.OVERCLOCK_UPGRADE.get());
        System.out.println("    " + tooltip(SFTItems.OVERCLOCK_UPGRADE.get()).get(1).getString());

        // A separate world keeps the square away from the panel at the origin of the shared world.
        World array = new World(World.field_234918_g_, false);
        array.setDayTime(NOON);
        List<SolarPanelTile> square = new ArrayList<>();
        // Panels are added x-major for x and z from -1 to 1. Index 4 is therefore the centre (0,0)
        // and index 0 the corner (-1,-1): x=-1 gives 0..2 and x=0 gives 3..5.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos pos = new BlockPos(x, 64, z);
                array.func_180501_a(pos, SolarFlux.SOLAR_PANEL_2.get().func_176223_P(), 3);
                square.add((SolarPanelTile) array.func_175625_s(pos));
            }
        }
        // Only the centre panel holds the array upgrade.
        square.get(4).installUpgrade(new ItemStack(SFTItems.ARRAY_UPGRADE.get()));
        // The array bonus is a share of what the panels made on the previous tick, as the tests
        // show. So the first tick only produces that base, and the corner's gain is measured
        // across a second tick.
        array.tick();
        long before = square.get(0).energy();
        array.tick();
        // The printed figure is the corner panel's energy change during that second tick.
        System.out.printf("  %-28s %4d FE/t into a corner panel of the 3x3 square  [%s]%n", "noon, 3x3 array",
                square.get(0).energy() - before, tooltip(SFTItems.ARRAY_UPGRADE.get()).get(0).getString());
        System.out.println("    " + tooltip(SFTItems.ARRAY_UPGRADE.get()).get(1).getString());

        System.out.println();
        System.out.println("== Solar Panel Combiner");
        BlockPos at = new BlockPos(0, 64, 0);
        world.setDayTime(NOON);
        // The combiner sits at the origin of the shared world. The Quantum Battery goes at the
        // position func_177972_a gives for Direction.DOWN, which is read back later as below.
        world.func_180501_a(at, SFTBlocks.SOLAR_PANEL_COMBINER.get().func_176223_P(), 3);
        world.func_180501_a(at.func_177972_a(Direction.DOWN), SFTBlocks.QUANTUM_BATTERY.get().func_176223_P(), 3);
        // Using the combiner opens its menu. The container now in the player's field_71070_bA is
        // cast to the combiner's type.
        player.useItemOn(at, Direction.UP);
        SolarPanelCombinerContainer menu = (SolarPanelCombinerContainer) player.field_71070_bA;
        // The panels and the matrix are put into inventory slots 9 and 10 before the two
        // func_82846_b calls on menu slots 43 and 44.
        player.field_71071_by.func_70299_a(9, new ItemStack(SolarFlux.SOLAR_PANEL_2_ITEM.get(), 2));
        player.field_71071_by.func_70299_a(10, new ItemStack(SFTItems.COMBINER_EFFICIENCY_MATRIX_3.get()));
        menu.func_82846_b(player, 43);
        menu.func_82846_b(player, 44);
        // Twenty ticks at noon give the combiner time to generate and push energy into the battery
        // below, which the next lines read.
        for (int i = 0; i < 20; i++) {
            world.tick();
        }
        SolarPanelCombinerTileEntity combiner = menu.getTile();
        QuantumBatteryTileEntity below = (QuantumBatteryTileEntity) world.func_175625_s(at.func_177972_a(Direction.DOWN));
        System.out.println("  two tier-2 panels and an Efficiency Matrix III, 20 ticks at noon: "
                + combiner.getCurrentGeneration() + " FE/t, " + combiner.getTotalGenerated() + " FE made");
        System.out.println("  the Quantum Battery below received " + below.getEnergyStored() + " FE");
        // The open screen is cast to the combiner screen. hover draws it, which is why the bound
        // background texture can be read right after the first hover.
        SolarPanelCombinerScreen screen = (SolarPanelCombinerScreen) Minecraft.func_71410_x().field_71462_r;
        System.out.println("  hovering the statistics region:");
        // The offsets 230,44 and 230,73 are the points the printed labels call the statistics and
        // information regions.
        hover(screen, 230, 44);
        System.out.println("  background bound: " + Minecraft.func_71410_x().func_110434_K().getBoundTextures().get(0));
        System.out.println("  hovering the information region:");
        hover(screen, 230, 73);
        System.out.println("  " + tooltip(SFTItems.COMBINER_EFFICIENCY_MATRIX_3.get()).get(0).getString()
                + " / " + tooltip(SFTItems.COMBINER_EFFICIENCY_MATRIX_3.get()).get(1).getString());

        System.out.println();
        System.out.println("== Advanced Energy Pipes from the combiner into a Quantum Battery");
        // Combiner, pipeA, pipeB and the battery lie in a straight line going east from the
        // origin.
        BlockPos pipeA = at.func_177972_a(Direction.EAST);
        BlockPos pipeB = pipeA.func_177972_a(Direction.EAST);
        BlockPos batteryPos = pipeB.func_177972_a(Direction.EAST);
        world.func_180501_a(batteryPos, SFTBlocks.QUANTUM_BATTERY.get().func_176223_P(), 3);
        // The hand holds two pipes, and each useItemOn places one, first at pipeA and then at
        // pipeB.
        player.func_184611_a(net.minecraft.util.Hand.MAIN_HAND, new ItemStack(SFTItems.ADVANCED_ENERGY_PIPE.get(), 2));
        player.useItemOn(pipeA, Direction.UP);
        player.useItemOn(pipeB, Direction.UP);
        System.out.println("  placed pipes: " + world.func_180495_p(pipeA) + ", " + world.func_180495_p(pipeB));
        for (ITextComponent line : tooltip(SFTItems.ADVANCED_ENERGY_PIPE.get())) {
            System.out.println("    " + line.getString());
        }
        hold(player, SFTItems.PIPE_CONFIGURATOR.get());
        // The configurator is used twice on pipeB's east face, the face next to the battery. The
        // messages each use produced are printed together.
        player.useItemOn(pipeB, Direction.EAST);
        player.useItemOn(pipeB, Direction.EAST);
        showMessages(player);
        QuantumBatteryTileEntity battery = (QuantumBatteryTileEntity) world.func_175625_s(batteryPos);
        // Twenty ticks after configuration, the battery's stored energy shows what the pipe run
        // delivered.
        for (int i = 0; i < 20; i++) {
            world.tick();
        }
        System.out.println("  after 20 ticks the battery holds " + battery.getEnergyStored() + " FE");

        hold(player, SFTItems.PIPE_MONITOR.get());
        // The monitor is used on pipeA, then used once with no target, then used on pipeA again.
        // Each result is printed separately so the two pipe uses can be compared.
        player.useItemOn(pipeA, Direction.UP);
        showMessages(player);
        player.useItem();
        player.useItemOn(pipeA, Direction.UP);
        showMessages(player);

        hold(player, SFTItems.ENERGY_ANALYZER.get());
        player.useItemOn(pipeB, Direction.EAST);
        showMessages(player);

        // With an empty hand the battery itself is used, and its reply is printed before the
        // comparator reading taken from func_180641_l.
        player.func_184611_a(net.minecraft.util.Hand.MAIN_HAND, ItemStack.field_190927_a);
        player.useItemOn(batteryPos, Direction.UP);
        showMessages(player);
        System.out.println("  comparator next to the battery reads "
                + SFTBlocks.QUANTUM_BATTERY.get().func_180641_l(world.func_180495_p(batteryPos), world, batteryPos));
    }
}
