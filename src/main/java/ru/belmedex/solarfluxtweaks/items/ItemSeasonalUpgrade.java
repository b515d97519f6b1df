/*
 * Defines the seasonal upgrade item, passing "seasonal_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemSeasonalUpgrade extends ItemBaseSFTUpgrade {
    public ItemSeasonalUpgrade() {
        super("seasonal_upgrade", 1);
    }
}
