package ru.belmedex.solarfluxtweaks.example;

import net.minecraft.client.gui.ScreenManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.zeith.solarflux.SolarFlux;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.registry.SFTContainers;

/**
 * Plays the game's part: loads Solar Flux and this mod as Forge does, makes a server world and a
 * player, and prints what the mod answers as the player would see it.
 */
public final class PlayExample {
    private PlayExample() {
    }

    public static void main(String[] args) {
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
        World world = new World(World.field_234918_g_, false);
        ServerPlayerEntity player = new ServerPlayerEntity(world, new BlockPos(0, 64, 0));

        System.out.println("== Loaded mod " + SolarFluxTweaks.MOD_ID);
        for (IForgeRegistry<?> registry : ForgeRegistries.ORDER) {
            long entries = registry.getValues().stream()
                    .filter(entry -> String.valueOf(((net.minecraftforge.registries.ForgeRegistryEntry<?>) entry).getRegistryName()).startsWith(SolarFluxTweaks.MOD_ID + ":"))
                    .count();
            System.out.println("  " + registry + ": " + entries + " entries");
        }
        System.out.println("  LONG_ENERGY capability injected: " + (LongEnergyCapabilities.LONG_ENERGY != null));
        System.out.println("  combiner screen factory registered: "
                + (ScreenManager.getScreenFactory(SFTContainers.SOLAR_PANEL_COMBINER.get()) != null));
    }
}
