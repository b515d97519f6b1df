// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.items._base;

import java.util.Optional;

/** Something an upgrade can do for a panel, found on the upgrade by its type. */
public final class Ability<T> {
    public static final Ability<ISunIntensityMod> SUN_INTENSITY = new Ability<>(ISunIntensityMod.class);

    private final Class<T> type;

    private Ability(Class<T> type) {
        this.type = type;
    }

    public Optional<T> findIn(Object holder) {
        return type.isInstance(holder) ? Optional.of(type.cast(holder)) : Optional.empty();
    }
}
