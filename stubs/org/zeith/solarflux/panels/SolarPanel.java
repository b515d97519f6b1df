// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.panels;

/** One panel tier and its figures per tick. */
public class SolarPanel {
    private final PanelData data;

    public SolarPanel(long generation, long capacity, long transfer) {
        this.data = new PanelData(generation, capacity, transfer);
    }

    public PanelData getPanelData() {
        return data;
    }

    public static final class PanelData {
        public final long generation;
        public final long capacity;
        public final long transfer;

        PanelData(long generation, long capacity, long transfer) {
            this.generation = generation;
            this.capacity = capacity;
            this.transfer = transfer;
        }
    }
}
