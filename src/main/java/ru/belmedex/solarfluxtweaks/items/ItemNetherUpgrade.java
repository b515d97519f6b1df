/*
 * Declares the nether upgrade item, passing "nether_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemNetherUpgrade extends ItemBaseSFTUpgrade {
    public ItemNetherUpgrade() {
        super("nether_upgrade", 1);
    }
}
