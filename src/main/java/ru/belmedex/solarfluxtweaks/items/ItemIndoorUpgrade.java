/*
 * Declares the indoor upgrade item, passing "indoor_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemIndoorUpgrade extends ItemBaseSFTUpgrade {
    public ItemIndoorUpgrade() {
        super("indoor_upgrade", 1);
    }
}
