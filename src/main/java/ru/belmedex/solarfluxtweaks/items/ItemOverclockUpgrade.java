/*
 * Declares the overclock upgrade item, passing "overclock_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemOverclockUpgrade extends ItemBaseSFTUpgrade {
    public ItemOverclockUpgrade() {
        super("overclock_upgrade", 1);
    }
}
