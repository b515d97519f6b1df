/*
 * Declares the nature upgrade item, passing "nature_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemNatureUpgrade extends ItemBaseSFTUpgrade {
    public ItemNatureUpgrade() {
        super("nature_upgrade", 1);
    }
}
