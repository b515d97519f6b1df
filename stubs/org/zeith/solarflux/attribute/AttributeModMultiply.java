// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.attribute;

/** Multiplies an attribute's value. */
public class AttributeModMultiply {
    private final double multiplier;

    public AttributeModMultiply(double multiplier) {
        this.multiplier = multiplier;
    }

    public double apply(double value) {
        return value * multiplier;
    }
}
