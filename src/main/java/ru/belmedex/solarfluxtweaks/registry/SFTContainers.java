/*
 * Registers the single container type for the solar panel combiner under the "solarfluxtweaks"
 * namespace, built lazily when container types are registered.
 */
package ru.belmedex.solarfluxtweaks.registry;

import net.minecraft.inventory.container.ContainerType;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import ru.belmedex.solarfluxtweaks.container.SolarPanelCombinerContainer;

public final class SFTContainers {
    public static final DeferredRegister<ContainerType<?>> CONTAINERS =
            DeferredRegister.create(ForgeRegistries.CONTAINERS, "solarfluxtweaks");

    public static final RegistryObject<ContainerType<SolarPanelCombinerContainer>> SOLAR_PANEL_COMBINER =
            CONTAINERS.register("solar_panel_combiner",
                    () -> IForgeContainerType.create(SolarPanelCombinerContainer::fromNetwork));

    private SFTContainers() {
    }
}
