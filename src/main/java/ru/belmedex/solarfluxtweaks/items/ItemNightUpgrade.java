/*
 * Declares the night upgrade item, passing "night_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemNightUpgrade extends ItemBaseSFTUpgrade {
    public ItemNightUpgrade() {
        super("night_upgrade", 1);
    }
}
