// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.attribute;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A panel figure (generation, capacity, transfer): a base value times the modifiers, one per id. */
public class PanelAttribute {
    private double baseValue;
    private final Map<UUID, AttributeModMultiply> modifiers = new LinkedHashMap<>();

    public double getBaseValue() {
        return baseValue;
    }

    /** Sets the base and drops every modifier. */
    public void reset(double baseValue) {
        this.baseValue = baseValue;
        modifiers.clear();
    }

    public void applyModifier(AttributeModMultiply modifier, UUID id) {
        modifiers.put(id, modifier);
    }

    public double getValue() {
        double value = baseValue;
        for (AttributeModMultiply modifier : modifiers.values()) {
            value = modifier.apply(value);
        }
        return value;
    }

    /** The value as a whole number, saturating at Long.MAX_VALUE. */
    public long getValueL() {
        double value = getValue();
        return value >= Long.MAX_VALUE ? Long.MAX_VALUE : (long) Math.floor(value);
    }
}
