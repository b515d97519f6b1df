// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.panels;

/** The base figures of one panel type; cap is its capacity before upgrades. */
public class SolarPanelInstance {
    public final long cap;

    public SolarPanelInstance(long cap) {
        this.cap = cap;
    }
}
