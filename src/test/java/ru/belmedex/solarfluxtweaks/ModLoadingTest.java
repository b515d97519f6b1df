/*
 * Loads Solar Flux and this mod once, then checks what loading left behind. assertRegistered
 * reflects over each registry holder's declared fields and checks that every RegistryObject
 * resolves to the very object the Forge registry holds under its id and namespace. It returns a
 * count, so adding or removing such a field changes the number the test expects. The first test
 * also checks the long-energy capability, the combiner screen factory and both config specs. The
 * second checks that every item and block of the mod has a lang entry.
 */
package ru.belmedex.solarfluxtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.gui.ScreenManager;
import net.minecraft.util.text.LanguageMap;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zeith.solarflux.SolarFlux;

import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.config.SFTClientConfig;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.registry.SFTBlocks;
import ru.belmedex.solarfluxtweaks.registry.SFTContainers;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;
import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;

class ModLoadingTest {
    @BeforeAll
    static void load() {
        // @BeforeAll runs once, so both tests read the same loaded registries.
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
    }

    /** Every RegistryObject declared in holder is registered under its name, and returns how many. */
    private static int assertRegistered(Class<?> holder, IForgeRegistry<?> registry) throws IllegalAccessException {
        int count = 0;
        // Only fields whose declared type is exactly RegistryObject are counted. field.get(null)
        // requires them to be static.
        for (Field field : holder.getDeclaredFields()) {
            if (field.getType() == RegistryObject.class) {
                RegistryObject<?> object = (RegistryObject<?>) field.get(null);
                // assertSame checks identity, not equality, and uses the id as the failure
                // message.
                assertSame(object.get(), registry.getValue(object.getId()), object.getId().toString());
                // The id's func_110624_b must equal MOD_ID, the same check the lang test uses to
                // pick out this mod's entries.
                assertEquals(SolarFluxTweaks.MOD_ID, object.getId().func_110624_b());
                count++;
            }
        }
        return count;
    }

    @Test
    void loadingRegistersEveryEntryInjectsLongEnergyAndJoinsTheCombinerScreen() throws IllegalAccessException {
        // These counts are exact, so a new RegistryObject field in a holder fails here until its
        // number is raised.
        assertEquals(3, assertRegistered(SFTBlocks.class, ForgeRegistries.BLOCKS));
        assertEquals(43, assertRegistered(SFTItems.class, ForgeRegistries.ITEMS));
        assertEquals(3, assertRegistered(SFTTileEntities.class, ForgeRegistries.TILE_ENTITIES));
        assertEquals(1, assertRegistered(SFTContainers.class, ForgeRegistries.CONTAINERS));

        assertNotNull(LongEnergyCapabilities.LONG_ENERGY);
        assertNotNull(ScreenManager.getScreenFactory(SFTContainers.SOLAR_PANEL_COMBINER.get()));

        // Configs are looked up by type, and assertSame demands the very spec objects the config
        // classes hold.
        Map<ModConfig.Type, ?> configs = ModLoadingContext.get().getConfigs(SolarFluxTweaks.MOD_ID);
        assertSame(SFTConfig.COMMON_SPEC, configs.get(ModConfig.Type.COMMON));
        assertSame(SFTClientConfig.CLIENT_SPEC, configs.get(ModConfig.Type.CLIENT));
    }

    @Test
    void everyRegisteredItemAndBlockHasItsNameInTheLangFile() {
        LanguageMap lang = LanguageMap.func_74808_a();
        // Keys are built as "item.solarfluxtweaks." plus the name's func_110623_a, and the item is
        // named in the failure message.
        ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> item.getRegistryName().func_110624_b().equals(SolarFluxTweaks.MOD_ID))
                .filter(item -> !(item instanceof net.minecraft.item.BlockItem))
                .forEach(item -> assertTrue(lang.func_230506_b_("item.solarfluxtweaks." + item.getRegistryName().func_110623_a()), item.toString()));
        ForgeRegistries.BLOCKS.getValues().stream()
                .filter(block -> block.getRegistryName().func_110624_b().equals(SolarFluxTweaks.MOD_ID))
                .forEach(block -> assertTrue(lang.func_230506_b_("block.solarfluxtweaks." + block.getRegistryName().func_110623_a()), block.getRegistryName().toString()));
    }
}
