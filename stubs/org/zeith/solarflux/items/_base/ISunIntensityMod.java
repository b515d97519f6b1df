// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.items._base;

import org.zeith.solarflux.api.ISolarPanelTile;

/** Changes the sun intensity (0 at night or without sky, 1 in full sun) a panel generates by. */
public interface ISunIntensityMod {
    float applySunIntensityModifier(ISolarPanelTile tile, float sunIntensity);
}
