/*
 * Declares the lunar upgrade item, passing "lunar_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemLunarUpgrade extends ItemBaseSFTUpgrade {
    public ItemLunarUpgrade() {
        super("lunar_upgrade", 1);
    }
}
