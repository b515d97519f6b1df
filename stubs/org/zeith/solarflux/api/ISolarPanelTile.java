// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.api;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.zeith.solarflux.attribute.PanelAttribute;
import org.zeith.solarflux.panels.SolarPanelInstance;

/** A placed solar panel as upgrades see it. */
public interface ISolarPanelTile {
    World level();

    BlockPos pos();

    boolean doesSeeSky();

    PanelAttribute generation();

    PanelAttribute capacity();

    PanelAttribute transfer();

    long energy();

    void energy(long energy);

    SolarPanelInstance getInstance();

    /** Energy made in the last tick. */
    long getGeneration();
}
